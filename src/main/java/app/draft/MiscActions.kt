/*
 * Maps an integer action code to one step of app behavior: codes 0 to 10 either run a side effect
 * on shared state in AppState and AppServices and return Unit, or construct and return an object.
 * Any other code is passed to MiscActions with the same number, which is invoked at once, and its
 * result is returned. The return type is Any, so callers must know which code yields which type
 * and cast.
 */
package app.draft

import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.ui2.CollectionAdapter
import app.ui4.ConnectingOverlay
import app.ui4.PenaltyShootoutDialog
import app.dialogs.PromotionImageListener
import app.extensions.animateDialogIn
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.toggleBanner
import app.sbc.cancelPosted
import app.sbc.postDelayed
import app.state.AppState
import app.market.FragmentNavigator
import coil.load
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Each action code either runs a side effect and returns Unit or builds and returns a value; codes
 * from 11 up are handed to MiscActions (11 the 2001 epoch seconds, 12 up the penalty lines).
 */
class MiscActionsInternals(val action: Int) : () -> Any {
    /**
     * Branches that only act end with Unit, so every code produces a non-null value.
     */
    override fun invoke(): Any = when (action) {
        0 -> {
            // The busy flag is set before the modal screen is hidden.
            AppState.isBusy = true
            AppServices.modalScreen().hide()
            Unit
        }

        // Each call builds a new instance on the main activity; nothing is cached.
        1 -> ConnectingOverlay(AppServices.mainActivity)

        2 -> PenaltyShootoutDialog(AppServices.mainActivity)
        // Codes 3 and 10 do nothing and return Unit.
        3 -> Unit
        4 -> {
            val promotions = AppServices.promotionsHelper
            // The promotions flow runs only on the latest level; otherwise nothing changes and no
            // event is logged.
            if (AppState.isLatestLevel()) {
                // The promotions button and the main menu buttons are locked, and the menu's
                // pending task is cancelled; mainMenu!! throws if no main menu is set.
                promotions.button.setInteractive(false)
                AppServices.mainMenu!!.buttonsDisabled = true
                AppServices.mainMenu!!.cancelPendingTask()
                val promotionsDialog = AppServices.promotionsDialog
                val runnableShowClose = promotionsDialog.runnableShowClose
                // Only the first promotion is shown. With an empty list the buttons stay locked
                // and no dialog opens, but the click is still logged.
                val promotion = AppServices.promotionsHelper.promotions.firstOrNull()
                if (promotion != null) {
                    // Cancelling before reposting makes the close runnable fire 5,000 ms after
                    // this call, even if an earlier post was still pending.
                    runnableShowClose.cancelPosted()
                    runnableShowClose.postDelayed(5_000)
                    // Scroll position, close button opacity and image are reset so nothing from a
                    // previous showing remains.
                    promotionsDialog.scrollView.scrollTo(0, 0)
                    promotionsDialog.closeButton.alpha = 0f
                    promotionsDialog.imageView.setImageOrResource(0)
                    // Spinner shown while the promotion image loads.
                    val progressDrawable = CircularProgressDrawable(AppServices.mainActivity)
                    progressDrawable.strokeWidth = 5f
                    progressDrawable.centerRadius = 30f
                    // Color int -1 is 0xFFFFFFFF, opaque white.
                    progressDrawable.setColorSchemeColors(-1)
                    progressDrawable.start()
                    // Coil shows the spinner until the image arrives and reports the result to a
                    // PromotionImageListener bound to this dialog.
                    promotionsDialog.imageView.load(promotion.url) {
                        placeholder(progressDrawable)
                        listener(PromotionImageListener(promotionsDialog))
                    }
                    animateDialogIn(120, 0L, promotionsDialog, promotionsDialog.dialog, promotionsDialog.background, promotionsDialog.closeButton, null, null)
                }
                FragmentNavigator.logEvent("promotions_button_clicked")
            }
            Unit
        }

        5 -> {
            FragmentNavigator.showFragment(6, "EvosStandardMenu")
            Unit
        }
        6 -> {
            AppState.adView?.toggleBanner()
            Unit
        }
        7 -> CollectionAdapter()
        8 -> FirebaseDatabase.getInstance(FirebaseApp.getInstance(), "https://game-default-rtdb.firebasedatabase.example/").reference
        9 -> {
            AppServices.syncManager().sync()
            Unit
        }
        10 -> Unit
        else -> MiscActions(action)()
    }
}
