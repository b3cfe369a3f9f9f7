package app.telderix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.market.AnimatedFragment
import app.state.AppState
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.MelreNexTopArea
import com.jaldavan.madfut.realm.Player

/**
 * The fatal RTG squad screen (tag MelreNex): the RTG top area, the background, the claim-rewards
 * button and the eleven squad cards card1..card11, the views its lookups read. It registers itself
 * as AppServices.melreNexFragment. The view is inflated once and reused.
 */
class MelreNexFragment : AnimatedFragment() {
    lateinit var rootView: View
    val topArea: MelreNexTopArea by lazy { rootView.findViewById(R.id.topArea) }
    val fatalBackground: ImageView by lazy { rootView.findViewById(R.id.fatalBackground) }
    val claimRewardsButton: TextView by lazy { rootView.findViewById(R.id.claimRewardsButton) }

    /** The squad cards in slot order, card1 first. */
    val cards: List<CardWithPosition> by lazy {
        listOf(R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5, R.id.card6, R.id.card7,
            R.id.card8, R.id.card9, R.id.card10, R.id.card11).map { rootView.findViewById<CardWithPosition>(it) }
    }

    /** The player picked on this screen, read by the upgrade dialog. */
    var selectedPlayer: Player? = null

    /** The finger hint over a random pick card; non-null while it shows, stopped when a card is released. */
    var seasonAnimator: app.ui3.TutorialHintView? = null

    fun root(): View = rootView
    fun getRoot(): View = rootView
    @JvmName("rootViewFn") fun getRootView(): View = rootView
    @JvmName("cardsFn") fun getCards(): List<CardWithPosition> = cards
    fun getCardPositions(): List<CardWithPosition> = cards
    fun cardsWithPosition(): List<CardWithPosition> = cards
    fun squadPlayers(): List<Player> = cards.map { it.card.player }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "MelreNex"
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fatal_rtg_fragment, container, false)
            AppServices.melreNexFragment = this
        }
        return rootView
    }
}
