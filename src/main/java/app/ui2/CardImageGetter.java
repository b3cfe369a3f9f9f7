/*
 * Looks up views on a NewGroupDialog by kind: 0 returns a CardBig, 1 an ImageView and any other
 * value a second ImageView. Nothing is cached, so each call searches the view tree again. A view
 * of another type at that id makes the cast throw ClassCastException.
 */
package app.ui2;

import android.widget.ImageView;

import com.jaldavan.madfut.customViews.CardBig;

import kotlin.jvm.functions.Function0;

public final class CardImageGetter implements Function0 {
	
	public final int kind;
	public final NewGroupDialog owner;
	
	public CardImageGetter(NewGroupDialog owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = (CardBig) owner.findViewById(2131296642);
                return obj;
            }
            case 1: {
                Object obj = (ImageView) owner.findViewById(2131296836);
                return obj;
            }
            default: { 
                Object obj = (ImageView) owner.findViewById(2131297000);
                return obj;
            }
        }
    }
}
