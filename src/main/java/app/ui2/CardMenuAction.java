/*
 * Callbacks on a NewGroupDialog chosen by kind. Kind 0 and any kind above 2 return views. Kind 1
 * makes the dialog's CardBig show its card. Kind 2 closes the dialog with dismiss(true) and may
 * then open fragment 6.
 */
package app.ui2;

import android.widget.TextView;

import com.jaldavan.madfut.customViews.CardBig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.state.AppState;
import app.market.FragmentNavigator;

public final class CardMenuAction implements Function0 {
	
	public final int kind;
	public final NewGroupDialog owner;
	
	public CardMenuAction(NewGroupDialog owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = owner.findViewById(2131296421);
                return obj;
            }
            case 1: {
                CardBig _this_ = owner.getCard();
                int i = CardBig.defaultFlags;
                _this_.showCard(true);
                return Unit.INSTANCE;
            }
            case 2: {
                owner.dismiss(true);
                // Navigation happens only when AppState.lastValue is "MainMenu"; from anywhere
                // else the dialog just closes. lastValue must be non-null here, since equals is
                // called on it. A null sbcGroup picks "ObjectivesGroups", otherwise "SBCMenu".
                if (AppState.lastValue.equals("MainMenu")) {
                    if (owner.sbcGroup == null) {
                        FragmentNavigator.showFragment(6, "ObjectivesGroups");
                    } else {
                        FragmentNavigator.showFragment(6, "SBCMenu");
                    }
                }
                return Unit.INSTANCE;
            }
            default: { 
                Object obj = (TextView) owner.findViewById(2131298033);
                return obj;
            }
        }
    }
}
