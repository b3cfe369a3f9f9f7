/*
 * Handles GameModeSelectorView actions by type. Type 0 is the online choice: it shows a
 * no-internet dialog when AppState.flagW is false, forwards the selector's mode to a pending auth
 * flow, or otherwise records the mode as online and opens a loading screen for the matching room.
 * Type 2 ends the online button's slide-in. Types 1 and 3 hide or slide out the selector and show
 * another fragment, and other types return a view by id.
 */
package app.ui2

import android.widget.ImageView
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.model.RoomType
import app.ui3.popIn
import app.ui3.setHidden
import app.ui3.setTouchEnabled
import app.ui.views.MessageDialog

class FatalButtonAction(private val owner: GameModeSelectorView, private val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                if (!AppState.flagW) {
                    MessageDialog.show(
                        AppServices.squadHelper,
                        title = "NO INTERNET",
                        message = "Please check your internet connection.",
                        button0 = "OK",
                    )
                } else if (AppServices.authHelper.isPending) {
                    owner.slideOut()
                    AppServices.authHelper.handlePending(owner.mode)
                } else {
                    owner.slideOut()
                    // AppState.mode is set first because the analytics event name below is built
                    // from its lowercased text plus _selected_online.
                    AppState.mode = owner.mode
                    AppState.onlineSelected = true
                    // Any mode other than fatalDraft or fatalMyClub loads the melreNex room.
                    val roomType = when (owner.mode) {
                        GameMode.fatalDraft -> RoomType.fatalDraft
                        GameMode.fatalMyClub -> RoomType.fatalMyClub
                        else -> RoomType.melreNex
                    }
                    AppServices.statsHelper.showLoading(roomType)

                    FragmentNavigator.logAnalyticsEvent("${AppState.mode.toString().lowercase()}_selected_online")
                }
            }

            1 -> {
                owner.setHidden(true)
                FragmentNavigator.showFragment("TeldeRix")
            }

            2 -> {
                owner.onlineButton.setTouchEnabled(true)
                // The classic image is placed flush with the online button's right edge, since
                // buttonX is that button's left edge, and only then popped in.
                owner.classicImage.x = owner.buttonX + owner.onlineButton.width
                owner.classicImage.popIn(.5f, 300)
            }

            3 -> {
                owner.slideOut()
                FragmentNavigator.showFragment("DraftCupsMenu")
            }

            else -> return owner.findViewById<ImageView>(2131297045)
        }
        return Unit
    }
}
