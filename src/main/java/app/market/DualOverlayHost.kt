/*
 * Runs two repeating overlay effects for a screen that holds two card layouts and switches between
 * them with isPrimaryMode. restartTimers builds the host's two PreciseCountdownTimer instances,
 * each around a callback object made from the host and a kind number, and clearTimers stops and
 * drops them. attachCardPreview moves one lazily built masked overlay onto a random card of the
 * active list and fades it in. applyEffect animates a random LinkGlowView child of the inactive
 * layout. The host stores layout, timer and secondTimer, and these helpers read and replace them.
 */
package app.market

import app.draft.AppServices
import app.state.AppState
import app.squad.CardThemes
import app.ui2.ViewFinderAction
import app.ui2.ViewResolver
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

interface DualOverlayHost {
    val primaryLayout: FrameLayout
    val secondaryLayout: FrameLayout
    /**
     * Selects both targets at once: when true the preview goes onto primaryCards and the glow onto
     * secondaryLayout, and when false the reverse.
     */
    val isPrimaryMode: Boolean
    val primaryCards: List<CardWithPosition>
    val secondaryCards: List<CardWithPosition>

    // host-managed state
    var layout: MaskableFrameLayout?
    var timer: PreciseCountdownTimer?
    var secondTimer: PreciseCountdownTimer?

    fun startTimers()
    fun stopTimers()

    object DualOverlayHostUtil {
        fun clearTimers(host: DualOverlayHost) {
            host.timer?.stop(); host.timer = null
            host.secondTimer?.stop(); host.secondTimer = null
        }

        fun restartTimers(host: DualOverlayHost) {
            // Each running timer is stopped before it is replaced, so repeated restarts replace
            // timers rather than stacking them.
            host.timer?.stop(); host.timer = null
            host.timer = PreciseCountdownTimer(86_400_000, 3_000, ViewResolver(host, 25)::invoke)
            host.timer?.start()
            host.secondTimer?.stop(); host.secondTimer = null
            // Unlike the fixed 3_000 of the first timer, this second argument is drawn again by
            // randomInRange(2_000, 4_000) on every restart.
            host.secondTimer = PreciseCountdownTimer(86_400_000, AppUtils.randomInRange(2_000, 4_000).toLong(), ViewFinderAction(host, 20)::invoke)
            host.secondTimer?.start()
        }

        fun attachCardPreview(host: DualOverlayHost) {
            val pair: List<CardWithPosition> = when {
                host.isPrimaryMode -> host.primaryCards
                else -> host.secondaryCards
            }
            // Cards whose player hasNoId are skipped; if the list is empty or every card is
            // skipped, randomOrNull gives null and nothing happens.
            val player = pair.filter { !it.card.player.hasNoId }.randomOrNull() as CardWithPosition?
            if (player != null) {
                val card = player.card
                // Requires primaryLayout to be at exactly 1.0f alpha in either mode, and effects
                // to be enabled.
                if (card != null && host.primaryLayout.alpha == 1.0f && AppState.effectsEnabled) {
                    // The overlay is built only once and reused, moving from card to card on later
                    // calls; it starts at alpha 0 so the posted fadeTo brings it in.
                    if (host.layout == null) {
                        val activity = AppServices.mainActivity
                        val newLayout = MaskableFrameLayout(activity)
                        newLayout.init(activity, null)
                        host.layout = newLayout
                        host.layout?.alpha = 0f
                        host.layout?.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
                        host.layout?.setPorterDuffXferMode(PorterDuff.Mode.DST_IN)
                        val text = ImageView(AppServices.mainActivity)
                        text.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
                        try { text.setBackgroundResource(R.drawable.gradient_maskable_text) } catch (e: Error) { /* ignore */ }
                        host.layout?.addView(text)
                    }
                    // Detached from any earlier card before attaching, since addView of a
                    // parented view throws IllegalStateException.
                    val oldParent = host.layout?.parent
                    if (oldParent !== card) {
                        (oldParent as? ViewGroup)?.removeView(host.layout)
                        card.addView(host.layout)
                    }
                    try {
                        val layout = host.layout
                        if (layout != null) {
                            val resources = AppServices.mainActivity.resources
                            layout.setMaskSafe(BitmapDrawable(resources, CardThemes.getSmallBitmap(card.player.color)))
                        }
                        AppState.handler.post { host.layout?.fadeTo(300) }
                    } catch (e: Throwable) {
                        // On any Throwable from the mask or the post, a garbage collection is
                        // requested and the fade is skipped, so the overlay stays on the card at
                        // its current alpha.
                        System.gc()
                    }
                }
            }
        }

        fun applyEffect(host: DualOverlayHost) {
            val target = if (host.isPrimaryMode) host.secondaryLayout else host.primaryLayout
            // A random child that is not a LinkGlowView casts to null, and that call shows no
            // glow.
            val effect = target.children.toList().randomOrNull() as? LinkGlowView
            if (effect != null && target.alpha == 1.0f && AppState.effectsEnabled)
                LinkGlowView.animateLinkGlow(effect, target)
        }
    }
}
