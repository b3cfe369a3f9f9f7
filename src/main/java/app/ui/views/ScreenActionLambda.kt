/*
 * Dispatches tap handlers for several unrelated screens through one Function0 class. The
 * constructor carries an id and two untyped arguments, and invoke casts them to the types the
 * chosen handler needs. Ids 0 to 5 and 7 each pick one nested object. Every other id, 6 included,
 * goes to Lambda, with second passed as the player name and first as the fragment. An argument of
 * the wrong type throws ClassCastException when invoke runs. Handlers change the view or fragment
 * they receive, reach shared services through AppServices, and schedule follow-up steps with
 * FragmentNavigator.postDelayedOnMain.
 */
package app.ui.views

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import app.draft.AppServices
import app.actions.ScreenAction
import app.market.FragmentNavigator
import app.draft2.DraftFragment
import app.fragments.PlayerPickFragment
import app.state.AppState
import app.state.GameMode
import app.model.StorageKey
import app.objectives.ObjectivesFragment
import app.backup2.ConsentFormListener
import app.backup2.SocialLinkOpener
import app.util.RandomUtils
import app.ui2.CardViewsLoader
import app.ui2.ChooseActionView
import app.ui4.RewardPickView
import app.ui2.JalveToStartAction
import app.ui2.SettingsDialog
import app.ui4.SuperRoundView
import app.ui3.HandlerUtils
import app.ui3.StringUtils
import app.ui3.TextViewUtils
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.touchEnabled
import app.ui3.isVisibleOnScreen
import app.ui3.PrefsStore
import app.ui3.scaleViewIn
import app.ui3.scrollToTop
import app.ui3.setBackgroundResourceSafe
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.stopPulse
import app.ui3.tagInt
import app.jalmenex.PackOpenerFragment
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CellJalveToSuperRound
import com.jaldavan.madfut.customViews.CellSuperRound
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.FatalPickScreenButton

class ScreenActionLambdaInternals(val id: Int, val first: Any?, val second: Any?) : Function0<Any> {

    override fun invoke(): Any = when (id) {
        0 -> ShowNextHint.invoke(first as FatalPickScreen, second as FatalPickScreenButton)
        1 -> ShowTopHintText.invoke(first as SettingsDialog, second as View)
        2 -> CalculateOddPreview.invoke(first as ChooseActionView, second as ConstraintLayout)
        3 -> ShowAllMysteryPlayers.invoke(first as RewardPickView, second as CellJalveToSuperRound)
        4 -> RevealPlayer.invoke(first as SuperRoundView, second as CellSuperRound)
        5 -> PickCellSailor.invoke(first as PlayerPickFragment, second as CardSmall)
        7 -> EnableSelectedFilter.invoke(first as ObjectivesFragment, second as TextView)
        else -> Lambda(second as String, first as PackOpenerFragment)
    }

    object ShowNextHint {
        fun invoke(screen: FatalPickScreen, view: FatalPickScreenButton): Any {
            screen.onButtonPicked(view)
            return Unit
        }
    }

