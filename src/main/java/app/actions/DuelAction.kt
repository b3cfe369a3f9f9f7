/*
 * Turns an integer id into one deferred step in the duel, dialog and trading screens, run by
 * calling the object with no arguments. Each call to invoke runs the chosen branch again. Nothing
 * is cached, so view and adapter ids build a fresh instance every time. The other branches change
 * shared singletons such as AppServices and AppState and return Unit. The caller has to check the
 * result's type to tell a built object from a finished side effect.
 */
package app.actions

import app.draft.AppServices
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui2.NationAdapter2
import app.adapters.PlayerAdapter
import app.adapters.PlayerCardAdapter2
import app.adapters.SbcIdAdapter
import app.state.AppState
import app.state.StorageKey
import app.state.ScreenMetrics
import app.squad.SocialLinks
import app.ui2.ChooseActionView
import app.ui2.JalveToView
import app.ui2.ProgressScreen
import app.ui2.RankCountdownView
import app.ui4.SeasonRewardView
import app.ui4.RewardDialogView3
import app.ui2.RewardsDialog
import app.ui4.RewardsView
import app.ui3.FragmentUiKt
import app.ui5.PreferenceStore
import app.ui3.BannerHelper as ViewsMixin

/**
 * Numeric dispatch like ScreenAction, for duel, dialog and trading steps. Ids 22, 26, 27 do nothing,
 * and any unlisted id builds a new PlayerAdapter.
 */
class DuelActionInternals(
    val actionId: Int
)
 : () -> Any? {

    /**
     * The layout argument is dropped and only actionId is kept, so both constructors behave the
     * same.
     */
    constructor(constraintLayout: ConstraintLayout, actionId: Int) : this(actionId)

    /**
     * The when is evaluated on every call, so invoking id 7 twice clears waiting and advances the
     * duel by two rounds.
     */
    override fun invoke(): Any? {
        return when (actionId) {
            0 -> (ChooseActionView(AppServices.mainActivity))
            1 -> (JalveToView(AppServices.mainActivity))
            2 -> (RankCountdownView(AppServices.mainActivity))
            3 -> (SeasonRewardView(AppServices.mainActivity))
            4 -> (RewardDialogView3(AppServices.mainActivity))
            5 -> (RewardsDialog(AppServices.mainActivity))
            6 -> (RewardsView(AppServices.mainActivity))
            7 -> {
                // The waiting flag is cleared before nextRound is called, so nextRound already
                // sees the screen as no longer waiting.
                AppServices.duelScreen.waiting = false
                AppServices.duelScreen.nextRound()
                Unit
            }
            8 -> {
                val overlay = AppServices.duelScreen.duelGoalOverlay
                // Fades the duel goal overlay to a target alpha of 0.0F, which is fully
                // transparent, and the helper's return value is discarded.
                app.ui3.fadeAlphaTo(overlay, 250, 500, null, 0.0F, false, null, 124)
                Unit
            }
            9 -> {
                // The flag is set before the dialog is dismissed and the URL is opened, so it
                // stays true even if one of the later calls throws.
                AppState.storeLinkOpened = true
                AppServices.dismissDialog()
                // The store URL is read from PreferenceStore at call time, so it reflects whatever
                // value is saved when the action runs.
                SocialLinks.openUrl(PreferenceStore.getString(StorageKey.downloadNewAppStoreUrl))
                Unit
            }
            10 -> {
                AppState.dialogDismissed = true
                Unit
            }
            11 -> {
                AppState.dialogDismissed = true
                // The main fragment is prepared, then the banner is refreshed, and the fragment is
                // reloaded last, after both of those steps.
                FragmentUiKt.prepare(AppServices.mainFragment)
                val currentFlow = AppState.adView
                // When there is no ad view, the banner refresh is skipped and only the flag and
                // the reload take effect.
                if (currentFlow != null) {
                    ViewsMixin.updateBanner(currentFlow)
                }
                AppServices.mainFragment.reload()
                Unit
            }
            12 -> {
                (AppServices.progressScreenLazy.value as ProgressScreen).show(AppServices.uiConfig.dialogs.animation)
                Unit
            }
            13 -> {
                AppState.dialogDismissed = true
                Unit
            }
            14 -> {
                AppState.dialogDismissed = true
                Unit
            }
            15 -> {
                AppState.dialogDismissed = true
                val currentFlow = AppState.adView
                if (currentFlow != null) {
                    ViewsMixin.updateBanner(currentFlow)
                }
                Unit
            }
            17 -> {
                // Sets the trading fragment's right panel back to fully opaque.
                AppServices.tradingFragment.rightPanel().alpha = 1.0F
                Unit
            }
            18 -> {
                AppState.dialogDismissed = true
                Unit
            }
            19 -> {
                AppState.dialogDismissed = true
                Unit
            }
            20 -> (PlayerCardAdapter2())
            21 -> (SbcIdAdapter())
            22 -> Unit
            26 -> Unit
            27 -> Unit
            // Id 16, any id from 23 to 25, ids above 28 and negative ids all reach this branch and
            // return a new PlayerAdapter.
            28 -> (NationAdapter2())
            else -> (PlayerAdapter())
        }
    }

}
