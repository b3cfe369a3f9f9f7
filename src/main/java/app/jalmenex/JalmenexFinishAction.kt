/*
 * Runs one of five steps by kind against the shared PackOpenerFragment. Kind 0 sets the title,
 * kinds 1 to 3 return views from the root view, and any other kind hides the five top-screen
 * position views. Every kind except the lookups returns Unit.
 */
package app.jalmenex

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.state.PackSource
import app.ui5.*
import com.jaldavan.madfut.R

// Jalmenex screen callbacks, chosen by kind: title text, lazy view lookups and hiding the top-screen position.
class JalmenexFinishAction(val screen: PackOpenerFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // A reward-query plan takes precedence over store availability. For example, a store
            // pack with balance 3 shows "3 " followed by the model name with "s" appended.
            screen.setTitleContent(null, when {
                AppState.planType == PackSource.rewardQuery -> AppState.currentRewardQuery.describe(true)
                PackOpenerFragment.isStorePackAvailable() -> "${AppServices.wallet.balance.value()} ${AppState.dotdModel.name}s"
                else -> AppState.dotdModel.name
            })
            Unit
        }
        1 -> screen.rootView.findViewById<ConstraintLayout>(R.id.guideLineBottom)
        2 -> screen.rootView.findViewById<ImageView>(R.id.textCoins)
        3 -> screen.rootView.findViewById<View>(R.id.pack)
        else -> {
            // These hide the same position views that JalmenexPositionAction's last kind shows.
            screen.jalmenexTopScreenPosition.setInvisible(true)
            screen.jalmenexTopScreenPositionBlackCoverLeft.setInvisible(true)
            screen.jalmenexTopScreenPositionBlackCoverRight.setInvisible(true)
            screen.jalmenexTopScreenPositionTriangleLeft.setInvisible(true)
            screen.jalmenexTopScreenPositionTriangleRight.setInvisible(true)
            Unit
        }
    }
}
