package app.bonus

import app.draft.AppServices
import app.config.ConfigTask
import app.state.AppState
import app.model.StorageKey
import app.ui3.PrefsStore
import app.util.MainThread
import app.util.Versions

class ConfigState {
    var stringConfig: HashMap<String,String>? = null
    var booleanConfig: HashMap<String,Boolean>? = null
    var longConfig: HashMap<String,Long>? = null
    var extraConfig: Map<String,Any?>? = null
    var pendingFlags: HashMap<String,Boolean>? = null
    var latestAppVersion: String? = null
    var needsAppUpdate = false
    var revisionCount = 0
    var configUpdateNumber = 0
    var pendingRefresh = false

    /**
     * pendingFlags must be set first, or !! throws. configUpdateNumber is stored only once no flag
     * is still false.
     */
    fun markFlagLoaded(key: String) {
        pendingFlags!![key] = true
        if (!pendingFlags!!.values.contains(false)) {
            //all up-to-date
            PrefsStore.put(configUpdateNumber, StorageKey.configUpdateNumber)
            AppServices.mainMenuFragment?.onConfigUpdated()
            AppServices.mainMenuFragment?.refreshViews()
        }
    }

    fun checkLatestVersion() {
        latestAppVersion = PrefsStore.getString2(key = StorageKey.latestAppVersion)
        // An update is needed only when the stored version compares above "1.1.1". A missing or
        // empty version counts as 0.
        needsAppUpdate = (latestAppVersion?.takeIf { it.isNotEmpty() }?.let { Versions.compare(it, "1.1.1") } ?: 0) > 0
        updateMenuIfNeeded()
    }

    fun updateMenuIfNeeded() {
        if (needsAppUpdate && AppServices.mainMenuFragment != null && AppState.mode == "MainMenu" && AppServices.mainMenuFragment!!.isDisplayed) {
            // Cleared before posting so the prompt is posted once.
            needsAppUpdate = false
            MainThread.post(ConfigTask(this, 3))
        }
    }
}
