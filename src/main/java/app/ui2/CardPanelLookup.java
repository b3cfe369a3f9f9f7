/*
 * Serves a DraftDirectionView with six Function0 jobs chosen by index. Two branches build lists of
 * views from generated resource names, three return single views, and index 3 hides the owner.
 * Because the index is final, a caller needs one instance per job, and every invoke repeats the
 * lookup instead of caching it.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.CardSmall;

import java.util.ArrayList;

import app.ui3.StringUtils;
import app.ui3.ViewExtensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CardPanelLookup implements Function0 {
    public final int index;
    public final DraftDirectionView view;

    public CardPanelLookup(DraftDirectionView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                // Each name is a prefix plus a 1-based number, so i = 0 gives "cardLeft1" and i =
                // 1 gives "cardLeft2".
                String[] names = new String[2];
                for (int i = 0; i < 2; i++) {
                    names[i] = "cardLeft" + (i + 1);
                }
                ArrayList<CardSmall> list = new ArrayList<>(2);
                for (int i = 0; i < 2; i++) {
                    // StringUtils.resourceId turns each name into an id before the lookup, so list
                    // position 0 holds the view named with suffix 1. The cast throws if a found
                    // view is not a CardSmall.
                    list.add((CardSmall) view.findViewById(StringUtils.resourceId(names[i])));
                }
                return list;
            }
            case 1:
                return (TextView) view.findViewById(2131298341);
            case 2:
                return view.findViewById(2131296429);
            case 3:
                // This is the only branch here that changes the owner instead of returning a view.
                // It passes the owner itself to ViewExtensions.hide.
                ViewExtensions.hide(view);
                return Unit.INSTANCE;
            case 4:
                return (TextView) view.findViewById(2131298035);
            // Index 5 and every index outside 0 to 4, including negatives, land here and return
            // three ImageViews found under "button1" to "button3".
            default: {
                String[] names = new String[3];
                for (int i = 0; i < 3; i++) {
                    names[i] = "button" + (i + 1);
                }
                ArrayList<ImageView> list = new ArrayList<>(3);
                for (int i = 0; i < 3; i++) {
                    list.add((ImageView) view.findViewById(StringUtils.resourceId(names[i])));
                }
                return list;
            }
        }
    }
}
