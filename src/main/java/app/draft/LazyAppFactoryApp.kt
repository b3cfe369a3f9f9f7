package app.draft

import app.ui3.ConfirmDialog
import app.ui4.RewardsDialogView2
import app.state.AppState
import app.state.StorageKey
import app.state.InviteType
import app.ui5.PreferenceStore
import app.ui5.AppUtils
import app.util.ValueConverter
import app.ui5.slideIn
import android.view.View
import com.jaldavan.madfut.customViews.FatalPickScreen

/**
 * Each index picks one entry: view entries return the new view and action entries return Unit.
 * Only the kinds app code constructs are here (3, 9, 13, 15); the others stay in
 * LazyAppFactoryInternals, which the build leaves out. Kind 15 is written as the else branch, so
 * any other value runs it too.
 */
class LazyAppFactory(@JvmField val index: Int) : () -> Any? {

    /**
     * The owner argument is ignored; only the index is kept.
     */
    constructor(owner: Any?, index: Int) : this(index)

    override fun invoke(): Any? {
        when (index) {
            // The fatal match's result after its extra round (app.ui3.FatalPickRoundResult).
            3 -> { FatalPickScreen.showResults(); return Unit }
            9 -> {
                val binding = AppServices.rewardsPanel
                // Interaction is switched off before the dialog slides in. In this class, only
                // entries 4 and 5 (now in LazyAppFactoryInternals) set it back to true.
                AppState.interactionEnabled = false
                binding.timestamp.setText(AppServices.backupHelper.formatBackupTime("dd/MM/yy h:mm a"))
                binding.cardsLabel.setText(AppUtils.formatWithCommas(ValueConverter.toInt(0, AppServices.backupHelper.backupData.get("numCards"))))
                binding.objectivesLabel.setText(AppUtils.formatWithCommas(ValueConverter.toInt(0, AppServices.backupHelper.backupData.get("numObjectives"))))
                binding.sbcsLabel.setText(AppUtils.formatWithCommas(ValueConverter.toInt(0, AppServices.backupHelper.backupData.get("numSBCs"))))
                val panel = binding.dialog
                val outsideBg = binding.background
                slideIn(124, 0L, binding, panel, outsideBg, null, null, null)
                return Unit
            }
            13 -> return AppServices.getMainActivity().mainLayout as View
            else /* 15 */ -> {
                var dialog = AppServices.getAlertDialog()
                // The level gate comes before the random-trading flag, so an under-level player
                // sees the level message even while trading is disabled.
                if (dialog.levelValue < dialog.levelRequirement) {
                    ConfirmDialog.showDialog(AppServices.getDialogHost(), "LEVEL " + AppServices.getAlertDialog().levelRequirement + " REQUIRED", "You must be Level " + AppServices.getAlertDialog().levelRequirement + " or above to access Trading.", "OK", 1, null, null, null, 0, null, 2032)
                } else if (PreferenceStore.getBoolean(6, StorageKey.isRandomTradingDisabled)) {
                    ConfirmDialog.showDialog(AppServices.getDialogHost(), "TEMPORARILY UNAVAILABLE", "Random trading is temporarily unavailable. We apologize for the inconvenience.", "OK", 1, null, null, null, 0, null, 2032)
                } else {
                    // Random trading starts through the online loading dialog, which searches for
                    // a trading partner.
                    var service = AppServices.loadingHelper
                    var type = InviteType.tradingRandom
                    service.startLoading(type)
                }
                return Unit
            }
        }
    }
}
