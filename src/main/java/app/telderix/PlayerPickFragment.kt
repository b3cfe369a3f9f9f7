/*
 * Shows up to five candidate players for the squad slot held in AppState.blinkingCard, each in a
 * cell with a small card, a new badge and the chemistry change that pick would cause. onCreateView
 * inflates and wires the views once. Then, unless AppState.keepState is set, it hides everything
 * and fills the chemistry texts. onTransitionEnd later binds the players into the cards, hides the
 * black screen and saves the pick list. The two big cards cross-fade through swapBigCard,
 * bindPlayerInfo fills the league, club and nation row, and resetConfirmButton undoes the confirm
 * highlight. keepState is read by both entry points and cleared only at the end of
 * onTransitionEnd.
 */
package app.telderix

import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui2.ClickHandler
import app.ui4.LazyViewInitializer
import app.core.players.calculateFormationScore
import app.core.players.cardPositionsToPlayers
import app.draft.AppServices
import app.storage.Analytics
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.ui3.DispatchRunnable
import app.sbc.TeamNames
import app.state.AppState
import app.fragments.ViewLookupFunction2
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations
import app.ui.UiFlags
import app.ui5.collapseActionMode
import app.ui5.fadeIn
import app.ui5.fadeAlpha
import app.ui5.getIntTag
import app.ui5.setBottomMargin
import app.ui5.setClickActionWithView
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.setTransitionDrawable
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import app.ui5.transitionDrawable
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.realm.Player

public class PlayerPickFragment : AnimatedFragment() {

    /**
     * Five pick cells whose order matches newBadges, cards, cellImages and chemTexts; each gets
     * its index as tag in onCreateView. Like every lazy view here it reads rootView, so touching
     * it before inflation throws.
     */
    val cellLayouts: List<ConstraintLayout> by lazy { listOf<ConstraintLayout>(rootView.findViewById(R.id.layout3), rootView.findViewById(R.id.layout4), rootView.findViewById(R.id.layout5), rootView.findViewById(R.id.layout6), rootView.findViewById(R.id.layout7)) }
    /** The cells by the name the reveal steps read them. */
    val cellViews: List<ConstraintLayout> get() = cellLayouts
    /** The cells take no taps while the reveal runs; the last reveal step ends it. */
    fun setRunning(running: Boolean) = cellLayouts.forEach { it.setInteractive(!running) }
    val newBadges: List<ImageView> by lazy { listOf<ImageView>(rootView.findViewById(R.id.newImage1), rootView.findViewById(R.id.newImage2), rootView.findViewById(R.id.newImage3), rootView.findViewById(R.id.newImage4), rootView.findViewById(R.id.newImage5)) }
    val cards: List<CardSmall> by lazy { listOf<CardSmall>(rootView.findViewById(R.id.card1), rootView.findViewById(R.id.card2), rootView.findViewById(R.id.card3), rootView.findViewById(R.id.card4), rootView.findViewById(R.id.card5)) }
    val cellImages: List<ImageView> by lazy { listOf<ImageView>(rootView.findViewById(R.id.cellImage3), rootView.findViewById(R.id.cellImage4), rootView.findViewById(R.id.cellImage5), rootView.findViewById(R.id.cellImage6), rootView.findViewById(R.id.cellImage7)) }
    val chemTexts: List<TextView> by lazy { listOf<TextView>(rootView.findViewById(R.id.chemistryText1), rootView.findViewById(R.id.chemistryText2), rootView.findViewById(R.id.chemistryText3), rootView.findViewById(R.id.chemistryText4), rootView.findViewById(R.id.chemistryText5)) }
    /**
     * Two big cards used in turn: swapBigCard fills bigCards[0] when its alpha is 0 and
     * bigCards[1] otherwise.
     */
    val bigCards: List<CardBig> by lazy { listOf<CardBig>(rootView.findViewById(R.id.cardBig1), rootView.findViewById(R.id.cardBig2)) }
    val background: ImageView by lazy { rootView.findViewById(R.id.background) }
    val overlay: ImageView by lazy { rootView.findViewById(R.id.overlay) }
    /** The overlay fades in behind the first big card. */
    val bigCardShadow: ImageView get() = overlay
    val confirmButton: View by lazy { rootView.findViewById(R.id.confirmButton) }
    val confirmButtonBackground: ImageView by lazy { rootView.findViewById(R.id.confirmBackground) }
    val confirmButtonLabel: TextView by lazy { rootView.findViewById(R.id.confirmText) }
    val previewButton: ImageView by lazy { rootView.findViewById(R.id.previewButton) }
    val titleLabel: TextView by lazy { rootView.findViewById(R.id.titleLabel) }
    val subtitleLabel: TextView by lazy { rootView.findViewById(R.id.subtitleLabel) }
    val infoArea: ConstraintLayout by lazy { rootView.findViewById(R.id.infoArea) }
    val leagueName: TextView by lazy { rootView.findViewById(R.id.leagueName) }
    val clubName: TextView by lazy { rootView.findViewById(R.id.clubName) }
    val nationName: TextView by lazy { rootView.findViewById(R.id.nationName) }
    val leagueIcon: ImageView by lazy { rootView.findViewById(R.id.leagueIcon) }
    val clubIcon: ImageView by lazy { rootView.findViewById(R.id.clubIcon) }
    val nationIcon: ImageView by lazy { rootView.findViewById(R.id.nationIcon) }

