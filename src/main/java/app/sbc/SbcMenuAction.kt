/*
 * Wraps an integer index as a parameterless function, so a caller can store one of many unrelated
 * actions and run it later; invoke picks the action through a single when expression on the index.
 * The constructor only stores the index. Every action reads the shared AppServices, AppState and
 * related singletons at invoke time, so they must be ready then, not when the object is built.
 * Branches that only cause side effects return Unit, so every call still yields an Any? value.
 */
package app.sbc

import app.draft.AppServices
import app.adapters.MessageIdAdapter
import app.market.FragmentNavigator
import app.challenge3.SbcGroup
import app.model.AppDefaults
import app.state.AppState
import app.state.ScreenMetrics
import app.state.Side
import app.squad.AdsManager
import app.squad.SocialLinks
import app.trading.TradingFragment
import app.ui.DialogAction
import app.ui.TradingPanelView
import app.ui4.GaldeRexGuessDialog
import app.ui2.ListRefreshAction
import app.ui4.MessageBoxView
import app.ui4.HeaderView
import app.ui4.PlayerPickerView
import app.ui4.RatingDialogView
import app.ui4.ClubLeagueView
import app.ui3.animateTranslation
import app.ui3.hide
import app.ui3.setVisible
import app.ui3.showPopup
import app.util.RandomUtils
import app.util.Sentinel
import app.util.SizeUtils
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase

/**
 * Each index selects one unrelated action, and the return type differs by index: Unit, a list of
 * strings, a number, a view or a database reference. Any index outside 0..28, negatives included,
 * falls to the else branch and builds a PlayerPickerView.
 */
class SbcMenuActionInternals(val index: Int) : () -> Any? {

    constructor(fragment: TradingFragment, index: Int) : this(index)

