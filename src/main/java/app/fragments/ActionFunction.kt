/*
 * Turns a fragment and an ordinal into a zero-argument function, so one class can be passed
 * wherever a `() -> Any?` is expected, such as a lazy initializer. Each call to invoke picks one
 * branch by ordinal and casts the owner to the fragment type that branch needs; if the owner is
 * not that type, the cast throws ClassCastException. Most branches return a view found in the
 * owner's root view, or null if it is absent. A few branches do work instead and return Unit: they
 * submit a username, refresh the evolutions list, or apply a position sort and navigate. Ordinals
 * with no branch of their own fall to the SbcFragment lookup, including 0, 6, 16, 17, 25,
 * negatives and anything above 28.
 */
package app.fragments

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.backup.BackupFragment
import app.callbacks.SbcFragment
import app.core.puzzles.PuzzlesFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.core.squadbuilder.SquadsFragment
import app.draft.AppServices
import app.draft2.DraftFragment
import app.draft2.DraftMenuFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexSquadsFragment
import app.zalbedor.ZalbeDorFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.cards2.DraftPuzzlesFragment
import app.evolutions.EvolutionsFragment
import app.evolutions.EvosStandardMenuFragment
import app.telderix.BannerHolder
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixLtmMenuFragment
import app.telderix.TeldeRixSquadFragment
import app.telderix.PlayerPickFragment
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.objectives.ObjectivesFragment
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecSquadFragment
import app.sbc.TeamNames
import app.state.AppState
import app.state.PlayerSortField
import app.state.StorageKey
import app.models.UserInfo
import app.ui.filters.PositionsFilterFragment
import app.ui3.MessageBanner
import app.ui5.PreferenceStore
import app.ui5.fadeInLoadingDefault
import app.ui5.fadeTo
import app.ui5.getIntTag
import app.ui5.getViewId
import app.ui5.isAlphanumeric
import app.screens.NationUsernameFragment
import com.jaldavan.madfut.R

