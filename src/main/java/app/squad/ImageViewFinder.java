/*
 * Function0 over an EmojiView whose index picks the action: 0 detaches the view from its parent
 * and returns Unit, and any other index returns the child ImageView found by R.id.img.
 */
package app.squad;

import android.widget.ImageView;

import app.ui.views.EmojiView;
import app.ui3.ViewExtensions;
import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ImageViewFinder implements Function0 {
    public ImageViewFinder(EmojiView emojiView, int index) {
        this.index = index;
        this.emojiView = emojiView;
    }
    public final int index;
    public final EmojiView emojiView;

    @Override
    public final Object invoke() {
        switch (index) {
            default:
                return (ImageView) emojiView.findViewById(R.id.img);
            case 0:
                ViewExtensions.detachFromParent(emojiView);
                return Unit.INSTANCE;
        }
    }
}
