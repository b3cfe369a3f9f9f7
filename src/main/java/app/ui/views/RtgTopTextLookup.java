/*
 * Returns one of two TextViews of a MelreNexTopArea, skipTxt for index 0 and initialTxt otherwise,
 * picking the id by the index fixed at construction.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.MelreNexTopArea;

import kotlin.jvm.functions.Function0;

public final class RtgTopTextLookup implements Function0 {
    public final int index;

    public final MelreNexTopArea area;

    public RtgTopTextLookup(MelreNexTopArea area, int index) {
        this.index = index;
        this.area = area;
    }

    @Override
    public final Object invoke() {
        // Both branches give a TextView, so one cast serves any index.
        switch (index) {
            case 0:
                int defaultValue = MelreNexTopArea.DEFAULT_VALUE;
                return (TextView) area.findViewById(R.id.skipTxt);
            default:
                int defaultValue2 = MelreNexTopArea.DEFAULT_VALUE;
                return (TextView) area.findViewById(R.id.initialTxt);
        }
    }

}
