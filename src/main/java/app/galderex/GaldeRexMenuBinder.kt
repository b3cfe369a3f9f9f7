/*
 * Dispatches on a fixed kind number, so one class serves as several view lookups of the draft cup
 * screen and also as the confirm callback of the claim rewards dialog. Kinds 0 to 2, 4 and the
 * default return views found in the fragment's root view, and kind 4 returns a list of two text
 * views. Kind 3 ends the cup: it removes the back listener, records the win and the date, grants
 * the rewards once, saves, and refreshes the fragment.
 */
package app.galderex

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.model.StorageKey
import app.model.grantRewards
import app.ui3.removeBackListener
import com.jaldavan.madfut.R
import java.text.SimpleDateFormat
import java.util.Date

/** View lookups and the reward claim of the draft cup screen. */
internal class GaldeRexMenuBinder(
    private val fragment: GaldeRexFragment,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.rootView.findViewById<TextView>(R.id.cupRewardsHeader)
        1 -> fragment.rootView.findViewById<ImageView>(R.id.onboardingBonusIcon1)
        2 -> fragment.rootView.findViewById<View>(R.id.screenBlocker)
        3 -> {
            fragment.removeBackListener()
            AppServices.galdeRex.isChampion = true
            // The date uses a two-digit day, month and year separated by dots, and it is
            // overwritten every time kind 3 runs, even after the rewards were claimed.
            AppServices.galdeRex.completionDate = SimpleDateFormat("dd.MM.yy").format(Date())
            // rewards are handed out only once per cup
            if (AppServices.galdeRex.isChampion && !AppServices.galdeRex.rewardsClaimed) {
                AppServices.stats.addGaldeRexWin()
                AppServices.stats.save()
                AppServices.galdeRex.rewards.grantRewards()
                // The flag is set before the save on the next line, so the stored cup state
                // carries it and a later run of kind 3 skips this block.
                AppServices.galdeRex.rewardsClaimed = true
                AppServices.draftCupsHelper.save()
                AppServices.championRewards.showRewards(AppServices.galdeRex.rewards)
                AppServices.specialBadgesHelper.unlock(StorageKey.specialBadgeGaldeRexInvincibles)
            }
            // The refresh runs whether or not rewards were granted in this call.
            fragment.refreshUi()
            Unit
        }
        4 -> listOf(R.id.teamNameText, R.id.winningsText).map {
            fragment.rootView.findViewById<TextView>(it)
        }
        else -> fragment.rootView.findViewById<ConstraintLayout>(R.id.closeScene)
    }
}