// Lazily looks up views and runs screen actions for the owning fragment, chosen by ordinal.
class ActionFunction(
    @JvmField val owner: AnimatedFragment,
    @JvmField val ordinal: Int,
) : Function0<Any?> {

    /**
     * The result is a nullable View, a list of nullable TextViews, or Unit, so callers must cast
     * it to what their ordinal produces.
     */
    override fun invoke(): Any? {
        return when (ordinal) {
            // Case 1 looks up its view by a named resource id, while most other lookups use raw
            // numeric ids.
            1 -> {
                val arg = this.owner as app.fragments.PlayerPickFragment
                arg.rootView.findViewById<TextView?>(R.id.choosePlayerButton)
            }
            2 -> {
                // Validates the username and country, then queues the username request.
                val arg = this.owner as NationUsernameFragment
                // The username is lowercased before every check, so "Alice" is validated and sent
                // as "alice". If either field's text is null, invoke returns Unit at once and
                // shows no error.
                val value = arg.usernameField.text?.toString()?.lowercase() ?: return Unit
                val text = arg.nationTextField.text?.toString() ?: return Unit
                // Resolves the typed country to an id by exact, case-sensitive comparison with the
                // display name stored under "nation_" + id. The first match wins. If nothing
                // matches, target stays null, and that is only reported after all username checks
                // pass.
                val nationIds = AppState.getCurrentExtraIds()
                var target: Int? = null
                for (nationId in nationIds) {
                    if (TeamNames.names.get("nation_" + nationId) == text) {
                        target = nationId
                        break
                    }
                }
                // The checks run in a fixed order and stop at the first failure, so only one error
                // shows at a time. The labelled return leaves only this run block, and invoke
                // still returns Unit.
                run checkUsername@{
                    if (value.isEmpty()) {
                        arg.showError("Enter a username.", arg.usernameField, arg.usernameBottomLine)
                        return@checkUsername
                    }
                    if (!isAlphanumeric(value)) {
                        arg.showError("Only English letters [a-z] and digits [0-9] are allowed.", arg.usernameField, arg.usernameBottomLine)
                        return@checkUsername
                    }
                    // Digits are already allowed by the previous check, so this check rejects a
                    // leading digit: "4abc" fails here.
                    if (value[0] < 'a' || value[0] > 'z') {
                        arg.showError("Username must start with an English letter [a-z].", arg.usernameField, arg.usernameBottomLine)
                        return@checkUsername
                    }
                    // Both bounds are inclusive: "abc" (3 characters) fails, "abcd" (4) passes,
                    // and a 13-character name fails.
                    if (value.length < 4 || value.length > 12) {
                        arg.showError("Username must be 4-12 characters long.", arg.usernameField, arg.usernameBottomLine)
                        return@checkUsername
                    }
                    val inappropriateSubstrings = listOf(
                        "anal", "anus", "ballsack", "balls", "bastard", "bitch", "biatch", "bloody",
                        "blowjob", "blow job", "bollock", "bollok", "boner", "boob", "bugger", "buttplug",
                        "clitoris", "clit", "cock", "coon", "crap", "cum", "cunt",
                        "damn", "dick", "dildo", "dyke", "fag", "feck", "fellate",
                        "fellatio", "felching", "fuck", "fudgepacker", "fudge packer", "flange", "goddamn",
                        "hoe", "homo", "jerk", "jizz", "knobend", "labia", "muff",
                        "nigger", "niger", "nigga", "ni99a", "nibba", "niber", "nibber",
                        "penis", "piss", "poop", "prick", "pube", "puss", "queer",
                        "scrotum", "sex", "shit", "slut", "smegma", "spunk",
                        "suck", "swallow", "tosser", "turd", "twat", "vagina",
                        "wank", "whore", "jew", "cancer", "rape", "mom",
                        "mum", "mother", "douche", "cum", "pedo", "dead",
                        "death", "dying", "died", "dies", "isis", "gay",
                        "nazi", "stupid", "retard", "hitler", "covid", "coronavirus"
                    )
                    // This is a substring match anywhere in the name, not a whole-word match, so
                    // "tomomi" is rejected because it contains "mom".
                    if (inappropriateSubstrings.any { value.lowercase().contains(it, false) }) {
                        arg.showError("Inappropriate username. Please change it.", arg.usernameField, arg.usernameBottomLine)
                        return@checkUsername
                    }
                    val nationId = target
                    if (nationId == null) {
                        arg.showError("Enter a valid country name.", arg.nationTextField, arg.nationBottomLine)
                        return@checkUsername
                    }
                    // Only reached once every check passes. The keyboard is hidden and the confirm
                    // control is put into its loading state before the request is built.
                    arg.hideKeyboard()
                    arg.setConfirmLoading(true)
                    // A fresh 10-character random token is stored on the shared userInfo and also
                    // sent as requestId. The stored value and the queued request therefore carry
                    // the same token.
                    AppServices.userInfo.token = ClickerGuard.randomString(10)
                    val token = AppServices.userInfo.token
                    AppServices.userInfo
                    // Users whose badge name is still "specialbadgedefault" get their nation's
                    // badge. For example, nationId 14 gives "nation_badge_14". Any other badge
                    // name is kept unchanged.
                    val badgeName = if (UserInfo.getBadgeName() == "specialbadgedefault") {
                        "nation_badge_" + nationId
                    } else {
                        AppServices.userInfo
                        UserInfo.getBadgeName()
                    }
                    // The badge key has AppState.level appended, so a level of 3 produces the key
                    // "badgeName3".
                    val request = mapOf(
                        Pair("requestId", token),
                        Pair("username", value),
                        Pair("badgeName" + AppState.level, badgeName),
                        Pair("nationId", nationId)
                    )
                    // The document id is the user's authKey, so a repeated submission overwrites
                    // the same queue entry instead of adding another one. The task returned by set
                    // is not observed in this branch.
                    AppState.getFirestore().collection("usernamesQueue").document(AppServices.userInfo.authKey).set(request)
                    Unit
                }
                // Every path through case 2 returns Unit, whether validation failed or the request
                // was queued.
                Unit
            }
            3 -> {
                val arg = this.owner as BackupFragment
                arg.rootView.findViewById<ConstraintLayout?>(2131296404)
            }
            4 -> {
                val arg = this.owner as DraftFragment
                arg.rootView.findViewById<View?>(2131296853)
            }
            5 -> {
                val arg = this.owner as DraftMenuFragment
                arg.rootView.findViewById<View?>(2131298376)
            }
            7 -> {
                val arg = this.owner as SimulationFragment
                arg.rootView.findViewById<ConstraintLayout?>(2131298909)
            }
            8 -> {
                val arg = this.owner as GaldeRexSquadsFragment
                arg.rootView.findViewById<FrameLayout?>(2131297842)
            }
            9 -> {
                val arg = this.owner as ZalbeDorFragment
                arg.rootView.findViewById<ImageView?>(2131296524)
            }
            10 -> {
                val arg = this.owner as ZalbeDorMenuFragment
                arg.rootView.findViewById<ImageView?>(2131298341)
            }
            11 -> {
                val arg = this.owner as DraftPuzzlesFragment
                arg.rootView.findViewById<TextView?>(2131296542)
            }
            12 -> {
                val arg = this.owner as EvolutionsFragment
                arg.rootView.findViewById<View?>(2131298528)
            }
            13 -> {
                val arg = this.owner as EvosStandardMenuFragment
                // The list is refreshed first, so the recycler view fades in with current
                // contents.
                arg.refreshList()
                fadeInLoadingDefault(arg.recyclerView, false, null, null, 7)
                Unit
            }
            14 -> {
                val arg = this.owner as FatalDraftFragment
                arg.rootView.findViewById<ImageView?>(2131298301)
            }
            15 -> {
                val arg = this.owner as FatalMatchFragment
                arg.rootView.findViewById<TextView?>(2131298136)
            }
            18 -> {
                val arg = this.owner as BannerHolder
                arg.rootView.findViewById<TextView?>(2131298199)
            }
            19 -> {
                val arg = this.owner as PlayerPickFragment
                arg.rootView.findViewById<TextView?>(2131296769)
            }
            20 -> {
                val arg = this.owner as TeldeRixLtmMenuFragment
                arg.rootView.findViewById<ImageView?>(2131297927)
            }
            21 -> {
                val arg = this.owner as TeldeRixSquadFragment
                arg.rootView.findViewById<TextView?>(2131297313)
            }
            22 -> {
                val arg = this.owner as PositionsFilterFragment
                // Sorts by position using the positions currently selected in the filter, and only
                // then navigates. The screen being navigated to therefore sees the sorted data.
                AppServices.filterHelper.applySort(arg.selectedPositions, PlayerSortField.position)
                FragmentNavigator.navigateAnimated(7, null)
                Unit
            }
            23 -> {
                val arg = this.owner as ObjectivesFragment
                // Builds the names "rewardAmount1" to "rewardAmount3", resolves each to an id by
                // name, and returns the three views in that order; any of them may be null.
                Array(3) { "rewardAmount" + (it + 1) }.map { val viewId = getViewId(it); arg.rootView.findViewById<TextView?>(viewId) }
            }
            24 -> {
                val arg = this.owner as ZenneTecFragment
                arg.rootView.findViewById<ImageView?>(2131297300)
            }
            26 -> {
                val arg = this.owner as PuzzlesFragment
                // This branch uses requireRootView() rather than the rootView property that the
                // other branches read.
                arg.requireRootView().findViewById<ImageView?>(2131298244)
            }
            27 -> {
                val arg = this.owner as SquadsFragment
                arg.rootView.findViewById<RecyclerView?>(2131298430)
            }
            28 -> {
                val arg = this.owner as SquadBuilderFragment
                arg.rootView.findViewById<ImageView?>(R.id.switchBackgroundHolder)
            }
            else -> {
                // Reached by every ordinal without its own branch, so passing such an ordinal with
                // an owner that is not an SbcFragment throws.
                val arg = this.owner as SbcFragment
                arg.rootView.findViewById<View?>(2131296853)
            }
        }
    }
}
