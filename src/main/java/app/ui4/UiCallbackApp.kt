/*
 * Runs one view step picked by kind, as a callable that can be stored and run later. invoke casts
 * target to the view that kind expects, then either acts on it and returns Unit or returns a child
 * found by id.
 */
package app.ui4

import app.ui2.ChoosePlayerDialog
import com.jaldavan.madfut.customViews.LevelBarView
import app.ui5.ResourceUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.LastFiveGames
import com.jaldavan.madfut.customViews.RewardCover
import app.sbc.postDelayed
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.badge.SpecialBadge
import app.ui5.*

// View lookups and actions shared by several views; [kind] selects which one runs.
class UiCallback(
    val target: View,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            13 -> {
                (target as RewardsPanel).background.setTouchEnabled(true)
                Unit
            }
            17 -> (target as View).findViewById<View>(R.id.card1)
            // The outlines vanish at once while the token cover fades with 300.
            19 -> (target as PlayerCardRevealView).let {
                it.cardOutline.setInvisible(true)
                it.cardOutlineCover.setInvisible(true)
                it.tokenCover.fadeAlpha(300)
                Unit
            }
            27 -> (target as PlayerPickerView).let {
                // Players reach the adapter and the list scrolls only on the first run; later runs
                // just keep loaded true.
                if (!it.loaded) {
                    it.adapter.players = it.players
                    it.recyclerView.smoothScrollWhenLaidOut()
                }
                it.loaded = true
            }
            // Like kind 17, this returns the lookup result, null when the id is absent.
            28 -> (target as View).findViewById<ImageView>(R.id.copyCodeButton)
            else -> Unit
        }
    }
}
