package app.screens

import app.backup.BackupConfirmFragment
import app.backup2.AdManager
import app.core.puzzles.PuzzlesMenuFragment
import app.draft.AppServices
import app.draft.MenuLambda as CompletionAction
import app.draft3.DraftCupsFragment
import app.zalbedor.ZalbeDorRanksFragment
import app.jalveto.JalveToFragment2
import app.state.RewardTrigger
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import android.widget.ImageView
import app.fragments.rootView

/**
 * The app's branches of the merged lookup (the others stay in LazyLookupInternals): the nation
 * image of the username screen, the backup confirm screen's refresh, the cups' date filter, the
 * ranks list fade-in, the free points of the LTM menu and the puzzles menu's top image. The target
 * must be the type cast for its kind.
 */
class LazyLookup(private val target: Any?, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> return (target as NationUsernameFragment).rootView.findViewById<ImageView>(R.id.nation_image)
            1 -> {
                (target as BackupConfirmFragment).updateUi()
                return Unit
            }
            4 -> {
                val fragment = target as DraftCupsFragment
                fragment.highlightFilter(fragment.filterSortByDate)
                return Unit
            }
            7 -> {
                val fragment = target as ZalbeDorRanksFragment
                // The list and the spinner fade over the same 250 ms.
                fragment.recyclerView.fadeTo(250, onEnd = CompletionAction(7))
                fragment.spinner.fadeAlpha(250)
                return Unit
            }
            18 -> {
                val f = target as JalveToFragment2
                if (!AppServices.getRewardedAds().isLoaded()) {
                    val banner = AppServices.getLoginDialog()
                    AppServices.getRewardedAds()
                    banner.show(2000L, AdManager.getAdLoadErrorMessage())
                } else {
                    f.getRewardedButton().setInvisible(true)
                    f.getRewardedButton().clearPulse()
                    AppServices.getRewardedAds().show(RewardTrigger.ltmMenuFreePoints)
                }
                return Unit
            }
            23 -> return (target as PuzzlesMenuFragment).rootView.findViewById<ImageView>(R.id.promoMenuTopImage)
        }
        return Unit
    }
}
