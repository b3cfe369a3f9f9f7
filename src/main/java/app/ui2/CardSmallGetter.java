/*
 * Serves a SubstitutionDialog by kind. Kind 0 returns a CardSmall and any kind other than 0 or 1
 * an ImageView. Kind 1 detaches the dialog from its parent through ViewExtensions.detachFromParent
 * and returns Unit. PlayerPickAction passes a kind 1 instance to AnimationsKt.translateX when it
 * slides the dialog out.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import com.jaldavan.madfut.customViews.CardSmall;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.ui3.ViewExtensions;

public final class CardSmallGetter implements Function0 {
	
	public final int kind;
	public final SubstitutionDialog owner;
	
	public CardSmallGetter(SubstitutionDialog owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = (CardSmall) owner.findViewById(2131296466);
                return obj;
            }
            case 1: {
                ViewExtensions.detachFromParent((View) owner);
                return Unit.INSTANCE;
            }
            default: {
                Object obj = (ImageView) owner.findViewById(2131297275);
                return obj;
            }
        }
    }
}
