/*
 * Lets a screen with collapsed and expanded card layouts host ambient effects: a mask overlay on a
 * random card, a glow on a random card link, and two repeating timers. OverlayHelper works only
 * through the interface members. It chooses the secondary cards or the expanded layout while
 * isExpanded is true, and the primary cards or the collapsed layout otherwise. attachOverlay
 * builds the mask once and keeps it in maskLayout for reuse, while restartCountdowns replaces both
 * countdown and secondaryCountdown.
 */
package app.autoclick

import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.sbc.ViewFactory
import app.sbc.ViewResolver
import app.ui.views.CardLinkView
import app.util.RandomUtils
import app.view.ViewGroupIterable
import app.work.ActionDispatchRunnable
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.MaskableFrameLayout

interface OverlayHost {

    // ── Card collections ──────────────────────────────────────────────────────
    /** Cards used while the host is not expanded. */
    fun getPrimaryCards(): List<CardWithPosition>

    /** Cards used while the host is expanded. */
    fun getSecondaryCards(): List<CardWithPosition>

    fun getCollapsedLayout(): FrameLayout
    fun getExpandedLayout(): FrameLayout

    // ── State ─────────────────────────────────────────────────────────────────
    val isExpanded: Boolean

    // ── Timers ────────────────────────────────────────────────────────────────
    var countdown: PreciseCountdownTimer?

    var secondaryCountdown: PreciseCountdownTimer?

    // ── Mask overlay ──────────────────────────────────────────────────────────
    var maskLayout: MaskableFrameLayout?

    // ── Lifecycle ──────────────────────────────────────────────────────────────
    fun resetCountdown()

    fun refresh()

    // ─────────────────────────────────────────────────────────────────────────
    object OverlayHelper {

        /**
         * Picks a random card that is not excluded, attaches [maskLayout] to it
         * (creating the mask on first use) and applies the card's bitmap to the mask.
         */
        fun attachOverlay(host: OverlayHost) {
            val cards    = if (host.isExpanded) host.getSecondaryCards() else host.getPrimaryCards()
            // Excluded players are filtered out first; when nothing remains, or pickRandom yields
            // null, the function returns without touching the mask.
            val card     = RandomUtils.pickRandom(cards.filter { !it.card.player.isExcluded })?.card ?: return
            // Even in expanded mode it is the collapsed layout's alpha that must be exactly 1, and
            // effects must be enabled app-wide.
            if (host.getCollapsedLayout().alpha != 1F || !AppState.effectsEnabled) return

            if (host.maskLayout == null) {
                val activity = AppServices.mainActivity
                val newMask = MaskableFrameLayout(activity)
                newMask.setup(activity, null)
                host.maskLayout = newMask
                // The mask starts fully transparent and fills its parent (-1 is MATCH_PARENT for
                // both sizes).
                host.maskLayout?.alpha = 0F
                host.maskLayout?.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
                host.maskLayout?.setPorterDuffXferMode(PorterDuff.Mode.DST_IN)
                val image = ImageView(AppServices.mainActivity)
                image.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
                // Only an Error from loading the background is caught; the image is added either
                // way.
                try {
                    image.setBackgroundResource(2131165430)
                } catch (e: Error) {
                    // the image is added without a background
                }
                host.maskLayout?.addView(image)
            }

            // A mask that already has a parent is left where it is, even when a different card was
            // picked this time.
            if (host.maskLayout?.parent == null) card.addView(host.maskLayout)

            try {
                val mask = host.maskLayout
                if (mask != null) {
                    mask.applyDrawable(
                        BitmapDrawable(
                            AppServices.mainActivity.resources,
                            app.squad.CardThemes.getSmallBitmap(card.player.color),
                        )
                    )
                }
                // Any Throwable from building the bitmap drawable or from posting leads to
                // System.gc() instead; a failure before the post means ActionDispatchRunnable is
                // not posted.
                AppState.handler.post(ActionDispatchRunnable(host))
            } catch (t: Throwable) {
                System.gc()
            }
        }

        /**
         * Picks a random child of the current layout and, if it is a [CardLinkView],
         * starts its glow animation.
         */
        fun animateLayout(host: OverlayHost) {
            val layout = if (host.isExpanded) {
                host.getExpandedLayout()
            } else {
                host.getCollapsedLayout()
            }

            // Every child is a candidate, so when the pick is not a CardLinkView this call does
            // nothing.
            val cardLink = RandomUtils.pickRandom(ViewGroupIterable(layout).toList()) as? CardLinkView
            if (cardLink != null &&
                layout.alpha == 1F &&
                AppState.effectsEnabled
            ) {
                CardLinkView.spawnGlowAnimation(cardLink, layout)
            }
        }

        /**
         * Stops both timers, nulls them out, and starts fresh ones with [ViewFactory]
         * and [ViewResolver] respectively.
         */
        fun restartCountdowns(host: OverlayHost) {
            host.countdown?.stop()
            host.countdown = null
            // Each timer runs for 86,400,000 ms (24 hours) and ticks once right away on start;
            // this one then ticks every 3000 ms.
            host.countdown = PreciseCountdownTimer(86_400_000L, 3000L, ViewFactory(host, 13))
            host.countdown?.start()

            host.secondaryCountdown?.stop()
            host.secondaryCountdown = null
            // The interval is drawn once per restart from RandomUtils.randomInt(2000, 4000) and is
            // kept for that timer's whole run.
            host.secondaryCountdown = PreciseCountdownTimer(
                86_400_000L,
                RandomUtils.randomInt(2000, 4000).toLong(),
                ViewResolver(host, 7),
            )
            host.secondaryCountdown?.start()
        }
    }
}
