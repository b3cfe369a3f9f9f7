/*
 * Gives a BonusDialog six Function0 jobs chosen by the index fixed at construction. Five branches
 * look up children (a plain view, a LottieAnimationView, a TextView and two ImageViews), and index
 * 3 dismisses the dialog.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LottieOverlayLookup implements Function0 {
    public final int index;
    public final BonusDialog view;

    public LottieOverlayLookup(BonusDialog view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return view.findViewById(2131296421);
            case 1:
                // The cast requires this child to be a LottieAnimationView, or a
                // ClassCastException is thrown.
                return (LottieAnimationView) view.findViewById(2131297690);
            case 2:
                return (TextView) view.findViewById(2131297892);
            case 3:
                view.dismiss();
                return Unit.INSTANCE;
            case 4:
                return (ImageView) view.findViewById(2131298283);
            // Every index outside 0 to 4 returns this last ImageView, so an unexpected index
            // yields a view rather than an error.
            default:
                return (ImageView) view.findViewById(2131298297);
        }
    }
}
