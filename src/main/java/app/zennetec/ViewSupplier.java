/*
 * Supplies views from the squad fragment's content view by index, except that index 1 finishes the
 * squad and returns Unit instead of a view. Callers therefore get either a view or Unit, depending
 * on the index.
 */
package app.zennetec;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewSupplier implements Function0 {
    public final int index;
    public final ZenneTecSquadFragment fragment;

    public ViewSupplier(ZenneTecSquadFragment zenneTecSquadFragment, int i) {
        this.index = i;
        this.fragment = zenneTecSquadFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.index;
        ZenneTecSquadFragment zenneTecSquadFragment = this.fragment;
        switch (i) {
            case 0:
                Map<String, ? extends Object> map = ZenneTecSquadFragment.presetDefaults;
                return (ImageView) zenneTecSquadFragment.getContentView().findViewById(2131296511);
            case 1:
                Map<String, ? extends Object> map2 = ZenneTecSquadFragment.presetDefaults;
                // finishSquad runs every time an instance built with index 1 is invoked.
                zenneTecSquadFragment.finishSquad();
                return Unit.INSTANCE;
            case 2:
                Map<String, ? extends Object> map3 = ZenneTecSquadFragment.presetDefaults;
                return (TextView) zenneTecSquadFragment.getContentView().findViewById(2131296516);
            // Every index other than 0, 1 or 2 returns this view.
            default:
                Map<String, ? extends Object> map4 = ZenneTecSquadFragment.presetDefaults;
                return zenneTecSquadFragment.getContentView().findViewById(2131296991);
        }
    }
}
