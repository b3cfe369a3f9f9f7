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
    /** The pack duos squad screen's bonus info (its bonus area shows it, the summary closes it). */
    val bonusInfo by lazy { app.zennetec.ZenneTecBonusInfo() }
    @JvmName("bonusInfoFn") fun getBonusInfo() = bonusInfo
    /** The reward purchase dialog a partner's offered reward opens on the trading screen (the trading card sets the slot it came from). */
    val purchasePrizeFragment by lazy { app.ui4.PurchaseDialogView(mainActivity) }
    /** The LTM points labels the free LTM points ad counts up: the draft puzzles menu's, the LTM puzzles menu's, and the top bar's (the other LTM menus show the points there). */
    val galdeRexFragmentCompat: app.squad.LtmMenuPoints? get() = app.squad.LtmMenuPoints.of("DraftPuzzlesMenu", com.jaldavan.madfut.R.id.DraftPuzzlesMenu_pointsText)
    val teldeRixHelperCompat: app.squad.LtmMenuPoints? get() = app.squad.LtmMenuPoints.of("PuzzlesMenu", com.jaldavan.madfut.R.id.LTMPuzzlesMenu_pointsText)
    val zenneTecFragmentCompat: app.squad.LtmMenuPoints? get() = app.squad.LtmMenuPoints(customViews, com.jaldavan.madfut.R.id.level_progress_bar_ltm_points)
    /** The pack duos match, whose countdown (timerLocked once its screen was left) the partner's ad extends. */
    fun account() = zenneTecFragment
    /** The per-level draft state (formation, started, bonus rank reached) and the game launcher the mode selection opens a game with. */
    val draftRepository by lazy { DraftLevelStore() }
    @JvmName("draftRepositoryFn") fun getDraftRepository() = draftRepository
    val gameLauncher by lazy { GameLauncher() }
    @JvmName("gameLauncherFn") fun getGameLauncher() = gameLauncher
    /** The draft screen, as the formation picker stores the level's formation, places its cards and refreshes its summary. */
    fun squad() = draftFragment
    fun squadSummary() = draftFragment
    /** The pack duos state, whose points config (ratings) gives the rating points the bingo board's rating section counts up. */
    fun getStore() = zenneTecState
    // ---- end views (round 4) ----

// MainActivity
    // ---- views (round 4) ----
    /** The nav bar menu's sort item; PlayerFilter sets its icon to the sort type once UiFlags.navBarReady. Null until a menu with it is made. */
    var navBarMenuItem: android.view.MenuItem? = null
    // ---- end views (round 4) ----
