package app.ui3

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft.ViewFinders
import app.state.ScreenMetrics
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

/**
 * The packs notification of the banner queue: the store's packs of the day on three covers (the
 * form of app.ui.views.RewardCoversView for this package's bars).
 */
class RewardCoversRow : NotificationBar(AppServices.mainActivity) {
    /** cover1 to cover3, in slot order (ViewFinders kind 24). */
    @Suppress("UNCHECKED_CAST")
    val covers: List<RewardCover> by lazy { ViewFinders(this, 24)() as List<RewardCover> }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_notification_bar_reward_covers, this)
        layoutParams = ConstraintLayout.LayoutParams(-1, (ScreenMetrics.viewWidth * 0.2536).toInt())
    }

    /** Binds at most three packs; covers past the number of packs keep their earlier content. */
    override fun refresh() {
        AppServices.packsHelper.getActivePacks().take(3).forEachIndexed { index, pack ->
            RewardCover.bindPurchasable(covers[index], pack, 12)
        }
    }
}
