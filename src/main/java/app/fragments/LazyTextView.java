/*
 * Function0 that looks up one of two views of a MainMenuFragment when invoked. Id 0 gives the
 * mode_backup_label TextView, and any other $r8$classId gives trading_btn_badge.
 */
package app.fragments;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class LazyTextView implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ LazyTextView(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // Only this branch casts; the other branch returns the found view as a plain
                // Object.
                return (TextView) this.f$0.getView().findViewById(R.id.mode_backup_label);
            default:
                return this.f$0.getView().findViewById(R.id.trading_btn_badge);
        }
    }
}
