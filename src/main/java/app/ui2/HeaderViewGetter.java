/*
 * Kind 0 returns a view from the SettingsDialog uncast. Any other kind returns a TextView, so the
 * view at that id must be a TextView or the cast throws. Each call repeats the lookup.
 */
package app.ui2;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class HeaderViewGetter implements Function0 {
	
	public final int kind;
	public final SettingsDialog owner;
	
	public HeaderViewGetter(SettingsDialog owner, int kind) {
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
                Object obj = (TextView) owner.findViewById(2131297489);
                return obj;
            }
        }
    }
}
