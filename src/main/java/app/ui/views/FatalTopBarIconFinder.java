/*
 * Function0 that looks up one child of the FatalTopBar it holds: the superbutton ImageView for id
 * 0, the bluetriangle view for 1 and the lefticon ImageView for any other id.
 */
package app.ui.views;

import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.FatalTopBar;

import kotlin.jvm.functions.Function0;

public final class FatalTopBarIconFinder implements Function0 {
    public final int $r8$classId;
    public final FatalTopBar f$0;

    public FatalTopBarIconFinder(FatalTopBar fatalTopBar, int classId) {
        this.$r8$classId = classId;
        this.f$0 = fatalTopBar;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        FatalTopBar topBar = this.f$0;
        switch (i) {
            case 0: {
                return (ImageView) topBar.findViewById(R.id.superbutton);
            }
            case 1: {
                // No cast here, so this branch returns the found View as it is, whatever its
                // subclass.
                return topBar.findViewById(R.id.bluetriangle);
            }
            default: {
                return (ImageView) topBar.findViewById(R.id.lefticon);
            }
        }
    }
}
