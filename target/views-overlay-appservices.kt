// AppServices
    // ---- views (round 4) ----
    /** The likes and dislikes per player the config listener keeps (ConfigState.likes: "likes,dislikes" by player id). */
    fun likeStore() = firebaseHelper
    /** The duplicates count of the trade intro and the trade's sold players: CoinValues sums the owned players' stored quantities (total) and takes sold or used copies off (decrementUsage). */
    val duplicatesHelper: app.backup2.CoinValues get() = coinValues
    /** The draft's two bonus conditions and their points (the draft ranks' RankPointsStore), as the choose-player cells evaluate them outside Draft Duos. */
    fun bonusRules() = draftBonusPoints
    // ---- end views (round 4) ----

// MainActivity
    // ---- views (round 4) ----
    /** The nav bar menu's sort item; PlayerFilter sets its icon to the sort type once UiFlags.navBarReady. Null until a menu with it is made. */
    var navBarMenuItem: android.view.MenuItem? = null
    // ---- end views (round 4) ----
