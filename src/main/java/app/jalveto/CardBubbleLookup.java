/*
 * Function0 that looks up views on a CardHost's view each time it is invoked. Kind 0 yields a list
 * of three bubble ImageViews, and any other kind yields one ImageView by a fixed id.
 */
package app.jalveto;

import app.ui5.ResourceUtils;

import android.widget.ImageView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class CardBubbleLookup implements Function0 {
    public final int kind;
    public final CardHost owner;

    public CardBubbleLookup(CardHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                    // Resolves the views named nextCardBubble1 to nextCardBubble3 by their resource names.
                    String[] labels = new String[3];
                    int index = 0;
                    int next;
                    // next is counter plus one, so counter 0 gives nextCardBubble1 and counter 2
                    // gives nextCardBubble3.
                    for (int counter = 0; counter < 3; counter = next) {
                        next = counter + 1;
                        labels[counter] = "nextCardBubble" + next;
                    }
                    ArrayList list = new ArrayList(3);
                    for (; index < 3; index++) {
                        String label = labels[index];
                        // A missing view is added as null, since casting null to ImageView doesn't
                        // throw; a view of another type would throw ClassCastException.
                        list.add((ImageView)owner.getView().findViewById(ResourceUtils.getViewId(label)));
                    }
                    return list;
            default:
                return (ImageView)owner.getView().findViewById(2131297681);
        }
    }
}
