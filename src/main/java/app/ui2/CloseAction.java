/*
 * Two callbacks on a SquadNameDialog. Kind 0 dismisses it and returns Unit. Any other kind returns
 * the view at a fixed id, with no cast.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloseAction implements Function0 {
	
	public final int kind;
	public final SquadNameDialog owner;
	
	public CloseAction(SquadNameDialog owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                owner.dismiss();
                return Unit.INSTANCE;
            }
            default: {
                Object obj = owner.findViewById(2131298318);
                return obj;
            }
        }
    }
}