    object ShowTopHintText {
        fun invoke(dialog: SettingsDialog, view: View): Any {

            // The tapped row must be a LinearLayout whose child at index 1 is a TextView. That
            // label's text chooses the branch, so a label that matches no branch only closes the
            // dialog.
            val group = view as LinearLayout

            // The dialog is dismissed before any branch runs, so it is already closed when a
            // branch shows a message, a confirmation or another screen.
            dialog.dismiss()

            val selectedItem = (group.getChildAt(1) as TextView).text.toString()

            when (selectedItem) {
                "DELETE ONLINE ACCOUNT" -> {

                    // Signed-in users get a confirmation naming their user and id, with
                    // ScreenAction(12) passed as the action argument. The user!! throws if the
                    // session has no user. Anyone not signed in only sees a message.
                    if (AppServices.authHelper.isSignedIn()) {
                        AlertDialogs.show(AppServices.squadHelper, "DELETE ACCOUNT", "Are you sure you want to delete your online account ${AppServices.authHelper.session.user!!.name() ?: ""} (${AppServices.authHelper.userId()})?\n\nThis action cannot be undone.", "DELETE", 2, null, null, null, 0, ScreenAction(12), 976)
                    } else {
                        TimedActionRunner.showMessage(AppServices.appPreferences, "You are not signed in.", 0L, 6)
                    }
                }
                "LOG IN" -> {

                    // The main menu is told about the auth item before login starts with
                    // GameMode.none.
                    AppServices.mainMenu?.onMenuItemClicked("auth")

                    AppServices.authHelper.logIn(GameMode.none)
                }
                "SIGN OUT" -> {

                    AppServices.authHelper.signOut()
                }
                "REPORT HACKERS" -> {

                    // Guests only get a message. Everyone else has the main menu notified and
                    // fragment 6 shown under the name ReportHackers.
                    if (AppServices.authHelper.isGuest()) {
                        TimedActionRunner.showMessage(AppServices.appPreferences, "You need to Log In first.", 0L, 6)
                    } else {
                        AppServices.mainMenu?.onMenuItemClicked("reportHackers")
                        FragmentNavigator.showFragment(6, "ReportHackers")
                    }
                }
                "CONTACT US" -> {

                    AppServices.urlHelper.open(SocialLinkOpener.LinkType.contactUs)
                }
                "DISABLE VIBRATION" -> {

                    // Sets the in-memory flag and saves it under isHapticDisabledSaved. Then it
                    // relabels the row, so the next tap reads ENABLE VIBRATION and takes the
                    // opposite branch, and swaps the icon to match.
                    AppState.hapticsDisabled = true

                    PrefsStore.put(true, StorageKey.isHapticDisabledSaved)

                    dialog.hapticLabel.text = "ENABLE VIBRATION"
                    setImageOrResource(dialog.hapticIcon, StringUtils.getDrawableId("about_ic_enable_haptic"))
                }
                "ENABLE VIBRATION" -> {

                    // Mirror of the branch above: the flag and the saved value become false and
                    // the row goes back to DISABLE VIBRATION.
                    AppState.hapticsDisabled = false

                    PrefsStore.put(false, StorageKey.isHapticDisabledSaved)

                    dialog.hapticLabel.text = "DISABLE VIBRATION"
                    setImageOrResource(dialog.hapticIcon, StringUtils.getDrawableId("about_ic_disable_haptic"))
                }
                "TERMS OF SERVICE" -> {

                    AppServices.urlHelper.open(SocialLinkOpener.LinkType.termsOfService)
                }
                "PRIVACY POLICY" -> {

                    AppServices.urlHelper.open(SocialLinkOpener.LinkType.privacyPolicy)
                }
                "PRIVACY OPTIONS" -> {

                    // When UMP reports consent as NOT_REQUIRED, this opens the privacy policy
                    // link, the same as PRIVACY POLICY. Otherwise the UMP privacy options form is
                    // shown with a ConsentFormListener built with false.
                    if (AppServices.adsHelper.umpConsentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                        AppServices.urlHelper.open(SocialLinkOpener.LinkType.privacyPolicy)
                    } else {
                        val adsHelper = AppServices.adsHelper
                        Log.i("blah", "[UMP] Presenting privacy options form...")
                        UserMessagingPlatform.showPrivacyOptionsForm(AppServices.mainActivity, ConsentFormListener(adsHelper, false))
                    }
                }
            }

            return Unit
        }
    }

    object CalculateOddPreview {
        fun invoke(chooseView: ChooseActionView, card: ConstraintLayout): Any {

            // Once the view is resolved, a tap returns at once and leaves the timer, buttons and
            // overlay as they are.
            if (chooseView.isResolved) return Unit

            HandlerUtils.cancel(chooseView.timer)

            // The tapped card's tagInt indexes both stat lists at the same position. active is
            // true when the left value is at least the right one, so a tie counts for the left
            // card: 80 against 80 gives true.
            chooseView.state.currentRound!!.active = chooseView.cardLeft.statValue(chooseView.leftStats[card.tagInt]) >= chooseView.cardRight.statValue(chooseView.rightStats[card.tagInt])

            // Turning off every button and stopping the timer animations blocks further picks
            // while the result is shown.
            chooseView.buttons.forEach { it.touchEnabled = false }

            TextViewUtils.cancelAnimation(chooseView.timerLabel)
            chooseView.timerProgressRing.clearAnimation()

            // Only children that are visible are faded.
            chooseView.cardLeft.children.filter { it.isVisible }.forEach { it.fadeAlpha(300) }
            chooseView.cardRight.children.filter { it.isVisible }.forEach { it.fadeAlpha(300) }
            chooseView.buttons.forEach { b ->
                b.children.filter { it.isVisible }.forEach { it.fadeAlpha(300) }
            }

            // The overlay keeps a 165:579 height-to-width ratio, so a card 579 px wide gets a
            // strip 165 px tall. The y value lines the strip's bottom up with the card's bottom,
            // and the strip's art is green when active and red otherwise.
            val cardHeight = card.width * 165.0f / 579.0f
            chooseView.resultOverlay = ImageView(AppServices.mainActivity).apply {
                layoutParams = ConstraintLayout.LayoutParams(card.width, cardHeight.toInt())
            }
            chooseView.resultOverlay?.x = card.x
            chooseView.resultOverlay?.y = card.y + card.height - cardHeight
            chooseView.resultOverlay?.setBackgroundResourceSafe(StringUtils.getDrawableId(if (chooseView.state.currentRound!!.active) "draft_cup_match_dialog_long_button_green" else "draft_cup_match_dialog_long_button_red"))

            chooseView.addView(chooseView.resultOverlay)

            // The result and the stat both come from the side that active chose, using the same
            // tagInt index.
            chooseView.selectedResult = if (chooseView.state.currentRound!!.active) chooseView.leftResult else chooseView.rightResult

            chooseView.selectedStat = (if (chooseView.state.currentRound!!.active) chooseView.leftStats else chooseView.rightStats)[card.tagInt]

            // CardViewsLoader with id 1 runs 2500 ms later, after the selections above are stored.
            FragmentNavigator.postDelayedOnMain(2500, CardViewsLoader(chooseView, 1))

            return Unit
        }
    }

