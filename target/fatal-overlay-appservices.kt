    // ---- fatal (round 5) ----
    /** The Draft Duos screen, as the card selection previews chemistry on it. */
    fun duosScreen() = zalbeDorFragment
    /** The draft puzzles' card taps, chooser and submit hint. */
    val draftPuzzleHelper by lazy { app.cards2.DraftPuzzleHelper() }
    fun puzzleHelper() = draftPuzzleHelper
    /** The chemistry dialog (a player's club, league and nation links in a squad); bindPlayer shows it. */
    val chemistryDialogView by lazy { app.ui4.ChemistryDialogView(mainActivity) }
    val lazyCachedFlags: app.ui4.ChemistryDialogView get() = chemistryDialogView
    fun lazyCachedFlags() = chemistryDialogView
    /** The draft the league plays with (the draft screen), as the league button checks it. */
    fun getDraftSession() = draftFragment
    /** The saved squads of the current level are read before the league checks for a squad. */
    fun initDraft() = savedSquadsHelper.loadSquads()
    /** The level bar (coins, points), synced after rank rewards are claimed. */
    fun profileManager() = alertDialog
    /** The app's background: the main activity's root layout. */
    fun backgroundView(): android.view.View = mainActivity.rootLayout
    /** The level bar (level, coins, cards) under the names the league table and the duos match call it by. */
    fun getTabBar() = alertDialog
    fun tabBar() = alertDialog
    /** The card theme (colours and images by card colour) the draft puzzles apply to their cards. */
    fun cardTheme() = cardColorHelper
    /** The main menu, refreshed once a year change has reloaded the helpers (the year switch runs from it). */
    fun homeHelper() = mainMenuFragment!!
    // ---- end fatal (round 5) ----
