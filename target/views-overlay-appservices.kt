// AppServices
    // ---- views (round 4) ----
    /** The likes and dislikes per player the config listener keeps (ConfigState.likes: "likes,dislikes" by player id). */
    fun likeStore() = firebaseHelper
    /** The duplicates count of the trade intro and the trade's sold players: CoinValues sums the owned players' stored quantities (total) and takes sold or used copies off (decrementUsage). */
    val duplicatesHelper: app.backup2.CoinValues get() = coinValues
    /** The draft's two bonus conditions and their points (the draft ranks' RankPointsStore), as the choose-player cells evaluate them outside Draft Duos. */
    fun bonusRules() = draftBonusPoints
    /** The daily login popup, under the name the rewarded ad's end shows (doubled reward) or hides it by. */
    val zenneTecHelper: app.ui4.DailyLoginView get() = dailyLoginView
    /** Stores the saved squads (a squad challenge's completion saves them with its rewards). */
    fun saveSquads() = savedSquadsHelper.saveSquads()
    /** With automatic backups on, the progress a squad challenge changed is backed up to the account. */
    fun syncFirebase() {
        if (app.ui3.PrefsStore.getBoolean(app.model.StorageKey.backupIsAutomatic)) backupHelper.uploadBackup(true) {}
    }
    /** The cup screen (null until made), whose pager a restarted draft sets back to its first page. */
    val galdeRexNavHelper: app.draft3.GaldeRexFragment? get() = galdeRexFragment
    /** The main menu, as the pack duos squad screen puts its tutorial hand away. */
    @JvmName("homeScreenFn") fun getHomeScreen() = homeScreen
    /** The server config (ConfigState: the config document's values), as the player search reads its excluded colours. */
    fun config() = firebaseHelper
    // ---- end views (round 4) ----

// MainActivity
    // ---- views (round 4) ----
    /** The nav bar menu's sort item; PlayerFilter sets its icon to the sort type once UiFlags.navBarReady. Null until a menu with it is made. */
    var navBarMenuItem: android.view.MenuItem? = null
    // ---- end views (round 4) ----
