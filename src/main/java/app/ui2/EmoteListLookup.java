/*
 * Looks up children of an EmotePanelView through Function0. Index 0 returns one view found by a
 * fixed id, and every other index builds a fresh list of ten ImageViews found by generated names.
 */
package app.ui2;

import android.widget.ImageView;

import java.util.ArrayList;

import app.ui3.StringUtils;
import kotlin.jvm.functions.Function0;

public final class EmoteListLookup implements Function0 {
    public final int index;
    public final EmotePanelView view;

    public EmoteListLookup(EmotePanelView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which child view of the owner is looked up.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return view.findViewById(2131296421);
            default: {
                // The names run from "emote1" to "emote10". List position k therefore holds the
                // view named "emote" + (k + 1); for example, position 9 holds "emote10".
                String[] names = new String[10];
                for (int i = 0; i < 10; i++) {
                    names[i] = "emote" + (i + 1);
                }
                ArrayList<ImageView> list = new ArrayList<>(10);
                for (int i = 0; i < 10; i++) {
                    // Each name goes through StringUtils.resourceId before findViewById. A view
                    // that is not an ImageView makes the cast throw.
                    list.add((ImageView) view.findViewById(StringUtils.resourceId(names[i])));
                }
                return list;
            }
        }
    }
}
