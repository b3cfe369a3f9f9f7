/*
 * Returns one of two views found on an InviteDialog: one for kind 0, the other for any other kind.
 * Both are plain Views with no cast, and each call runs a new lookup.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;

public final class FooterViewGetter implements Function0 {
	
	public final int kind;
	public final InviteDialog owner;
	
	public FooterViewGetter(InviteDialog owner, int kind) {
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
            default: {
                Object obj = owner.findViewById(2131296612);
                return obj;
            }
        }
    }
}
