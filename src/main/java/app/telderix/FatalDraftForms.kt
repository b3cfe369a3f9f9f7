package app.telderix

import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.draft2.DraftFragment
import app.ui5.isHidden
import app.ui5.setInvisible
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.FatalDraftRewardsArea
import com.jaldavan.madfut.realm.Player

// The fatal draft menu's forms: the draft whose squad the division's boost conditions count, its
// buttons' screen changes and its reward areas' amounts.

/** The activity the fragment is attached to, as the app's one activity. */
fun Fragment.requireMainActivity(): MainActivity = requireActivity() as MainActivity

/** The draft's field players, which the boost conditions count (as the draft objectives do). */
fun DraftFragment.getConditions(): List<Player> = getCardsCopy()

/** The finished draft was submitted (its summary shown): its squad can no longer be built from. */
fun DraftFragment.isSquadLocked(): Boolean = summarySubmitted

/** A tap on a division's reward area shows or hides the rewards' amounts under their covers. */
fun FatalDraftRewardsArea.toggleDetails() {
    val show = rewardAmounts.first().isHidden
    for (label in rewardAmounts) label.setInvisible(!show)
}

/** The squad builder holds a drafted squad (one with draft points), as its play button reads it. */
val app.squad.Squad.isActive: Boolean get() = hasDraftPoints()

/** A player stored without a club (no club id): a club hint falls back to the league. */
fun Player.hasNoClub(): Boolean = clubId <= 0

/** The match went to its result: the pick screen's round is over and it stays down. */
fun com.jaldavan.madfut.customViews.FatalPickScreen.skipToResult() {
    animatingResults = false
    app.ui3.setHidden(this, true)
}

/** At the match's end an opponent card still showing its hint is uncovered: its cover and hint go, its face shows. */
fun com.jaldavan.madfut.customViews.CardWithPosition.revealHint() {
    for (child in card.children) child.setInvisible(false)
    card.fatalSquadCover?.setInvisible(true)
    card.fatalHint?.setInvisible(true)
}
