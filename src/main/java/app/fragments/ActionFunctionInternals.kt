/*
 * Runs one deferred action or lookup on a screen, picked by the ordinal fixed at construction.
 * invoke casts the owner to the screen class its ordinal expects, so an owner of another class
 * throws ClassCastException. Action ordinals return Unit, ordinal 6 returns the found RecyclerView
 * or null, and any other ordinal returns null. The work reads and changes the owner's views and
 * the shared AppServices, AppState and PreferenceStore objects.
 */
package app.fragments

import app.market.AnimatedFragment

import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.draft2.LeagueTableFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.zennetec.ZenneTecSquadFragment
import app.state.AppState
import app.state.StorageKey
import app.ui3.MessageBanner
import app.ui5.PreferenceStore
import app.ui5.fadeInLoadingDefault
import app.ui5.fadeTo
import app.ui5.getIntTag

/**
 * The ordinals of the merged ActionFunction that no caller constructs: 0 faded in a screen's list,
 * 6 found the league table's leaderboard list, 16 emptied the fatal my-club squad, 17 dropped the
 * blinking card's shadow and 25 showed the ZenneTec squad bonus banner. ActionFunction keeps the
 * ordinals the app builds.
 */
class ActionFunctionInternals(
    @JvmField val owner: AnimatedFragment,
    @JvmField val ordinal: Int,
) : Function0<Any?> {
    /**
     * The Any? result lets one class stand for both lazy view lookups and plain actions.
     */
    override fun invoke(): Any? {
        return when (ordinal) {
            0 -> {
                val arg = this.owner as ScreenHost
                fadeInLoadingDefault(arg.recyclerView, false, null, null, 6)
                Unit
            }
            6 -> {
                val arg = this.owner as LeagueTableFragment
                arg.leaderboardView.findViewById<RecyclerView?>(2131296393)
            }
            // The cards are reset before the squad ids are cleared, and only then are the links
            // redrawn, so the links are drawn on the emptied cards with the current formation.
            16 -> {
                val arg = this.owner as FatalMyClubSquadFragment
                for (element in arg.cards) {
                    element.resetDisplay()
                }
                arg.topArea.reset()
                arg.squadIds.clear()
                AppServices.cardLinker.link(arg.cards, arg.formationName, arg.linksArea)
                Unit
            }
            17 -> {
                val arg = this.owner as MelreNexFragment
                // Both lookups index cards by the int tag of AppState.blinkingCard, so that tag
                // must be a valid index into cards.
                arg.cards.get(getIntTag(AppState.blinkingCard)).setElevation(0.0f)
                val shadow = arg.cards.get(getIntTag(AppState.blinkingCard)).getShadow()
                // A card without a shadow only loses its elevation, with no fade.
                if (shadow != null) {
                    fadeTo(shadow, 100, null, null, 0.0f, true, false, null, 110)
                }
                Unit
            }
            25 -> {
                val arg = this.owner as ZenneTecSquadFragment
                // The bonus hint counter is bumped and the overlay stopped and cleared before the
                // banner, which stays up for 6000 ms.
                PreferenceStore.increment(1, StorageKey.fingerZenneTecSquadBonus)
                arg.hintOverlay?.stopAnimation()
                arg.hintOverlay = null
                MessageBanner.show(
                    AppServices.loginDialog,
                    "Receive " + AppServices.duosState.firstReward.amount + " LTM Points for each " + AppServices.duosState.firstCategory.label
                        + " in your squad.\nReceive " + AppServices.duosState.secondReward.amount + " LTM Points for each "
                        + AppServices.duosState.secondCategory.label + " in your squad.",
                    6000L,
                    2
                )
                Unit
            }
            else -> null
        }
    }
}