    /**
     * Assigned on the first onCreateView; the isInitialized check keeps later calls from inflating
     * again or attaching listeners twice.
     */
    lateinit var rootView: View

    /**
     * True while the confirm button shows its second drawable layer; resetConfirmButton reverses
     * the transition only when this is set.
     */
    var selected = false
    /**
     * Refilled from the draft helper's picks each time the screen is built without keepState.
     */
    var players: List<Player> = listOf()
    var pickedPlayer = Player()

    // scheduled while the preview button is held down
    val dispatchRunnable = DispatchRunnable(this, 2)


    public override fun onCreateView(

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppState.lastValue = "MelreNexPlayerPick"
        val logger = Analytics.getInstance()
        logger.log(StringBuilder("fragment_").append(AppState.lastValue).toString())
        AppState.navigationBusy = false
        if (!this::rootView.isInitialized) {

            AppServices.fatalSquadFragment = this
            UiFlags.viewCreated = true
            val currentView = inflater.inflate(R.layout.fragment_fatal2, container, false)
            rootView = currentView
            this.setBottomMargin(rootView)
            cellLayouts.forEach {
                // Each cell dims to 0.8 alpha while pressed and runs PlayerPickAction with kind 0
                // on release.
                it.setPressFeedback(alpha = 0.8f, onRelease = PlayerPickAction(this, it, 0))
            }
            // Pressing scales the button to 0.95 and then runs LazyViewInitializer with code 19.
            confirmButton.setPressScale(0.95f) { LazyViewInitializer(this, 19)() }
            background.setClickActionWithView { ClickHandler(this, 3)(it) }
            previewButton.setOnTouchListener(PreviewTouchListener(this))
            // Index tags 0 to 4 let the shared handlers and the hiding rule below find each view's
            // slot with getIntTag.
            for (i in (0..4).toList()) {
                cellLayouts[(i)].tag = (i)
                newBadges[(i)].tag = (i)
                cards[(i)].tag = (i)

            }
            // Two-layer TransitionDrawable: the forward transition moves to the second drawable,
            // while resetTransition and reverseTransition return to the first.
            confirmButtonBackground.setTransitionDrawable((TransitionDrawable(arrayOf(AppUtils.getDrawableCompat(R.drawable.bg_green_thin_op), AppUtils.getDrawableCompat(R.drawable.bg_green_yellow_thin_op)))))
            previewButton.setTransitionDrawable((TransitionDrawable(arrayOf(AppUtils.getDrawableCompat(R.drawable.preview_background_full_05), AppUtils.getDrawableCompat(R.drawable.preview_background_full)))))
        }
        this.toggleActionMode(true)
        this.collapseActionMode()
        LevelBarView.playBarAnimation(AppServices.levelBar)
        val adView = AppState.adView
        if (adView != null) {
            adView.toggleBanner()
        }
        // With keepState set, the views keep what they showed before and onTransitionEnd skips its
        // binding too.
        if (!AppState.keepState) {
            players = AppServices.draftLeaguesHelperInstance.picks
            listOf<View>(confirmButton, previewButton, titleLabel, subtitleLabel).forEach {
                it.setInvisible(true)
            }
            cards.forEach {
                it.alpha = (0.0f)
            }
            cellImages.forEach {
                it.alpha = (0.0f)
            }
            cellLayouts.forEach {
                it.setInteractive(false)
                val cellDrawable = ResourceUtils.getDrawableId("fatal_rtg_pp_cell")
                // An Error thrown here is caught and ignored, leaving the cell's previous
                // background.
                try {
                    it.setBackgroundResource(cellDrawable)
                } catch (e: Error) {

                }
                // Cells without a pick are hidden; with three picks, the cells tagged 3 and 4 are
                // hidden. More than five picks would index past the five badge and text views and
                // throw.
                it.setInvisible(it.getIntTag() >= players.size)
            }
            players.forEachIndexed { index, player ->

                newBadges[(index)].setImageOrResource(if (player.getCachedCount() == 0) ResourceUtils.getDrawableId("fatal_rtg_pp_new") else 0)
                newBadges[(index)].alpha = (0.0f)
            }
            chemTexts.forEach {
                it.setInvisible(true)
                it.alpha = (0.0f)
            }
            // Each pick's chemistry change is the formation score with the pick placed in the
            // blinking card's slot minus the current score; for example, before 24 and after 27
            // pass 3 to formatSignedWithZero. A fresh copy of the squad is made for each pick, so
            // only one pick is placed at a time.
            players.forEachIndexed { index, player ->

                val currentPlayers = cardPositionsToPlayers(AppServices.draftLeaguesHelper.cards)
                val before = calculateFormationScore(AppServices.draftLeaguesHelperInstance.formation, currentPlayers)
                val players = ArrayList(cardPositionsToPlayers(AppServices.draftLeaguesHelper.cards))
                val i = AppState.blinkingCard.getIntTag()
                players[i] = player
                val after = calculateFormationScore(AppServices.draftLeaguesHelperInstance.formation, players)
                chemTexts[index].text = "CHEM\n" + AppUtils.formatSignedWithZero(after - before)
            }
            bigCards[0].alpha = (0.0f)
            bigCards[1].alpha = (0.0f)
            overlay.alpha = (0.0f)
            // Matches selected = false below, so the button starts on its first layer.
            confirmButtonBackground.transitionDrawable.resetTransition()
            confirmButtonLabel.text = "SELECT PLAYER"
            selected = false
            infoArea.setInvisible(true)

        }

        return (rootView)

    }



