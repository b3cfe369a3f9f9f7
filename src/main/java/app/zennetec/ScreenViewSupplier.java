/*
 * Serves the squad fragment by index: most cases look up a view in its content view, while index 2
 * raises a stored counter, dismisses the bonus hint and shows a toast describing both bonus rules.
 * The points and target names are read from the helper at that moment, so the text reflects its
 * current values.
 */
package app.zennetec;

import android.widget.FrameLayout;
import android.widget.ImageView;

import app.draft.AppServices;
import app.model.StorageKey;
import app.ui.views.MessageToast;
import app.ui.views.TutorialHintView;
import app.ui3.PrefsStore;

import H6.LazyValue;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenViewSupplier implements Function0 {
    public final int index;
    public final ZenneTecSquadFragment fragment;

    public ScreenViewSupplier(ZenneTecSquadFragment zenneTecSquadFragment, int i) {
        this.index = i;
        this.fragment = zenneTecSquadFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.index;
        ZenneTecSquadFragment zenneTecSquadFragment = this.fragment;
        switch (i) {
            case 0:
                Map<String, ? extends Object> map = ZenneTecSquadFragment.presetDefaults;
                return (FrameLayout) zenneTecSquadFragment.getContentView().findViewById(2131297670);
            case 1:
                Map<String, ? extends Object> map2 = ZenneTecSquadFragment.presetDefaults;
                return (ImageView) zenneTecSquadFragment.getContentView().findViewById(2131296512);
            case 2:
                Map<String, ? extends Object> map3 = ZenneTecSquadFragment.presetDefaults;
                LazyValue lazyPrefs = PrefsStore.prefs;
                // The counter rises by one every time this case runs, so repeated taps keep adding
                // to it.
                PrefsStore.increment(1, StorageKey.fingerZenneTecSquadBonus);
                TutorialHintView tutorialHintView = zenneTecSquadFragment.bonusPopup;
                // bonusPopup may already be null, so hide is called only when it is set; clearing
                // the field afterwards makes a later call skip the popup.
                if (tutorialHintView != null) {
                    tutorialHintView.hide();
                }
                zenneTecSquadFragment.bonusPopup = null;
                // The two lines of text come from the helper's first and second bonus; with 10
                // first-bonus points the first line reads "Receive 10 LTM Points for each"
                // followed by the target's display name and "in your squad.", and the toast is
                // given 6000 as its duration.
                MessageToast.show(AppServices.getAppPreferences(), "Receive " + AppServices.getZenneTecHelperAlt().firstBonusPoints.getValue() + " LTM Points for each " + AppServices.getZenneTecHelperAlt().firstBonusTarget.getDisplayName() + " in your squad.\nReceive " + AppServices.getZenneTecHelperAlt().secondBonusPoints.getValue() + " LTM Points for each " + AppServices.getZenneTecHelperAlt().secondBonusTarget.getDisplayName() + " in your squad.", 6000L, 2);
                return Unit.INSTANCE;
            case 3:
                Map<String, ? extends Object> map4 = ZenneTecSquadFragment.presetDefaults;
                return zenneTecSquadFragment.getContentView().findViewById(2131296791);
            // Any index above 3, or below 0, lands here.
            default:
                Map<String, ? extends Object> map5 = ZenneTecSquadFragment.presetDefaults;
                return zenneTecSquadFragment.getContentView().findViewById(2131296672);
        }
    }
}
