/*
 * Returns one of two children of a MelreNexTopArea: the skip ImageView for index 0 and the
 * avatarCol TextView for every other index.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.MelreNexTopArea;

import kotlin.jvm.functions.Function0;

public final class RtgTopIconLookup implements Function0 {
    public final int index;

    public final MelreNexTopArea area;

    public RtgTopIconLookup(MelreNexTopArea area, int index) {
        this.index = index;
        this.area = area;
    }

    @Override
    public final Object invoke() {
        // The lookup is repeated on each invoke rather than stored, so it reflects the current
        // view hierarchy; an absent id gives null.
        switch (index) {
            case 0:
                int defaultValue = MelreNexTopArea.DEFAULT_VALUE;
                return (ImageView) area.findViewById(R.id.skip);
            default:
                int defaultValue2 = MelreNexTopArea.DEFAULT_VALUE;
                return (TextView) area.findViewById(R.id.avatarCol);
        }
    }

}
