/*
 * Runs two repeating overlay effects for a screen with a single card container. restartTimers
 * replaces the host's two PreciseCountdownTimer instances, each built around a callback object
 * made from the host and a kind number, and clearTimers stops and nulls them. attachCardPreview
 * reuses one masked overlay, moves it onto a random card with an id and fades it in; applyEffect
 * animates a random LinkGlowView inside the container. The three lifecycle hooks all just call
 * startTimers.
 */
package app.market

import app.draft.AppServices
import app.draft.ViewResolver
import app.state.AppState
import app.squad.CardThemes
import app.ui3.LinkGlowView
import app.ui5.AppUtils
import app.ui5.fadeTo
import app.ui5.setMaskSafe
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.MaskableFrameLayout

interface OverlayHost {
    // host-managed state
    var layout: MaskableFrameLayout?
    var timer: PreciseCountdownTimer?
    var secondTimer: PreciseCountdownTimer?

    val container: FrameLayout
    val cards: List<CardWithPosition>

    fun startTimers()
    fun stopTimers()

    /** Called when the host's screen has come in: the overlay effects start. */
    fun onShown() = startTimers()

    /** The host's enter transition has finished: the overlay effects start. */
    fun onOverlayEnterFinished() = startTimers()

    /** The host's screen is resumed: the overlay effects start again. */
    fun onOverlayResume() = startTimers()

    object OverlayHostUtil {
        fun clearTimers(host: OverlayHost) {
            host.timer?.stop(); host.timer = null
            host.secondTimer?.stop(); host.secondTimer = null
        }

        fun restartTimers(host: OverlayHost) {
            // The old timer is stopped before the reference is overwritten; the first timer has a
            // fixed 3_000 second argument, and the second timer's is drawn from 2_000 to 4_000 on
            // each restart.
            host.timer?.stop(); host.timer = null
            host.timer = PreciseCountdownTimer(86_400_000, 3_000, ViewCallback(host, 0)::invoke)
            host.timer?.start()
            host.secondTimer?.stop(); host.secondTimer = null
            host.secondTimer = PreciseCountdownTimer(86_400_000, AppUtils.randomInRange(2_000, 4_000).toLong(), ViewResolver(host, 27)::invoke)
            host.secondTimer?.start()
        }

        fun attachCardPreview(host: OverlayHost) {
            // Returns null, and so does nothing, when cards is empty or every card's player
            // hasNoId.
            val preview = host.cards.filter { !it.card.player.hasNoId }.randomOrNull() as CardWithPosition?
            if (preview != null) {
                val card = preview.card
                // The preview is attached only while the container is exactly fully opaque and
                // effects are enabled.
                if (card != null && host.container.alpha == 1.0f && AppState.effectsEnabled) {
                    if (host.layout == null) {
                        val activity = AppServices.mainActivity
                        val newLayout = MaskableFrameLayout(activity)
                        newLayout.init(activity, null)
                        host.layout = newLayout
                        // A fresh overlay starts invisible; -1 for both sizes is MATCH_PARENT, and
                        // DST_IN keeps destination pixels only where the source is opaque.
                        host.layout?.alpha = 0f
                        host.layout?.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
                        host.layout?.setPorterDuffXferMode(PorterDuff.Mode.DST_IN)
                        val text = ImageView(AppServices.mainActivity)
                        text.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
                        // Any Error while setting the gradient is swallowed, and the ImageView is
                        // still added without it.
                        try { text.setBackgroundResource(R.drawable.gradient_maskable_text) } catch (e: Error) { /* ignore */ }
                        host.layout?.addView(text)
                    }
                    // It is removed from any previous card before being attached, because addView on a view that
                    // already has a parent throws IllegalStateException.
                    val oldParent = host.layout?.parent
                    if (oldParent !== card) {
                        (oldParent as? ViewGroup)?.removeView(host.layout)
                        card.addView(host.layout)
                    }
                    try {
                        val layout = host.layout
                        if (layout != null) {
                            val resources = AppServices.mainActivity.resources
                            // The mask is set again on every call from the chosen player's color,
                            // because the reused overlay may come from a card of another color.
                            layout.setMaskSafe(BitmapDrawable(resources, CardThemes.getSmallBitmap(card.player.color)))
                        }
                        AppState.handler.post { host.layout?.fadeTo(300) }
                    } catch (e: Throwable) {
                        // If masking or posting throws, the fade is skipped and only a garbage
                        // collection is requested.
                        System.gc()
                    }
                }
            }
        }

        fun applyEffect(host: OverlayHost) {
            val layout = host.container
            // Picks any child of the container; if that child is not a LinkGlowView nothing is
            // animated.
            val effect = layout.children.toList().randomOrNull() as? LinkGlowView
            if (effect != null && host.container.alpha == 1.0f && AppState.effectsEnabled)
                LinkGlowView.animateLinkGlow(effect, host.container)
        }
    }
}
