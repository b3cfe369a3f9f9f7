package app.sync

import app.draft.AppServices

/** Backs up the progress just saved or loaded to the account, when automatic backups are on. */
object SyncManager {
    @JvmStatic fun sync() = AppServices.syncFirebase()
}
