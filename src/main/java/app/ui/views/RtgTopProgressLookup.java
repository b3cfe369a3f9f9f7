/*
 * Returns the progress bar of a MelreNexTopArea for index 0 and its leader TextView for any other
 * index. The index is fixed when the object is built.
 */
package app.ui.views;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.MelreNexTopArea;

import kotlin.jvm.functions.Function0;

public final class RtgTopProgressLookup implements Function0 {
    public final int index;

    public final MelreNexTopArea area;

    public RtgTopProgressLookup(MelreNexTopArea area, int index) {
        this.index = index;
        this.area = area;
    }

    @Override
    public final Object invoke() {
        // Negative or large indexes are not rejected; index 5, for example, gives the leader text,
        // just as index 1 does.
        switch (index) {
            case 0:
                int defaultValue = MelreNexTopArea.DEFAULT_VALUE;
                return (ProgressBar) area.findViewById(R.id.progressBar);
            default:
                int defaultValue2 = MelreNexTopArea.DEFAULT_VALUE;
                return (TextView) area.findViewById(R.id.leaderTxt);
        }
    }

}