    /**
     * Indexes 1, 2, 3 and 20 have no branch, so, like values outside 0..28, they build a
     * PlayerPickerView. Nothing is cached: each call repeats its side effects or builds a new
     * object.
     */
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                // The page state is set before navigation starts, so anything that reads
                // AppState.pageState while the SBCGroups screen opens already sees the madfut
                // kind.
                AppState.pageState = SbcGroup.LeagueKind.madfut
                FragmentNavigator.navigate(6, "SBCGroups")
                Unit
            }
            4 -> {
                // Loading is ensured before the ad manager's reward amount is read and rolled; the
                // roll result is narrowed to Int before it is returned.
                AppServices.ensureLoaded()
                RandomUtils.roll(AdsManager.getInstance().rewardAmount).toInt()
            }
            // Safe calls mean the resolver receives null when mainMenu or its root view is null,
            // instead of this branch throwing.
            5 -> SizeUtils.resolve(AppServices.mainMenu?.rootView?.height)
            // Reads a boolean resource from the main activity by its numeric id and returns it.
            6 -> AppServices.mainActivity.resources.getBoolean(2130968582)
            7 -> AppDefaults.create()
            8 -> {
                AppServices.infoPopup.dismiss()
                Unit
            }
            9 -> {
                // The cells are hidden first, the slide then starts, and the squad scroll view and
                // formation preview are reset in the same call. The DialogAction built with 7 is
                // passed to the animation as one of its arguments.
                val formationDialog = AppServices.formationDialog
                for (cell in formationDialog.cells) {
                    cell.setVisible(false)
                }
                // Slide the dialog up off the screen
                formationDialog.animateTranslation(0, -ScreenMetrics.screenHeight(), 200, null, null, DialogAction(formationDialog, 7), 56)
                AppServices.squadScreen.scrollView.scrollTo(0, 0)
                AppServices.formationPreview.reset()
                Unit
            }
            10 -> {
                // Navigation runs before the trading popup is dismissed; index 17 dismisses the
                // same popup without navigating.
                FragmentNavigator.navigate(4, "Trading")
                AppServices.tradingPopup.dismiss()
                Unit
            }
            // Returns the shared sentinel object rather than Unit; index 12 returns Unit and has
            // no side effect.
            11 -> Sentinel.VALUE
            12 -> Unit
            // The text tables for indexes 13 to 16 hold upper-case placeholders such as CUPNAME,
            // HOMETEAM, AWAYTEAM, PLAYER, OPP, TEAM and AGGSCORE, which this class never replaces.
            // Text between carets in index 15 is also returned as written. A new list is built on
            // each call.
            13 -> listOf("Welcome to the Final of CUPNAME! HOMETEAM and AWAYTEAM will fight for the iconary trophy.")
            14 -> listOf(
                "PLAYER is shown a straight red after a dangerous lunge on OPP.",
                "PLAYER deliberately takes down OPP who would be 1-on-1 with the keeper.",
                "PLAYER commits a very dangerous foul and is sent off.",
                "Following a VAR review, PLAYER is given the marching orders.",
                "PLAYER completely loses it and is shown a red card.",
                "PLAYER gets frustrated and kicks OPP's legs from behind.",
                "PLAYER's reckless challenge earns a red card.", "PLAYER hits OPP in the head with an elbow.",
                "PLAYER hits out at an opponent and catches them in the face.",
                "PLAYER is sent off for a nasty challenge on OPP.",
                "PLAYER gets into an aggressive altercation, and is sent off.",
                "PLAYER slides in late with a high boot, and is shown a red card.",
                "PLAYER loses the ball, and pushes the opponent in the back in frustration.",
                "PLAYER is shown a red card for lunging on opponent's ankle with the studs. ",
                "PLAYER is shown a red card for a dangerous foul.",
                "PLAYER reacts angrily to referee's decision and gets sent off.",
                "PLAYER stops a dangerous run by OPP with a deliberate foul.",
                "PLAYER is sent off for denying a clear goal-scoring opportunity",
                "PLAYER is shown a red card for a deliberate handball just outside the box."
            )
            15 -> listOf(
                "There is nothing that separates the teams after 2 games, and it will go to a ^penalty shoot-out^!",
                "The teams finish level on aggregate, and it will be decided in a ^penalty shoot-out^!",
                "It ends AGGSCORE on aggregate after Extra Time, and it goes to a ^penalty-shootout^!",
                "The score is still level on aggregate, and we have a ^penalty shoot-out^ to see who will progress.",
                "We are heading to a ^penalty shoot-out^ after Extra Time ends without a goal."
            )
            16 -> listOf(
                "PLAYER misses a great chance for TEAM.", "PLAYER loses possession.",
                "PLAYER should have done better.", "PLAYER fails to take advantage of a great opportunity.",
                "PLAYER couldn't advance the attack.", "The chance is gone.", "But it comes to nothing.",
                "But the attack fizzles out.", "PLAYER makes a poor touch and the chance is lost.",
                "TEAM lose possession.", "Referee stops the attack for a foul.",
                "TEAM cannot make anything out of it.", "But the ball goes out of play.",
                "The final pass is not accurate.", "PLAYER couldn't make it count.",
                "It's poor from PLAYER, and the chance is gone.",
                "TEAM are wasteful and miss a great opportunity.", "PLAYER loses the ball under pressure.",
                "It's not the best effort from PLAYER.", "TEAM's attack comes to nothing.",
                "PLAYER wastes a great chance.", "A fantastic chance is wasted.", "TEAM lose the ball.",
                "TEAM cannot convert the chance into a goal.", "PLAYER fails to score from a good spot.",
                "TEAM's chance comes to nothing.", "TEAM cannot finish a good attack."
            )
            17 -> {
                AppServices.tradingPopup.dismiss()
                Unit
            }
            18 -> {
                // The click is logged before the update dialog closes and the app store link
                // opens.
                FragmentNavigator.logEvent("update_app_clicked")
                AppServices.closeUpdateDialog()
                SocialLinks.openSocialLink(SocialLinks.SocialLink.appStore)
                Unit
            }
            // Returns a reference to the root of the database at a fixed location for the default
            // Firebase app. FirebaseDatabase.getInstance hands back the same instance for the same
            // app and location, so repeated calls reuse it.
            19 -> FirebaseDatabase.getInstance(FirebaseApp.getInstance(), "https://scores-db.example/").reference
            21 -> {
                // A null AppState.view makes this branch a no-op.
                AppState.view?.hide()
                Unit
            }
            22 -> {
                AppServices.squadScreen.refresh()
                Unit
            }
            // Indexes 23 to 28 and the else branch each construct a new view with the main
            // activity as its context and return it to the caller.
            23 -> TradingPanelView(AppServices.mainActivity)
            24 -> ClubLeagueView(AppServices.mainActivity)
            25 -> RatingDialogView(AppServices.mainActivity)
            26 -> HeaderView(AppServices.mainActivity)
            27 -> GaldeRexGuessDialog(AppServices.mainActivity)
            28 -> MessageBoxView(AppServices.mainActivity)
            else -> PlayerPickerView(AppServices.mainActivity)
        }
    }
}