    object ShowAllMysteryPlayers {
        fun invoke(dialog: RewardPickView, view: CellJalveToSuperRound): Any {

            // Your Reward title

            val rewardImage = ImageView(AppServices.mainActivity)
            dialog.yourRewardImage = rewardImage
            setImageOrResource(rewardImage, StringUtils.getDrawableId("higher_lower_super_round_your_reward"))

            // The reward image is 93% of the cell's height, and its width keeps a 361:445 ratio. A
            // 500 px cell gives 465 px high by about 377 px wide. x centres the image
            // horizontally, and y centres it at 55% of the cell's height.
            val yourRewardHeight = view.height * 0.93f
            val yourRewardWidth = 361 * yourRewardHeight / 445
            dialog.yourRewardImage?.layoutParams = ConstraintLayout.LayoutParams(yourRewardWidth.toInt(), yourRewardHeight.toInt())
            dialog.yourRewardImage?.x = view.width / 2.0f - yourRewardWidth / 2
            dialog.yourRewardImage?.y = view.height * 0.55f - yourRewardHeight / 2

            // Adding the image at index 0 places it beneath the cell's existing children.
            view.addView(dialog.yourRewardImage, 0)
            dialog.yourRewardImage?.fadeAlpha(500)

            // Every cell except the tapped one fades its layers and its card.
            dialog.cells.forEach { cell ->
                if (cell != view) {
                    cell.layer1.fadeAlphaTo(1000)
                    cell.layer2.fadeAlphaTo(1000)
                    cell.card.fadeAlpha(300)
                }
            }

            dialog.tapToChooseRewardLabel.fadeAlphaTo(1000)

            // JalveToStartAction with id 2 runs 1300 ms later, after the fades have had time to
            // play.
            FragmentNavigator.postDelayedOnMain(1300, JalveToStartAction(2, dialog))

            return Unit
        }
    }

