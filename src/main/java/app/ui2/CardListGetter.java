/*
 * Serves a SubstitutionDialog by kind. Kind 0 returns its six CardSmall slots as a new list. Kind
 * 1 returns a TextView, and any other kind returns an ImageView.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.CardSmall;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import app.ui3.StringUtils;

public final class CardListGetter implements Function0 {
	
	public final int kind;
	public final SubstitutionDialog owner;
	
	public CardListGetter(SubstitutionDialog owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                String[] names = new String[6];
                // The names are one-based: i = 0 gives card1 and i = 5 gives card6.
                for (int i = 0; i < 6; i++) {
                    names[i] = "card" + (i + 1);
                }
                ArrayList<CardSmall> list = new ArrayList<>(6);
                // Each name is resolved to an id at run time, and the result is added without a
                // null check. The list always has six entries, in card1 to card6 order, so index 0
                // is card1.
                for (int i = 0; i < 6; i++) {
                    int id = StringUtils.getViewId(names[i]);
                    list.add((CardSmall) owner.findViewById(id));
                }
                return list;
            }
            case 1: {
                Object obj = (TextView) owner.findViewById(2131298206);
                return obj;
            }
            default: {
                Object obj = (ImageView) owner.findViewById(2131296396);
                return obj;
            }
        }
    }
}
