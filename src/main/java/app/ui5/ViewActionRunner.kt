/*
 * Runs one of three deferred actions chosen by kind, casting the two untyped arguments to the
 * types that kind expects, so a mismatched pair throws ClassCastException. Kind 1 reacts to a pack
 * opener's rewarded button with a one-time ad offer or a pulse. Kind 2 reacts to a squad builder
 * card by selecting, deselecting, moving or swapping it, then redraws chemistry and rating. Any
 * other kind builds a value from a registry entry and serializers module holder.
 */
package app.ui5

import android.view.View
import android.widget.ImageView
import app.chemistry.ChemistryUtils
import app.draft.AppServices
import app.market.FragmentNavigator
import app.registry.Registry
import app.serialization.SerializersModuleHolder
import app.squad.StatsTracker
import app.backup2.SwapOverlay
import app.state.AppState
import app.state.StorageKey
import app.ui3.Cancellable
import app.ui3.StringUtils
import app.jalmenex.PackOpenerFragment
import com.jaldavan.madfut.customViews.CardSmall

class ViewActionRunnerInternals(
    val kind: Int, val first: Any, val second: Any
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            1 -> {
                val view = first as View
                val fragment = second as PackOpenerFragment
                // Done before the offer check, so it applies whether or not an offer is then
                // shown.
                if (view == fragment.rewardedButtonSuperRound) fragment.rewardedButtonPack.setInvisible(true)

                if (view == fragment.rewardedButtonPack || view == fragment.rewardedButtonSuperRound) {
                    // An offer appears only while the fragment holds none and the stored
                    // surprise-rewarded flag is unset; flags 6 has bit 4 set, so the flag is read
                    // for the current profile. Otherwise the tapped button pulses.
                    if (fragment.surpriseOffer == null && !PreferenceStore.getBoolean(
                            6, StorageKey.fingerPackOpenerSurpriseRewarded
                        )
                    ) {
                        val offer = Cancellable(
                            AppServices.mainActivity,
                            view,
                            "WATCH AD",
                            0.21f,
                            0.88f,
                            null,
                            null
                        )
                        // Stored before show, so later taps see a non-null offer and pulse instead
                        // of creating another.
                        fragment.surpriseOffer = offer
                        offer.show()
                    } else view.pulse(1.03f, 1000L)
                }
                return Unit
            }

            2 -> {
                val swap = first as SwapOverlay
                val small = second as CardSmall
                // With flagM false, an empty slot (player id -1) opens the card picker if allowed,
                // and a filled slot becomes the blinking card; with flagM true, tapping the
                // blinking card again deselects it, and tapping another card moves or swaps into
                // it.
                if (!AppState.flagM && small.player.id == -1) {
                    if (AppServices.squadBuilderFragment.canPickCards) {
                        // Recorded before navigating; when canPickCards is false the tap has no
                        // effect.
                        AppState.blinkingCard = small
                        if (CardSync.enabled) AppServices.navigationHelper().prepare()
                        FragmentNavigator.navigate(4, "MyCards")
                    }
                } else if (!AppState.flagM) {
                    AppState.blinkingCard = small
                    swap.show()
                    AppServices.squadBuilderFragment.deleteButton.setInvisible(false)
                    AppServices.squadBuilderFragment.cardInfoButton.setInvisible(false)
                    AppServices.squadBuilderFragment.formationButton.setInvisible(true)
                } else if (AppState.blinkingCard.equals(small)) {
                    swap.hide()
                    AppServices.squadBuilderFragment.deleteButton.setInvisible(true)
                    AppServices.squadBuilderFragment.cardInfoButton.setInvisible(true)
                } else {
                    swap.hide()
                    AppServices.squadBuilderFragment.deleteButton.setInvisible(true)
                    AppServices.squadBuilderFragment.cardInfoButton.setInvisible(true)
                    // Moving into an empty slot copies the player across and clears the source;
                    // otherwise both cards are passed to SwapOverlay.swap.
                    if (small.player.id == -1) {
                        small.set(AppState.blinkingCard.player)
                        AppState.blinkingCard.clear()
                    } else SwapOverlay.swap(AppState.blinkingCard, small)
                    // Links, squad and rating bar are refreshed after the change, so the total
                    // read below reflects the new arrangement.
                    AppServices.chemistryLinks().draw(
                        AppServices.squadBuilderFragment.positionedCards,
                        AppServices.squadBuilderFragment.linksArea,
                        AppServices.squadBuilderFragment.formation,
                        AppServices.squadBuilderFragment.ratingChemistryBar
                    )
                    AppServices.refreshSquad()
                    ChemistryUtils.updateRatingBar(
                        AppServices.squadBuilderFragment.positionedCards,
                        AppServices.squadBuilderFragment.ratingChemistryBar
                    )
                    // The threshold is getLimit() plus 85, e.g. a limit of 40 needs a total of at
                    // least 125; the record is written and badges unlocked only when the total
                    // also beats the stored best.
                    if (AppServices.squadBuilderFragment.ratingChemistryBar.total >= AppState.getLimit() + 85) {
                        if (AppServices.squadBuilderFragment.ratingChemistryBar.total > AppServices.stats().read(
                                StatsTracker.StatType.squadBuilderHighestRated
                            )
                        ) {
                            AppServices.stats().write(
                                StatsTracker.StatType.squadBuilderHighestRated,
                                AppServices.squadBuilderFragment.ratingChemistryBar.total,
                                true
                            )
                            AppServices.badges().unlock(
                                StorageKey.specialBadgeSquadBuilder125,
                                StorageKey.specialBadgeSquadBuilder128
                            )
                        }
                    }
                }
                return Unit
            }

            else -> {
                // Any kind other than 1 or 2 lands here, including 0 or negatives; unlike the Unit
                // of the other branches, the result of StringUtils.create is returned.
                val entry = first as Registry.Entry
                val module = second as SerializersModuleHolder
                return StringUtils.create(Pair(entry, module))
            }
        }
    }
}
