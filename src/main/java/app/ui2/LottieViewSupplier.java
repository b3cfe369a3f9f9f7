/*
 * Adapts a LoadingDialogView to a Kotlin Function0. Kind 0 finds the loadingLottie animation view.
 * Any other kind works on the dialog's lottie view, leaves its progress rewound to zero and
 * returns Unit.
 */
package app.ui2;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LottieViewSupplier implements Function0 {
    public final int kind;
    public final LoadingDialogView owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (LottieAnimationView) this.owner.findViewById(R.id.loadingLottie);
            default:
                this.owner.getLottie().c();
                // 0.0f is the start of Lottie's 0 to 1 progress range, so the animation sits at
                // its first frame.
                this.owner.getLottie().setProgress(0.0f);
                return Unit.INSTANCE;
        }
    }

    public LottieViewSupplier(LoadingDialogView loadingDialogView, int i) {
        this.kind = i;
        this.owner = loadingDialogView;
    }
}
