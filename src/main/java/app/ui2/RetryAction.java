/*
 * Two callbacks for an InviteDialog. Kind 0 returns a view found on the dialog. Any other kind,
 * not only 1, calls hide() on the dialog and returns Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RetryAction implements Function0 {
	
	public final int kind;
	public final InviteDialog owner;
	
	public RetryAction(InviteDialog owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = owner.findViewById(2131296999);
                return obj;
            }
            default: {
                owner.hide();
                return Unit.INSTANCE;
            }
        }
    }
}
