/*
 * A card detail dialog for one player: show binds the card, sets each control's visibility from
 * AppState.mode, the player, cache counters and vote data, then slides the dialog in, and
 * hideContent disables input and slides it out. The two work as a pair, since hideContent turns
 * off taps that show and its slide-in callback turn back on. The quick sell, like, fatal and
 * take-me-there handlers all act on the player stored by the latest show.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.squad.PlayerCache
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.state.Transition
import app.ui2.CardListAdapter
import app.ui2.getPlayerValue
import app.ui5.dpToPx
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.formatWithCommas
import app.ui5.runOnNextLayout
import app.ui5.setClickAction
import app.ui5.setImage
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.slideIn
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.realm.Player
import kotlin.math.max

class PlayerCardDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val backdropView by lazy { findViewById<View>(R.id.backdrop) }
    val dialog by lazy { findViewById<View>(R.id.dialog) }
    val closeButton by lazy { findViewById<View>(R.id.closeButton) }
    val card by lazy { findViewById<CardBig>(R.id.card) }
    val quickSellButton by lazy { findViewById<View>(R.id.quickSellButton) }
    val quickSellCount by lazy { findViewById<TextView>(R.id.quickSellCount) }
    val quickSellPrice by lazy { findViewById<TextView>(R.id.quickSellPrice) }
    val fatalButton by lazy { findViewById<TextView>(R.id.fatalButton) }
    val fatalIconLimitLabel by lazy { findViewById<TextView>(R.id.fatalIconLimitLabel) }
    val likeButton by lazy { findViewById<View>(R.id.likeButton) }
    val likeButtonLabel by lazy { findViewById<TextView>(R.id.likeButtonLabel) }
    val explosion by lazy { findViewById<ImageView>(R.id.explosion) }
    val alreadyVoted by lazy { findViewById<TextView>(R.id.alreadyVoted) }
    val fullChemDescription by lazy { findViewById<ImageView>(R.id.fullChemDescription) }
    val takeMeThereButton by lazy { findViewById<ImageView>(R.id.takeMeThereButton) }
    /**
     * The list cell the dialog was opened from; null when opened elsewhere, which hides quick
     * sell, and otherwise handed to quickSell.
     */
    var recyclerViewCell: CardListAdapter.CardViewHolder? = null
    /**
     * A blank Player until show replaces it; every button handler reads this field rather than a
     * captured argument.
     */
    var player: Player = Player()

    init {
        // Inflation comes first because the margin change below and every lazy lookup need the
        // children this call adds.
        LayoutInflater.from(context).inflate(R.layout.dialog_player_card, this)

        (quickSellButton.layoutParams as ConstraintLayout.LayoutParams)
            .setMargins(0, 0, 0, ScreenMetrics.rowCount + dpToPx(5).toInt())

        runOnNextLayout { quickSellButton }

        backdropView.setClickAction { hideContent() }

        closeButton.setPressScale(0.95f, onRelease = { hideContent() })

        // Sells through the main activity, then shows the count PlayerCache holds afterwards.
        quickSellButton.setPressScale(0.95f, onRelease = {
            AppServices.getMainActivity().quickSell(player, recyclerViewCell)
            quickSellCount.text = PlayerCache.getCounters()[player.id]?.value.toString()
            // The last duplicate sold leaves nothing to sell: the dialog closes and My cards shows
            // the card without its duplicate count.
            if ((PlayerCache.getCounters()[player.id]?.value ?: 0) <= 0) {
                hideContent()
                if (AppState.lastValue == "MyCards") AppServices.myCardsFragment.reload()
            }
        })

        // Publishes a MelreNexLineup for the player's position code; show makes this button
        // visible only in melreNex mode.
        fatalButton.setPressScale(0.95f, onRelease = {
            publish(MelreNexLineup(player.positionCode))
        })

        likeButton.setPressScale(0.95f, onRelease = {
            AppServices.getObjectivesHelper().toggleLike(player)
        })

        takeMeThereButton.setPressScale(0.98f, onRelease = {
            AppServices.getObjectivesHelper().showRelevantDialogWhenTakeMeTherePressed(
                player
            )
        })
    }

    fun hideContent(animationType: Transition = Transition.slide) {

        // Every tappable view is disabled before the animation, so no handler can run again while
        // the dialog leaves.
        quickSellButton.setInteractive(false)
        likeButton.setInteractive(false)
        fatalButton.setInteractive(false)
        takeMeThereButton.setInteractive(false)
        closeButton.setInteractive(false)
        backdropView.setInteractive(false)

        closeButton.fadeAlpha(duration = 200)

        // dialog and backdropView animate out with the caller's transition; the end callback comes
        // from publishing(LifecycleMessage::class.java).
        slideOut(this,
            dialog,
            backdropView,
            transition = animationType,
            callback = publishing(LifecycleMessage::class.java)
        )
    }

    fun show(player: Player, cell: CardListAdapter.CardViewHolder? = null, animationType: Transition = Transition.slide) {

        AppState.isTransitioning = false
        this.player = player
        recyclerViewCell = cell

        // hideContent() turned the backdrop and take-me-there button off, so they are turned back on here.
        backdropView.setInteractive(true)
        takeMeThereButton.setInteractive(true)

        card.bindPlayer(this.player)

        val mode = AppState.mode
        val fatalMode = GameMode.melreNex
        fatalButton.setInvisible(mode !== fatalMode)
        // Shown only in melreNex mode, for an icon-league player, when the limit is not 11; e.g. a
        // limit of 3 reads "MAX. 3 ICONS IN SQUAD", while a limit of 11 hides it.
        fatalIconLimitLabel.setInvisible(mode !== fatalMode || !this.player.isIconLeague || AppServices.draftLeaguesHelperInstance().settings.iconLimit == 11)
        fatalIconLimitLabel.text = "MAX. ${AppServices.draftLeaguesHelperInstance().settings.iconLimit} ICONS IN SQUAD"

        // Quick sell is only offered from a list cell and while the player has copies left
        quickSellButton.setInvisible(mode === GameMode.latestPlayers || mode === GameMode.packOpener || mode === GameMode.evo || recyclerViewCell == null || this.player.isUncached || getPlayerValue(this.player, PlayerCache.getCounters()).value <= 0)
        // Count and price are filled even when quick sell is hidden, so the labels always belong
        // to the current player.
        quickSellCount.text = PlayerCache.getCounters()[this.player.id]?.value.toString()
        quickSellPrice.text = AppServices.savedSquadsHelper().getQuickSellPrice(this.player).formatWithCommas()

        card.shimmerFrame?.alpha = 0f

        val votes = AppServices.voteButtonHelper.getVotes(this.player.id).first

        // A true vote from the user forces the label to at least 1: votes 0 with a true vote reads
        // 1, while a false or missing vote shows the raw count.
        likeButtonLabel.text = when (AppServices.voteButtonHelper.getUserVotes()[this.player.id]) {
            true -> max(votes, 1)
            else -> votes
        }.formatWithCommas()

        likeButton.setInvisible(mode === fatalMode)
        // Visible when the user has any recorded vote, true or false, outside melreNex mode.
        alreadyVoted.setInvisible(AppServices.voteButtonHelper.getUserVotes()[this.player.id] == null || mode === fatalMode)
        fullChemDescription.setInvisible(!this.player.hasSelfThreeChem())
        // Visible only in latestPlayers mode for packable -1, -2, -4 or -5; e.g. packable -2 gets
        // the _sbc image, and any other value hides the button and matches no branch of the when.
        takeMeThereButton.setInvisible(mode !== GameMode.latestPlayers || listOf(-1, -2, -4, -5).contains(this.player.packable).not())
        // Point the button at the screen the player comes from
        when (this.player.packable) {
            -4 -> takeMeThereButton.setImage("dialog_card_go_to_button_draft_cups")
            -5 -> takeMeThereButton.setImage("dialog_card_go_to_button_evo")
            -2 -> takeMeThereButton.setImage("dialog_card_go_to_button_sbc")
            -1 -> takeMeThereButton.setImage("dialog_card_go_to_button_objectives")
        }

        // Close appears 200 ms after the slide starts and takes taps only once its fade has ended.
        closeButton.fadeTo(duration = 200, startDelay = 200, onEnd = { closeButton.setInteractive(true) })

        slideIn(
            this,
            dialog,
            backdropView,
            popInTransition = animationType,
            // Its end turns quick sell, like, fatal and close back on (hideContent turned them off).
            callback = { publish(player); SwitchActionFunction(0, this, player)() }
        )
    }
}
