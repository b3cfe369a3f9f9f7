/*
 * Builds view lists for a SquadRewardView by name. Kind 0 returns the ProgressRings progressRing1
 * to progressRing3, and kind 1 the TextViews rewardAmount1 to rewardAmount3, each resolved through
 * StringUtils.getViewId in one-based order. Any other kind returns a single uncast view. Both
 * lists hold three entries whose index matches the number suffix minus one.
 */
package app.ui2;

import android.widget.TextView;

import com.jaldavan.madfut.customViews.ProgressRing;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import app.ui3.StringUtils;

public final class ProgressRingListGetter implements Function0 {
	
	public final int kind;
	public final SquadRewardView owner;
	
	public ProgressRingListGetter(SquadRewardView owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                String[] names = new String[3];
                for (int i = 0; i < 3; i++) {
                    names[i] = "progressRing" + (i + 1);
                }
                ArrayList<ProgressRing> list = new ArrayList<>(3);
                // The names are built first and resolved in a second loop. A new list is made on
                // every call, so separate calls never share a list.
                for (int i = 0; i < 3; i++) {
                    int id = StringUtils.getViewId(names[i]);
                    list.add((ProgressRing) owner.findViewById(id));
                }
                return list;
            }
            case 1: {
                String[] names = new String[3];
                for (int i = 0; i < 3; i++) {
                    names[i] = "rewardAmount" + (i + 1);
                }
                ArrayList<TextView> list = new ArrayList<>(3);
                // Same scheme as kind 0: i = 2 resolves rewardAmount3.
                for (int i = 0; i < 3; i++) {
                    int id = StringUtils.getViewId(names[i]);
                    list.add((TextView) owner.findViewById(id));
                }
                return list;
            }
            default: {
                Object obj = owner.findViewById(2131296836);
                return obj;
            }
        }
    }
}
