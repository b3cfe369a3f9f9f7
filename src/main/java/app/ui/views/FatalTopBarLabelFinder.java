/*
 * Function0 that returns one child of the FatalTopBar it holds, picked by the id fixed at
 * construction: topcontent, buttontext or source as TextViews for ids 0 to 2, and the transparent
 * view for any other id.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.FatalTopBar;

import kotlin.jvm.functions.Function0;

public final class FatalTopBarLabelFinder implements Function0 {
    public final int $r8$classId;
    public final FatalTopBar f$0;

    public FatalTopBarLabelFinder(FatalTopBar fatalTopBar, int classId) {
        this.$r8$classId = classId;
        this.f$0 = fatalTopBar;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        FatalTopBar topBar = this.f$0;
        switch (i) {
            case 0: {
                return (TextView) topBar.findViewById(R.id.topcontent);
            }
            case 1: {
                return (TextView) topBar.findViewById(R.id.buttontext);
            }
            case 2: {
                return (TextView) topBar.findViewById(R.id.source);
            }
            default: {
                // Not cast, so this branch returns a plain View.
                return topBar.findViewById(R.id.transparent);
            }
        }
    }
}
