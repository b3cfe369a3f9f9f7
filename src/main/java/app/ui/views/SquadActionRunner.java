/*
 * Function0 that acts on the OptionStackPopup it holds: id 0 calls ViewExtensions.setInvisible
 * with true and then detachFromParent on it, and any other id calls its hide method.
 */
package app.ui.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.ui3.ViewExtensions;

public final class SquadActionRunner implements Function0 {
    public final int $r8$classId;
    public final OptionStackPopup f$0;

    public SquadActionRunner(OptionStackPopup optionStackPopup, int classId) {
        this.$r8$classId = classId;
        this.f$0 = optionStackPopup;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        OptionStackPopup popup = this.f$0;
        switch (i) {
            case 0:
                ViewExtensions.setInvisible(popup, true);
                ViewExtensions.detachFromParent(popup);
                // Both branches return Unit.INSTANCE, the Kotlin value for no result.
                return Unit.INSTANCE;
            default:
                popup.hide();
                return Unit.INSTANCE;
        }
    }
}
