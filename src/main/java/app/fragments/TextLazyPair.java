/*
 * Function0 that returns a TextView from a MainMenuFragment's view tree when invoked:
 * draft_duos_label_mode for $r8$classId 0 and menu_backup_icon for any other id.
 */
package app.fragments;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class TextLazyPair implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ TextLazyPair(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return (TextView) this.f$0.getView().findViewById(R.id.draft_duos_label_mode);
            default:
                // Both branches cast, so a non-TextView under either id throws ClassCastException.
                return (TextView) this.f$0.getView().findViewById(R.id.menu_backup_icon);
        }
    }
}
