/*
 * Function0 that returns, from the FatalTopBar it holds, the topbaricon ImageView for id 0 and the
 * bg view for any other id, negative ones included.
 */
package app.ui.views;

import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.FatalTopBar;

import kotlin.jvm.functions.Function0;

public final class FatalTopBarImageFinder implements Function0 {
    public final int $r8$classId;
    public final FatalTopBar f$0;

    public FatalTopBarImageFinder(FatalTopBar fatalTopBar, int classId) {
        this.$r8$classId = classId;
        this.f$0 = fatalTopBar;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        FatalTopBar topBar = this.f$0;
        switch (i) {
            case 0: {
                return (ImageView) topBar.findViewById(R.id.topbaricon);
            }
            default: {
                // Unlike case 0, this result is not cast, so callers get a plain View.
                return topBar.findViewById(R.id.bg);
            }
        }
    }
}
