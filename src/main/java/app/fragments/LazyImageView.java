/*
 * Function0 that looks up one of two views of a MainMenuFragment when invoked. Id 0 gives the
 * mode_backup ImageView, and any other $r8$classId gives trading_btn_active.
 */
package app.fragments;

import android.widget.ImageView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class LazyImageView implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ LazyImageView(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // The lookup runs on every invoke, against whatever view tree the fragment holds
                // at that moment.
                return (ImageView) this.f$0.getView().findViewById(R.id.mode_backup);
            default:
                return this.f$0.getView().findViewById(R.id.trading_btn_active);
        }
    }
}