    object RevealPlayer {
        fun invoke(s: SuperRoundView, card: CellSuperRound): Any {

            val revealDuration = 500

            // The tag counts taps on this cell. The first tap makes it 1 and shows the layer 3
            // art, the second makes it 2 and shows layer 4, and the third or any later tap reveals
            // the player.
            card.tag = card.tagInt + 1

            if (card.tag == 1) {
                setImageOrResource(card.layer2, StringUtils.getDrawableId("super_round_layer_3"))
            } else if (card.tag == 2) {
                setImageOrResource(card.layer2, StringUtils.getDrawableId("super_round_layer_4"))
            } else {

                // Each reveal uses one pick. At zero, every cell stops taking touches and stops
                // pulsing. Otherwise only the revealed cell does.
                s.picksLeft--

                if (s.picksLeft <= 0) {
                    s.cells.forEach { c ->
                        c.touchEnabled = false
                        c.stopPulse()
                    }
                } else {
                    card.touchEnabled = false
                    card.stopPulse()
                }

                // card!! throws if the cell holds no card. The revealed player is stored on the
                // view and passed to listSorter.addPlayers with an empty second list.
                s.myPlayer = card.card!!.player
                AppServices.listSorter.addPlayers(listOf(s.myPlayer), emptyList())

                card.layer1.fadeAlphaTo(RandomUtils.scaledDuration(10))
                card.layer2.fadeAlphaTo(RandomUtils.scaledDuration(10))

                card.card?.setInvisible(false)

                // Layers 5 and 6 are shown and faded over the same scaled duration while growing
                // to 1.4 and 1.6 times their size.
                val durationMs = RandomUtils.scaledDuration(25)

                card.layer5.setInvisible(false)
                card.layer5.fadeAlphaTo(durationMs)
                scaleViewIn(card.layer5, 1.0f, 1.4f, durationMs, null, null, null, 152)

                card.layer6.setInvisible(false)
                card.layer6.fadeAlphaTo(durationMs)
                scaleViewIn(card.layer6, 1.0f, 1.6f, durationMs, null, null, null, 152)

                // On the last pick the picks-left titles fade and submitPlayerPick runs 300 ms
                // after the scale animation. Otherwise the number image name is built from the
                // count, so 2 gives super_round_fatal_rtg_picks_left_2. At 1 the title switches to
                // the singular art, and queryNextActiveCell runs after the same delay.
                if (s.picksLeft <= 0) {
                    s.picksLeftTitle.fadeAlphaTo(revealDuration)
                    s.picksLeftTitleNumber.fadeAlphaTo(revealDuration)

                    FragmentNavigator.postDelayedOnMain(durationMs + 300) {
                        s.submitPlayerPick(card)
                    }
                } else {
                    setImageOrResource(s.picksLeftTitleNumber, StringUtils.getDrawableId("super_round_fatal_rtg_picks_left_${s.picksLeft}"))

                    if (s.picksLeft <= 1) {
                        setImageOrResource(s.picksLeftTitle, StringUtils.getDrawableId("super_round_fatal_rtg_pick_left"))
                    }

                    FragmentNavigator.postDelayedOnMain(durationMs + 300) {
                        s.queryNextActiveCell(card)
                    }
                }
            }

            return Unit
        }
    }

    object PickCellSailor {
        fun invoke(playerPickFragment: PlayerPickFragment, view: CardSmall): Any {

            // The tapped card's tagInt indexes players, and pickIndex stores the player object at
            // that position.
            playerPickFragment.pickIndex = playerPickFragment.players[view.tagInt]

            // The cell whose tagInt equals the tapped card's gets the selected art, and every
            // other cell gets the plain art.
            playerPickFragment.pickCells.value!!.forEach {
                setImageOrResource(it, StringUtils.getDrawableId(if (it.tagInt == view.tagInt) "pp_cell_selected" else "pp_cell"))
            }

            playerPickFragment.showPlayerAt(index = view.tagInt)

            playerPickFragment.updateDuplicatesLabel(player = playerPickFragment.players[view.tagInt])

            return Unit
        }
    }

    object EnableSelectedFilter {
        fun invoke(dialog: ObjectivesFragment, view: TextView): Any {

            // Every label is reset to the plain art first, which clears the previous selection
            // before the tapped label is marked.
            dialog.filterLabels.value!!.forEach {
                val drawableId = StringUtils.getDrawableId("objectives_groups_filter")
                try {
                    it.setBackgroundResource(drawableId)
                } catch (e: Error) {
                    // A drawable that fails to load leaves the background unchanged
                }
            }

            val selectedDrawableId = StringUtils.getDrawableId("objectives_groups_filter_selected")
            try {
                view.setBackgroundResource(selectedDrawableId)
            } catch (e: Error) {
                // A drawable that fails to load leaves the background unchanged
            }

            // The tapped label's position in filterLabels picks the group, so the second label
            // selects uncompleted. Objectives are then reloaded and the list is scrolled to the
            // top.
            val groupTypes = listOf(ObjectivesFragment.GroupType.new_, ObjectivesFragment.GroupType.uncompleted, ObjectivesFragment.GroupType.completed)

            dialog.selectedGroup = groupTypes[dialog.filterLabels.value!!.indexOf(view)]

            dialog.reloadObjectives()

            dialog.recyclerView.scrollToTop()

            return Unit
        }
    }

    object Lambda {
        operator fun invoke(playerName: String, dialog: PackOpenerFragment): Any {

            // Both card faces fade over 700 ms only when no skip has been requested, the name
            // matches the current player, and AppState.lastValue equals PackOpener. In every other
            // case the call returns Unit and changes nothing.
            if (!dialog.skipRequested) {
                if (playerName == dialog.currentPlayer.name && AppState.lastValue == "PackOpener") {
                    dialog.topCard.faceNormal.fadeAlpha(700L)
                    dialog.topCard.faceSpecial.fadeAlpha(700L)
                }
            }

            return Unit
        }
    }
}
