/*
 * Function0 over a FatalTopBar that, by the id fixed at construction, returns either a list of its
 * ten bubble ImageViews (id 0) or a single child: the ofotm TextView (1), the reward TextView (2)
 * or the close_button ImageView (any other id).
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.FatalTopBar;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import app.ui3.StringUtils;

public final class FatalTopBarBubblesFinder implements Function0 {
    public final int $r8$classId;
    public final FatalTopBar f$0;

    public FatalTopBarBubblesFinder(FatalTopBar fatalTopBar, int classId) {
        this.$r8$classId = classId;
        this.f$0 = fatalTopBar;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        FatalTopBar topBar = this.f$0;
        switch (i) {
            case 0: {
                // Views "bubble1" to "bubble10" are looked up by their id names
                String[] names = new String[10];
                int index = 0;
                for (int n = 0; n < 10; n++) {
                    // Adding 1 makes the names one-based, so names[0] is "bubble1" and names[9] is
                    // "bubble10".
                    names[n] = "bubble" + (n + 1);
                }
                // The list keeps the order of names, so bubbles.get(0) is bubble1; an id under
                // which findViewById finds no view adds a null entry rather than shortening the
                // list.
                ArrayList bubbles = new ArrayList(10);
                while (index < 10) {
                    String name = names[index];
                    bubbles.add((ImageView) topBar.findViewById(StringUtils.getViewId(name)));
                    index++;
                }
                return bubbles;
            }
            case 1: {
                return (TextView) topBar.findViewById(R.id.ofotm);
            }
            case 2: {
                return (TextView) topBar.findViewById(R.id.reward);
            }
            default: {
                return (ImageView) topBar.findViewById(R.id.close_button);
            }
        }
    }
}
