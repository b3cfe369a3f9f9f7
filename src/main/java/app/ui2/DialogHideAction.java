/*
 * Three callbacks on a NewGroupDialog, chosen by kind. Kind 0 returns an ImageView, and any kind
 * other than 0 or 1 returns a TextView. Kind 1 closes the dialog through dismiss(false) and
 * returns Unit.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogHideAction implements Function0 {
	
	public final int kind;
	public final NewGroupDialog owner;
	
	public DialogHideAction(NewGroupDialog owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = (ImageView) owner.findViewById(2131297920);
                return obj;
            }
            case 1: {
                owner.dismiss(false);
                return Unit.INSTANCE;
            }
            default: { 
                Object obj = (TextView) owner.findViewById(2131297948);
                return obj;
            }
        }
    }
}
