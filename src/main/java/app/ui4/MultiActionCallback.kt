/*
 * A one-argument callback whose kind selects which of five screens it acts on, casting its target
 * and argument to the types that branch expects. Kind 0 stores vote counts from a Firestore
 * snapshot into a VoteView. Kinds 1 and 4 switch a pager to the page tagged on a tapped view, kind
 * 2 forwards a swipe direction to a draft screen, and kind 3 answers whether a view differs from a
 * card's bottom card. Kind 3 returns a Boolean, while the others return Unit.
 */
package app.ui4

import android.util.Log
import android.view.View
import app.draft2.DraftFragment
import app.fragments.StoreFragment
import app.market.SwipeListener as SwipeDetector
import app.trading.TradingFriendsFragment
import app.ui2.PurchasableAdapter
import app.ui2.TokenAdapter
import app.ui5.getIntTag
import app.ui5.setGone
import app.util.ValueConverter
import com.google.firebase.firestore.DocumentSnapshot
import com.jaldavan.madfut.customViews.CardBig
import kotlin.Unit
import kotlin.jvm.functions.Function1

class MultiActionCallback(val target: Any, val kind: Int) : Function1<Any?, Any?>
{
    override fun invoke(any: Any?): Any?
    {
        val a: Int = kind
        val b: Any = target
        val any2: Any? = when (a) {
            0 -> { val ui4 = b as VoteView
                val set: DocumentSnapshot? = any as DocumentSnapshot?
                val data: HashMap<String, Any?>? = (if (set == null) null else set.data) as? HashMap<String, Any?>
                // A missing snapshot, or data that is not a HashMap, leaves the stored counts
                // unchanged.
                if (data == null) Unit
                else {
                    // Negative counts are clamped up to 0, so a stored -3 becomes 0.
                    ui4.votesA = maxOf(ValueConverter.toIntOrDefault(0, data["a"]), 0)
                    ui4.votesB = maxOf(ValueConverter.toIntOrDefault(0, data["b"]), 0)
                    ui4.votesC = maxOf(ValueConverter.toIntOrDefault(0, data["c"]), 0)
                    ui4.spinner.setGone(true)
                    // Results are redrawn only when an option was voted or the vote is finished.
                    // Otherwise the counts are only stored.
                    if (ui4.myOption != "" || ui4.vote.isExpired()) { ui4.updateResults() }
                    Log.i("blah", "Votes: $data")
                    Unit
                }
            }
            1 -> { val ui4 = b as StoreFragment
                ui4.currentPage = (any as View).getIntTag()
                // Before the pager moves, holders kept in the adapters' shared static slots are
                // updated, and null slots are skipped.
                val purchasableHolder = PurchasableAdapter.openingHolder
                if (purchasableHolder != null) { purchasableHolder.setSelectedState(true) }
                val tokenViewHolder = TokenAdapter.activeHolder
                if (tokenViewHolder != null) { tokenViewHolder.revealCard(true) }
                ui4.viewPager.setCurrentItem(ui4.currentPage, true)
                Unit
            }
            2 -> { val ui4 = b as DraftFragment; ui4.onSwipe(any as SwipeDetector.SwipeDirection); Unit }
            3 -> { val ui4 = b as CardBig; val view = any as View; view != ui4.bottomCard }
            else -> { val ui4 = b as TradingFriendsFragment
                ui4.currentPage = (any as View).getIntTag()
                // Unlike the store branch, this one clears the loaded flag and refreshes the tab
                // alphas before paging.
                ui4.dataLoaded = false
                ui4.updateTabAlphas()
                ui4.viewPager.setCurrentItem(ui4.currentPage, true)
                Unit
            }
        }
        return any2
    }
}