    fun swapBigCard(i: Int) {

        // A card counts as visible when its alpha is non-zero. If bigCards[0] has alpha 0, it
        // receives pick i and fades in while bigCards[1] fades out, and the other way round. A
        // card part-way through a fade counts as visible, and i must be below the size of players.
        val firstBig = if (bigCards[0].alpha == 0.0f) bigCards[1] else bigCards[0]
        val secondBig = if (bigCards[0].alpha == 0.0f) bigCards[0] else bigCards[1]
        (secondBig).bindPlayer(this.players.get(i))
        (secondBig).position.text = ((AppState.blinkingCard.positionId))
        firstBig.fadeAlpha(200, interpolator = AccelerateInterpolator())
        secondBig.fadeIn(200)
    }

    fun bindPlayerInfo(player: Player) {

        // Names are built from the ids, so leagueId 13 looks up drawable league_large_13 and text
        // key league_13; a missing text shows ERROR.
        leagueIcon.setImageOrResource(ResourceUtils.getDrawableId("league_large_" + player.leagueId))
        clubIcon.setImageOrResource(ResourceUtils.getDrawableId("club_large_" + player.clubId))
        nationIcon.setImageOrResource(ResourceUtils.getDrawableId("nation_large_" + player.nationId))
        val namesMap = TeamNames.names
        leagueName.text = (namesMap.get("league_" + player.leagueId)) ?: "ERROR"
        clubName.text = (namesMap.get("club_" + player.clubId)) ?: "ERROR"
        nationName.text = (namesMap.get("nation_" + player.nationId)) ?: "ERROR"
    }

    fun resetConfirmButton() {

        // The guard matters because reverseTransition flips the current direction, so a second
        // call would bring the highlight back.
        if (this.selected) {
            this.selected = false
            confirmButtonBackground.transitionDrawable.reverseTransition(200)
            TextViewAnimations.animateNumber(confirmButtonLabel, "SELECT PLAYER", 200)
        }
    }

    /**
     * players[0] is read without a check, so at least one pick must exist when keepState is false.
     */
    override fun onTransitionEnd() {

        if (!AppState.keepState) {
            players.forEachIndexed { index, player ->
                cards[(index)].set(player)
                cards[(index)].position.text = ((AppState.blinkingCard.positionId))

            }
            bigCards[0].bindPlayer(players[0])
            bigCards[0].position.text = ((AppState.blinkingCard.positionId))
            ClickerGuard.hideBlackScreen()
            FragmentNavigator.postDelayed(200) { ViewLookupFunction2(this, 21)() }
            val helper = AppServices.draftLeaguesHelperInstance
            val tagList = listOf(AppState.blinkingCard.tag.toString())
            // The saved list is every pick's id followed by the slot tag as text; ids p1, p2, p3
            // and tag 7 give p1, p2, p3, 7, which saveState then persists.
            helper.playerPickIds = AppServices.draftLeaguesHelperInstance.picks.map { it.id } + tagList
            AppServices.draftLeaguesHelperInstance.saveState()
        }
        // Clearing keepState here means the next onCreateView rebuilds the screen from fresh
        // picks.
        AppState.keepState = (false)
    }

}
