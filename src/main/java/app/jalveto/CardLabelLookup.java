/*
 * Function0 that looks up views on a CardHost's view each time it is invoked. Kind 0 yields one
 * ImageView by a fixed id, and any other kind yields a list of three label TextViews.
 */
package app.jalveto;

import app.ui5.ResourceUtils;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class CardLabelLookup implements Function0 {
    public final int kind;
    public final CardHost owner;

    public CardLabelLookup(CardHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return (ImageView)owner.getView().findViewById(2131297343);
            default:
                    // Resolves the views named nextCardLabel1 to nextCardLabel3 by their resource names.
                    String[] labels = new String[3];
                    int index = 0;
                    int next;
                    // next is counter plus one, so counter 0 gives nextCardLabel1 and counter 2
                    // gives nextCardLabel3.
                    for (int counter = 0; counter < 3; counter = next) {
                        next = counter + 1;
                        labels[counter] = "nextCardLabel" + next;
                    }
                    ArrayList list = new ArrayList(3);
                    for (; index < 3; index++) {
                        String label = labels[index];
                        // A missing view is added as null, since casting null to TextView doesn't
                        // throw; a view of another type would throw ClassCastException.
                        list.add((TextView)owner.getView().findViewById(ResourceUtils.getViewId(label)));
                    }
                    return list;
        }
    }
}
