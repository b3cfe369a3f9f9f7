/*
 * A ConstraintLayout overlay holding five game-mode image buttons over a background, which
 * remembers the GameMode it was last shown for. show stores that mode and clears
 * AppState.modeSelected. It then blocks touches, hides the buttons and the classic image, and
 * attaches the view to the main activity layout if needed. The rest of the reveal is handed to a
 * global-layout callback. slideOut also blocks touches first and then fades the view out. Child
 * views come from lazies that are only read after init has inflated the layout.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.ui3.*
import com.jaldavan.madfut.MainActivity

public class GameModeSelectorView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    public var buttonX: Float = 0.0f

    private val backgroundLazy: Lazy<Any?> = lazy(ButtonViewSupplier(this, 0))

    private val offlineButtonLazy: Lazy<Any?> = lazy(ButtonViewSupplier(this, 4))

    private val onlineButtonLazy: Lazy<Any?> = lazy(OfflineModeAction(this, 4))

    private val simButtonLazy: Lazy<Any?> = lazy(OfflineSelectAction(this, 4))

    private val draftCupsButtonLazy: Lazy<Any?> = lazy(FatalButtonAction(this, 4))

    private val fatalDraftButtonLazy: Lazy<Any?> = lazy(ButtonLayoutAction(this, 4))

    private val classicImageLazy: Lazy<Any?> = lazy(ButtonViewSupplier(this, 5))

    /**
     * Holds GameMode.none until show stores a real mode.
     */
    public var mode: GameMode = GameMode.none

    public val background: View
        get() = backgroundLazy.value as View

    /**
     * Built fresh on every read from the five button lazies in a fixed order: sim, offline,
     * online, draft cups, fatal draft. This differs from the order of the fields above, so
     * anything indexing into it relies on this order.
     */
    public val buttons: List<ImageView>
        get() = listOf(this.simButton,
                this.offlineButton,
                this.onlineButton,
                this.draftCupsButton,
                this.fatalDraftButton)

    public val classicImage: ImageView
        get() = classicImageLazy.value as ImageView

    public val draftCupsButton: ImageView
        get() = draftCupsButtonLazy.value as ImageView

    public val fatalDraftButton: ImageView
        get() = fatalDraftButtonLazy.value as ImageView

    public val offlineButton: ImageView
        get() = offlineButtonLazy.value as ImageView

    public val onlineButton: ImageView
        get() = onlineButtonLazy.value as ImageView

    public val simButton: ImageView
        get() = simButtonLazy.value as ImageView

    init {
        // The inflate must come first, because each getter used below triggers its lazy supplier
        // on first read.
        LayoutInflater.from(activity).inflate(2131493004, this)
        this.background.setClickCallback(OfflineModeAction(this, 0))
        this.offlineButton.setPressScaleAndAlpha(0.95f, null, null, OfflineSelectAction(this, 0))
        this.onlineButton.setPressScaleAndAlpha(0.95f, null, null, FatalButtonAction(this, 0))
        this.simButton.setPressScaleAndAlpha(0.95f, null, null, OfflineModeAction(this, 2))
        this.draftCupsButton.setPressScaleAndAlpha(0.95f, null, null, FatalButtonAction(this, 3))
        this.fatalDraftButton.setPressScaleAndAlpha(0.95f, null, null, ButtonLayoutAction(this,
                3))
    }

    /**
     * Only turns touch handling off for the five buttons and the background. Visibility and alpha
     * are left as they are.
     */
    public fun hideButtons() {
        this.simButton.setTouchEnabled(false)
        this.offlineButton.setTouchEnabled(false)
        this.onlineButton.setTouchEnabled(false)
        this.draftCupsButton.setTouchEnabled(false)
        this.fatalDraftButton.setTouchEnabled(false)
        this.background.setTouchEnabled(false)
    }

    public fun show(mode: GameMode) {
        this.mode = mode
        AppState.modeSelected = false
        this.hideButtons()
        // The view is made almost transparent before it is unhidden, so it is not seen at full
        // opacity while the buttons are still being hidden and laid out.
        this.setAlpha(0.01f)
        this.setHidden(false)
        this.classicImage.setInvisible(true)
        val iterator = this.buttons.iterator()
        while (iterator.hasNext()) {
            iterator.next().setInvisible(true)
        }
        // ViewGroup.addView throws for a child that already has a parent, so the view is added
        // only when it has none. This lets show run again on a panel that is still attached.
        if (this.getParent() == null) {
            AppServices.mainActivity.mainLayout.addView(this)
        }
        // The reveal is deferred until the layout pass after attaching, when the children have
        // measured sizes and positions.
        this.runOnGlobalLayout(ButtonLayoutAction(this, 0))
    }

    /**
     * Touches are blocked before the 200 ms accelerating fade to alpha 0 starts, so no button
     * reacts during the fade.
     */
    public fun slideOut() {
        this.hideButtons()
        this.fadeAlphaTo(200, null, AccelerateInterpolator(), 0.0f, false, OfflineSelectAction(this, 1))
    }
}
