package app.ui.views

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import app.state.ScreenMetrics
import app.ui3.viewId
import pack.PackManager

class RewardCoversView : NotificationBar(AppServices.getMainActivity()) {
    @Suppress("UNCHECKED_CAST")
    val covers: List<RewardCover> by lazy { RewardViewProvider(this, 8).invoke() as List<RewardCover> }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_notification_bar_reward_covers, this)
        this.layoutParams = ConstraintLayout.LayoutParams(-1, (ScreenMetrics.width() * 0.2536).toInt())
    }

    override fun bindContent() {
        // Binds at most three rewards. Covers beyond the number of rewards keep their previous
        // content, and covers must hold at least that many entries.
        AppServices.packsHelper.rewards.take(3).forEachIndexed { index, reward ->
            RewardCover.bindPurchasable(covers.get(index), reward, 12)
        }
    }
}

/** The packs notification reads the store's packs of the day from the packs helper. */
private fun AppServices.getPlayerHelper(): PackManager = packsHelper

/** The packs on sale today, in the store's order. */
private val PackManager.rewards get() = getActivePacks()

/** The covers of the packs notification, cover1 to cover3 in that order (kind 8 of the notification bars' view lookups, which nothing else builds). */
internal class RewardViewProvider(private val self: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        else /* 8 */ -> with(self as RewardCoversView) {
            (1..3).map {
                findViewById<RewardCover>("cover$it".viewId)
            }
        }
    }
}
