/*
 * Three view lookups on a RewardDialogView2, chosen by kind. Kind 0 and any value above 1 return
 * ImageViews from two different ids. Kind 1 returns its view without a cast.
 */
package app.ui2;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

public final class ImageViewGetter implements Function0 {
	
	public final int kind;
	public final RewardDialogView2 owner;
	
	public ImageViewGetter(RewardDialogView2 owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = (ImageView) owner.findViewById(2131297144);
                return obj;
            }
            case 1: {
                Object obj = owner.findViewById(2131296999);
                return obj;
            }
            default: {
                Object obj = (ImageView) owner.findViewById(2131297550);
                return obj;
            }
        }
    }
}
