/*
 * Runs one main menu action picked by caseId, always returning Unit. Case 5 opens the promotions
 * popup for the first compatible promotion, loads its image from the promotion's URL with Coil and
 * a white spinner as placeholder, and logs an analytics event. Cases 6 and 11 show the
 * "MelreNexMenu" and "GaldeRex" screens by name, and case 28 animates the coins label's text
 * colour to white. Any other caseId does nothing.
 */
package app.mainmenu

import com.jaldavan.madfut.R
import android.graphics.Color
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.draft.AppServices.customViews
import app.draft.AppServices.mainActivity
import app.draft.AppServices.mainMenuFragment
import app.draft.AppServices.promotionsDialog
import app.draft.AppServices.promotionsHelperAlt
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.ui2.CloseButtonListener
import app.ui3.HandlerUtils
import app.ui3.animateTextColor
import app.ui5.setImageOrResource
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import app.util.RandomUtils
import coil.imageLoader
import coil.request.ImageRequest

/**
 * Runs one fixed behaviour chosen by caseId: the cases the app constructs (the others stay in
 * DeferredActionInternals). Action cases return Unit.
 */
class DeferredAction(val caseId: Int) : () -> Any? {

    /**
     * The owner is not kept, so this constructor acts exactly like the primary one.
     */
    constructor(owner: AnimatedFragment?, caseId: Int) : this(caseId)

    override fun invoke(): Any? {
        when (caseId) {
            5 -> {
                promotionsHelperAlt.button.setTouchEnabled(false)
                mainMenuFragment!!.menuClicked = true
                mainMenuFragment!!.cancelPendingTask()
                promotionsDialog.also { popup ->
                    val closeRunnable = popup.runnableShowClose
                    // Only the first compatible promotion is shown; with none, no popup opens, but
                    // the event at the end is still logged.
                    promotionsHelperAlt.getCompatible().firstOrNull()?.let { promo ->
                        HandlerUtils.removeCallbacks(closeRunnable)
                        HandlerUtils.postDelayed(closeRunnable, 5000)
                        popup.scrollView.scrollTo(0, 0)
                        popup.closeButton.alpha = 0F
                        popup.imageView.setImageOrResource(0)

                        val spinner = CircularProgressDrawable(mainActivity).apply {
                            strokeWidth = 5f
                            centerRadius = 30f
                            setColorSchemeColors(Color.WHITE)
                            start()
                        }

                        val imageView = popup.imageView
                        val imageLoader = imageView.context.imageLoader
                        val request = ImageRequest.Builder(imageView.context)
                            .data(promo.url)
                            .target(imageView)
                            .placeholder(spinner)
                            .listener(CloseButtonListener(popup))
                            .build()
                        // Coil loads the image asynchronously, so the popup slides in below
                        // without waiting; CloseButtonListener is told the request's outcome.
                        imageLoader.enqueue(request)

                        showWithSlide(120, 0L, null, popup, popup.dialog, popup.backgroundView, popup.closeButton, null)
                    }
                }

               FragmentNavigator.logAnalyticsEvent("promotions_button_clicked")

            }
            6 -> {
                FragmentNavigator.showFragment(6, "MelreNexMenu")
            }
            11 -> {
                FragmentNavigator.showFragment(6, "GaldeRex")
            }
            28 -> {
                customViews.coinsLabel.animateTextColor(RandomUtils.getColor(
                                          R.color.white),
                            300,
                            1000
                        )
            }
        }
        // Unknown caseIds fall through to here and also return Unit.
        return Unit
    }
}
