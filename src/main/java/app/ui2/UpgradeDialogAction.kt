/*
 * Handles actions of the rating-upgrade dialog. Code 0 looks up the upgrade button, code 1 hides
 * the play-match area, and any other code is the upgrade-button handler. The handler reads the
 * stored upgrade count. Below 10 it recolours the button label and slides the play-match area up.
 * Otherwise it disables the dialog's touch targets and acts on AppState.blinkingCard by card type.
 * Type "p" builds up to five candidate players for the card's position, registers their face
 * images with ClickerGuard and opens the player pick. Type "m" closes the dialog and opens the
 * card list.
 */
package app.ui2

import android.view.View
import app.draft.AppServices
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.heartbeat.Flags
import app.state.AppState
import app.model.StorageKey
import app.squad.PlayerCache
import app.ui3.PrefsStore
import app.ui3.animateTextColor
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.slideTransition
import app.ui3.translateY
import app.util.RandomUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

class UpgradeDialogAction(
    val view: UpgradeDialogView,
    val action: Int
): ( () -> Any?)  {


    override fun invoke(): Any? {

        when (action) {
            0 -> {
                return view.findViewById<View>(R.id.upgradeButton)
            }
            1 -> {
                // After hiding the area, this branch falls through to return Unit.
                view.playMatchArea.setInvisible(true)
            }
            else -> {
                val animDuration = 300
                // Defaults to 6 when nothing is stored under melreNexUpgrades.
                val upgrades = PrefsStore.getInt(6, StorageKey.melreNexUpgrades)

            // Upgrades left: reveal the play-match area
            if (upgrades < 10) {


                // The label colour change and the area slide share animDuration, so they finish
                // together. Then UpgradeDialogCardAction 2 runs.
                view.upgradeButtonLabel.animateTextColor(
                    RandomUtils.color(R.color.colorAccent),
                    animDuration,
                    onEnd = {
                        UpgradeDialogCardAction(view, 2)()
                    })

                view.playMatchArea.apply {

                    setInvisible(false)
                    // The area starts just below the bottom edge and ends flush with it. For
                    // example, with a view height of 2000 and an area height of 400, it moves from
                    // 2000 to 1600.
                    translateY(
                        from = view.height,
                        to = view.height - view.playMatchArea.height,
                        duration = animDuration
                    )
                }

            } else {

                listOf<View>(
                    view.backgroundView,
                    view.closeButton,
                    view.upgradeButton,
                    view.cancelButton,
                ).forEach {
                    // The backdrop and all three buttons stop taking touches, so no further taps
                    // reach them while the next screen is set up.
                    it.setTouchEnabled(false)
                }


                // If the type is neither "p" nor "m", the touch targets stay disabled and nothing
                // else happens.
                if (AppState.blinkingCard.fatalCardType == "p") {

                    val melreNexHelper = AppServices.melreNexHelper

                    // Icons already in the squad, not counting the card being replaced
                    val iconCount =
                        melreNexHelper.squadRules.specialIcons(AppServices.melreNexFragment.squadPlayers()).size -
                                (if (AppState.blinkingCard.player.isSpecialLeague()) 1 else 0)
                    val positionId = AppState.blinkingCard.positionId
                    val stage = AppServices.melreNexHelper.stage

                    // Starts with every current squad base id plus the replaced card's base id. It
                    // grows with each pick, so no base id is chosen twice.
                    val excludedIds =
                        (AppServices.melreNexFragment.squadPlayers().map { it.baseId } +
                                AppState.blinkingCard.player.baseId).toHashSet()

                    val chosenPlayers = mutableListOf<Player>()

                    // Rolled once for the whole pool
                    val totyRoll = RandomUtils.randomInt(1, 100) <= 20
                    // Each roll passes when the draw is at or below its threshold: 20 for "toty"
                    // cards, 5 for any other colour.
                    val otherRoll = RandomUtils.randomInt(1, 100) <= 5

                    // A player is kept only if all of these hold. Its rating is in stage.bounds
                    // and below 97. It can play positionId and is available. It is not
                    // special-league once iconCount has reached stage.iconLimit. It is either a
                    // non-standard colour, or a man-flagged player rated in stage.pickGoldRange.
                    // And if it is marked as not in picks, the roll for its colour passed.
                    val pool = PlayerCache.allPlayers.filter {

                        it.rating in stage.bounds &&
                                it.rating < 97  &&
                                it.canPlay(positionId) &&
                                it.isAvailable() &&
                                (!it.isSpecialLeague() || iconCount < stage.iconLimit) &&
                                ( it.isNotStandardColor() || (it.rating in stage.pickGoldRange && it.man) ) &&
                                ( !it.isNotInPicks() || (it.color == "toty" && totyRoll) || ( it.color != "toty" && otherRoll) )

                    }

                    // Shuffling once and taking the first non-excluded entry on each of five
                    // passes gives up to five distinct base ids in random order. If the pool has
                    // fewer unique base ids, continue skips the remaining passes and fewer players
                    // are chosen.
                    val randomPlayers = pool.shuffled()

                    for (i in 0..4) {

                        val player =
                            randomPlayers.firstOrNull{ it.baseId !in excludedIds }
                                ?: continue
                        excludedIds.add(player.baseId)
                        chosenPlayers += player
                    }

                    // Stored on melreNexHelper. The next statement reads the picks back from
                    // there.
                    melreNexHelper.pickedPlayers = chosenPlayers.shuffled()

                    // Registers both the small and the full face image address of every pick. For
                    // custom faces, the small address is built from a fixed template keyed by
                    // faceCode.
                    ClickerGuard.addBlockRules(
                        AppServices.melreNexHelper.pickedPlayers.map { if (it.hasCustomFace()) "https://cdn.example/26/faces/p${it.faceCode}_small.png" else it.faceUrlSmall } +
                                AppServices.melreNexHelper.pickedPlayers.map { it.faceUrl }
                    )




                    // When Flags.playerPickReady is unset, the dialog stays on screen and the
                    // overlay's callback runs DialogAction 2 instead.
                    if (Flags.playerPickReady) {
                        slideTransition(
                            from = view,
                            foreground = view.dialog,
                            background = view.backgroundView,
                        )

                        FragmentNavigator.showFragment(6, "MelreNexPlayerPick")

                    } else {

                        ClickerGuard.showOverlay {
                            DialogAction(
                                view,
                                2
                            )()
                        }
                    }


                } else if (AppState.blinkingCard.fatalCardType == "m") {

                    // The card list is reset and refreshed only when Flags.myCardsReady is set; in
                    // both cases fragment 4 is shown afterwards.
                    view.dismiss()
                    AppServices.melreNexFragment.selectedPlayer = AppState.blinkingCard.player


                    if (Flags.myCardsReady) {
                        AppServices.myCardsFragmentHelper.cardList.reset()
                        AppServices.myCardsFragmentHelper.refreshCards()
                    }


                    FragmentNavigator.showFragment(4, "MyCards")
                }

            }
        }


          }
        // Every code except 0 returns Unit.
        return Unit
    }

}
