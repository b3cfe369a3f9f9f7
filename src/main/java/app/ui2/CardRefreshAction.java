/*
 * On a NewGroupDialog, kind 0 and any kind above 1 return views found on the dialog. Kind 1 sets
 * the shared AppState.flagN to true and then hides the shimmer frame of the dialog's card.
 */
package app.ui2;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.state.AppState;

public final class CardRefreshAction implements Function0 {
	
	public final int kind;
	public final NewGroupDialog owner;
	
	public CardRefreshAction(NewGroupDialog owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = (TextView) owner.findViewById(2131296847);
                return obj;
            }
            case 1: {
                // flagN is a static flag, so it stays set after this dialog closes.
                AppState.flagN = true;
                owner.getCard().hideShimmerFrame();
                return Unit.INSTANCE;
            }
            default: { 
                Object obj = owner.findViewById(2131296999);
                return obj;
            }
        }
    }
}
