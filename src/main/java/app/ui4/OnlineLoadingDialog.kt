/*
 * Shows and hides the loading screen for online modes, and refuses to open when the device is
 * flagged unlocked or a stored preference turns online modes off. Its child views are resolved
 * lazily through kind-selected function objects on their first read, and the constructor triggers
 * the first such read for cancelButton right after inflating the layout. startLoading records the
 * invite type and slides the panel in, and show() later reads that type to choose how the panel
 * slides out. The cancel button routes through ViewLoaderFunction kind 15, which sets flagSmallS,
 * calls show() and cancels matchmaking; startLoading clears flagSmallS again.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import app.ui3.ConfirmDialog
import app.ui3.DeferredViewAction
import app.ui5.PreferenceStore
import app.ui5.slideOut
import app.ui5.slideIn
import app.ui5.setPressFeedback
import app.sbc.cancelPosted
import app.draft.AppServices
import app.state.AppState
import app.state.InviteType
import app.state.StorageKey
import app.market.ViewCallback

class OnlineLoadingDialog(activity: MainActivity) :
    ConstraintLayout(activity, null, 0) {

    /**
     * Named getBackgroundView on the JVM because View already declares getBackground() returning a
     * Drawable, and this View-typed getter would clash with it. It resolves to the child with id
     * background through ViewActionFunction4 kind 22.
     */
    @get:JvmName("getBackgroundView")
    val background by lazy { ViewActionFunction4(this, 22).invoke() as View }
    val dialog by lazy { UiActionRunner(this, 18).invoke() as View }
    val lottie by lazy { ViewCallback(this, 21).invoke() as LottieAnimationView }
    val cancelButton by lazy { DispatchedViewAction(this, 17).invoke() as TextView }
    val tipLabel by lazy { PanelActionTask(this, 21).invoke() as TextView }
    var loadingType: InviteType = InviteType.tradingRandom
    /**
     * show() passes this task to cancelPosted before the panel slides out.
     */
    val taskShowTip: Runnable = DeferredViewAction(this, 2)

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_online_loading, this)
        // The layout must be inflated first, because reading cancelButton here runs its lazy
        // lookup at once. Releasing the button runs ViewLoaderFunction kind 15 with this dialog.
        cancelButton.setPressFeedback(0.5f, onRelease = { ViewLoaderFunction(this, 15)() })
    }

    fun show() {
        taskShowTip.cancelPosted()
        // The boolean argument is true only for the zenneTec and zalbeDor loading types. It uses
        // the type stored by the last successful startLoading call, or tradingRandom if there was
        // none.
        slideOut(this, dialog, background, null, 0,
            loadingType in listOf(InviteType.zenneTec, InviteType.zalbeDor), callback = { ViewLookupTask(this, 11)() });
    }

    /** The loading screen slid in for an online mode, under the name the duos menus call. */
    fun show(loadingType: InviteType) = startLoading(loadingType)

    fun startLoading(loadingType: InviteType) {
        // Both guards return before any state changes, so a refused start leaves loadingType, the
        // tip text and flagSmallS as they were.
        if (AppState.unlocked) {
            ConfirmDialog.showDialog(
                AppServices.dialogHost,
                "ROOTED DEVICE",
                "Online modes are not available on rooted devices.",
                "OK",
                1, "", null, null, 0, {}, 2032
            )
            return;
        }
        AppServices.getOnlineHelper();
        val prefs = PreferenceStore.prefs();
        val isOnlineDisabled = PreferenceStore.getBoolean(6, StorageKey.isOnlineModesDisabled);
        if (isOnlineDisabled) {
            ConfirmDialog.showDialog(
                AppServices.dialogHost,
                "TEMPORARILY UNAVAILABLE",
                "Online Modes are temporarily unavailable due to a server issue. We apologize for the inconvenience. Please check our Instagram for news and updates.",
                "OK",
                1, "", null, null, 0, {}, 2032
            )
            return;
        }
        // The flag is cleared here, and the cancel path in ViewLoaderFunction kind 15 sets it back
        // to true.
        AppState.flagSmallS = false
        // The type is stored before sliding in because show() reads it later to pick its slide-out
        // argument.
        this.loadingType = loadingType;
        // The tip label starts empty on every successful open.
        tipLabel.text = ""

        slideIn(
            this, dialog, background,
            callback = { ViewInitializer(this, 19)() }
        )
    }
}
