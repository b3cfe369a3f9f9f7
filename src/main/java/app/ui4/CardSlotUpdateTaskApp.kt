package app.ui4

import android.widget.TextView
import app.backup2.SwapOverlay
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.state.DateMode
import app.model.Location
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.getIntTag
import app.ui5.setInvisible
import app.jalmenex.PackOpenerFragment
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne

/**
 * Deferred UI action on two captured values; [kind] selects the action.
 */
class CardSlotUpdateTask(
    val kind: Int,
    val first: Any,
    val second: Any,
) : () -> Unit {
    /**
     * kind 0, 1 and 2 pick their own branch and any other value means a squad card tap. first and
     * second are cast to the types each branch expects, so a mismatched pair throws
     * ClassCastException.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                val dialog = first as GaldeRexOneOnOneDialog
                val cell = second as CellGaldeRexOneOnOne
                dialog.cardLeft.set(cell.card.player)
                dialog.emptyCardLeft.fadeAlpha(300)
                // The shimmer runs only when the fade ends, so it never starts while cardLeft is still
                // appearing.
                dialog.cardLeft.fadeTo(500, onEnd = { dialog.cardLeft.showShimmer() })
            }
            2 -> {
                val packOpenerFragment = first as PackOpenerFragment
                val playerId = second as String
                // The fade is skipped during a jalmenex, when the top card has changed since the id
                // was captured, or when another screen is current.
                if (!packOpenerFragment.jalmenexRunning && playerId == packOpenerFragment.getTopCardPlayer().uniqueId() && AppState.lastValue == "PackOpener") {
                    packOpenerFragment.getTopCard().position.fadeTo(700L)
                }
            }
        }
    }
}
