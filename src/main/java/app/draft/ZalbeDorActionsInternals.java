/*
 * Returns the value chosen by type: 0 and 1 each create a new view on the main activity, and 9
 * reads the native invalid property key and passes it to a new m_2. Any other type is handed to a
 * new ZalbeDorActions with the same type, and its result is returned.
 */
package app.draft;

import app.ui4.DuosCountdownView;
import app.ui4.MyClubView;

import io.realm.kotlin.internal.interop.realmcJNI;

import kotlin.jvm.functions.Function0;

/**
 * The kinds of ZalbeDorActions no caller constructs (0, 1, 9), split off as the Round 4 recipe;
 * the kinds callers construct stay in ZalbeDorActions.
 */
public final class ZalbeDorActionsInternals implements Function0 {
    public final int type;

    public ZalbeDorActionsInternals(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return new MyClubView(AppFactoryUtils.getMainActivity());
            case 1:
                return new DuosCountdownView(AppFactoryUtils.getMainActivity());
            case 9:
                {
                    int marker = io.realm.kotlin.internal.interop.D_2.a;
                    long key = realmcJNI.RLM_INVALID_PROPERTY_KEY_get();
                    return new io.realm.kotlin.internal.interop.m_2(key);
                }
            default:
                return new ZalbeDorActions(this.type).invoke();
        }
    }
}
