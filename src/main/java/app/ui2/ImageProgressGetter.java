/*
 * Three view lookups on a VoteView, chosen by kind: 0 returns an ImageView, 1 an uncast view and
 * any other value a ProgressBar. A cast throws ClassCastException if the layout has a different
 * widget at that id; a null result passes through.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.ProgressBar;

import kotlin.jvm.functions.Function0;

public final class ImageProgressGetter implements Function0 {
	
	public final int kind;
	public final VoteView owner;
	
	public ImageProgressGetter(VoteView owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = (ImageView) owner.findViewById(2131296426);
                return obj;
            }
            case 1: {
                Object obj = owner.findViewById(2131296632);
                return obj;
            }
            default: {
                Object obj = (ProgressBar) owner.findViewById(2131298468);
                return obj;
            }
        }
    }
}
