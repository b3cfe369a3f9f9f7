package app.screens

import app.backup.BackupConfirmFragment
import app.backup.RestoreBackupAction
import app.draft.AppServices
import app.market.FragmentNavigator
import app.models.UserInfo
import app.ui5.setInteractive
import app.ui5.setInvisible

/**
 * The app's branches of the merged deferred action (the others stay in
 * DeferredViewActionInternals): kind 0 starts the Google sign-in from the auth screen, kind 1
 * starts restoring the backup the confirm screen shows.
 */
class DeferredViewAction(val target: Any?, val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val fragment = target as AuthFragment
                fragment.playGamesButton.setInteractive(false)
                fragment.spinner.setInvisible(false)
                fragment.warningArea.setInvisible(true)

                AppServices.getUserInfo()
                val launcher = fragment.signInLauncher
                launcher?.let {
                    AppServices.getUserInfo()
                    it.launch(UserInfo.getClient().signInIntent)
                }
                Unit
            }
            1 -> {
                val fragment = target as BackupConfirmFragment
                fragment.confirmButton.setInteractive(false)
                fragment.confirmButtonLabel.setInvisible(true)
                fragment.confirmButtonSpinner.setInvisible(false)
                FragmentNavigator.postDelayed(5) { RestoreBackupAction(fragment, 1).invoke() }
                Unit
            }
        }
        return Unit
    }
}
