/*
 * Looks up one of two views on a SettingsDialog on each call. Kind 0 returns the view uncast. Any
 * other kind casts it to ViewGroup, which throws ClassCastException if the view is of another
 * type.
 */
package app.ui2;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function0;

public final class ContainerViewGetter implements Function0 {
	
	public final int kind;
	public final SettingsDialog owner;
	
	public ContainerViewGetter(SettingsDialog owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = owner.findViewById(2131298224);
                return obj;
            }
            default: {
                Object obj = (ViewGroup) owner.findViewById(2131296999);
                return obj;
            }
        }
    }
}
