/*
 * Three callbacks on a SettingsDialog, chosen by kind. Kind 0 returns a TextView, and any kind
 * other than 0 or 1 returns an ImageView. Kind 1 dismisses the dialog and returns Unit.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TitleViewGetter implements Function0 {
	
	public final int kind;
	public final SettingsDialog owner;
	
	public TitleViewGetter(SettingsDialog owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = (TextView) owner.findViewById(2131297556);
                return obj;
            }
            case 1: {
                owner.dismiss();
                return Unit.INSTANCE;
            }
            default: { 
                Object obj = (ImageView) owner.findViewById(2131298413);
                return obj;
            }
        }
    }
}
