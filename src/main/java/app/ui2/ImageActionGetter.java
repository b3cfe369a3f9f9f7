/*
 * On a SettingsDialog, kind 0 dismisses the dialog and returns Unit, while any other kind finds an
 * ImageView on it and returns that. The result is either Unit or a view, so callers must know
 * which kind they built.
 */
package app.ui2;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ImageActionGetter implements Function0 {
	
	public final int kind;
	public final SettingsDialog owner;
	
	public ImageActionGetter(SettingsDialog owner, int kind) {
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
                Object obj = (ImageView) owner.findViewById(2131297488);
                return obj;
            }
        }
    }
}
