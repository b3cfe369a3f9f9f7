/*
 * For index 0, collects the six stage images of a MelreNexTopArea into a new list; for any other
 * index, returns its fatalStageTxt TextView.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.MelreNexTopArea;

import java.util.ArrayList;

import app.ui3.StringUtils;

import kotlin.jvm.functions.Function0;

public final class StageImageLookup implements Function0 {
    public final int index;

    public final MelreNexTopArea area;

    public StageImageLookup(MelreNexTopArea area, int index) {
        this.index = index;
        this.area = area;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                int defaultValue = MelreNexTopArea.DEFAULT_VALUE;
                // Resolves stageImage1 .. stageImage6 by resource name
                ArrayList collection = new ArrayList(6);
                // The loop runs i from 0 to 5 and builds names one-based, so the list keeps that
                // order: slot 0 holds stageImage1 and slot 5 holds stageImage6. A new list is
                // built on each invoke, so callers never share one.
                for (int i = 0; i < 6; i++) {
                    collection.add((ImageView) area.findViewById(StringUtils.getViewId("stageImage" + (i + 1))));
                }
                return collection;
            default:
                int defaultValue2 = MelreNexTopArea.DEFAULT_VALUE;
                return (TextView) area.findViewById(R.id.fatalStageTxt);
        }
    }

}
