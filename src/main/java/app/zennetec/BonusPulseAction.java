/*
 * Runs after a card flip to highlight the chosen bottom-row card while the bonus card slot count
 * is above zero. It pulses that view, then either schedules a cell action after a second or makes
 * the view touchable, and may show a tutorial hint anchored on the card. The hint is stored on the
 * host fragment as its top animation job.
 */
package app.zennetec;

import android.view.View;

import app.draft.AppServices;
import app.model.Location;
import app.model.StorageKey;
import app.ui.views.TutorialHintView;
import app.ui2.FormationCellAction;
import app.ui3.AnimationsKt;
import app.ui3.PrefsStore;
import app.ui3.ViewExtensions;

import H6.LazyValue;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BonusPulseAction implements Function0 {
    public final Location position;
    public final ZenneTecFragment host;
    public final int index;
    public final List views;

    public BonusPulseAction(int i, Location location, List list, ZenneTecFragment zenneTecFragment) {
        this.position = location;
        this.host = zenneTecFragment;
        this.index = i;
        this.views = list;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (this.position == Location.bottom) {
            ZenneTecFragment zenneTecFragment = this.host;
            if (zenneTecFragment.bonusCardSlot.getValue() > 0) {
                int i = this.index;
                // Views are addressed from the end of the list: index 0 maps to position 5 and
                // index 5 to position 0, and only the position equal to bottomSelectedIndex
                // reacts.
                int i2 = 5 - i;
                if (i2 == zenneTecFragment.bottomSelectedIndex) {
                    List list = this.views;
                    AnimationsKt.pulseView((View) list.get(i2), 1.03f, 1000L);
                    // After a rewarded card, touch is not enabled here; the cell action is
                    // scheduled instead.
                    if (zenneTecFragment.rewardedCardShown) {
                        zenneTecFragment.postDelayed(1000, new FormationCellAction(list, i, 3));
                    } else {
                        ViewExtensions.setTouchEnabled((View) list.get(i2), true);
                    }
                    LazyValue lazyPrefs2 = PrefsStore.prefs;
                    // The hint appears while the stored fingerZenneTecBonus value is below 7, or
                    // whenever a rewarded card was shown.
                    if (PrefsStore.getInt(6, StorageKey.fingerZenneTecBonus) < 7 || zenneTecFragment.rewardedCardShown) {
                        zenneTecFragment.topAnimationJob = new TutorialHintView(AppServices.getMainActivity(), (View) list.get(i2), "", 0.4f, 0.75f, null, null, 1926);
                        zenneTecFragment.topAnimationJob.show();
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
