/*
 * Provides a function object whose invoke does one fixed job chosen by kind at construction. Most
 * kinds cast target to a ViewHolder, a plain View or a specific custom view and return one child
 * found by id, or null if that id is absent. Kinds 13, 15, 19, 22, 23 and 27 instead perform an
 * action and return Unit. Any kind not listed, including negatives and values above 28, falls to
 * the BonusDialogView branch. Nothing is cached, so each invoke repeats its lookup.
 */
package app.ui2

import com.jaldavan.madfut.R
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.models.OpponentRecord
import app.state.AppState
import app.ui5.KeyboardUtils
import app.ui5.setInvisible
import app.ui5.removeFromParent
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
import com.jaldavan.madfut.customViews.GaldeRexMatchSubButton
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.FatalTopBar
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SearchBar
import com.jaldavan.madfut.customViews.TradingCard
import app.ui3.DuosSquadTimerView
import app.ui3.NotificationBar
import app.ui3.RankProgressView
import app.ui3.RatingFilterView
import app.ui3.TokenCardView
import app.ui3.ConfirmDialog
import app.ui3.OptionPickerView
import app.ui3.DotdView
import app.ui4.BonusDialogView

class ViewFinder2(val target: Any?, val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // The cast throws if target is null or of another type, and the same holds for
                // every branch.
                val card = target as RecyclerView.ViewHolder
                card.itemView.findViewById<ImageView>(R.id.badge)
            }
            1 -> {
                val card = target as RecyclerView.ViewHolder
                card.itemView.findViewById<TextView>(2131297042)
            }
            2 -> {
                val card = target as RecyclerView.ViewHolder
                card.itemView.findViewById<TextView>(R.id.benchLeft)
            }
            3 -> {
                val card = target as RecyclerView.ViewHolder
                card.itemView.findViewById<CardSmall>(2131296738)
            }
            4 -> {
                val card = target as RecyclerView.ViewHolder
                card.itemView.findViewById<ImageView>(2131296414)
            }
            5 -> {
                val card = target as RecyclerView.ViewHolder
                card.itemView.findViewById<TextView>(2131298251)
            }
            6 -> {
                val card = target as RecyclerView.ViewHolder
                card.itemView.findViewById<ImageView>(R.id.closeButton_0282)
            }
            7 -> {
                val card = target as RecyclerView.ViewHolder
                card.itemView.findViewById<TextView>(2131298022)
            }
            8 -> {
                val card = target as RecyclerView.ViewHolder
                card.itemView.findViewById<TextView>(2131298467)
            }
            9 -> {
                // Kinds 9 and 14 take the view itself rather than a ViewHolder.
                val card = target as View
                card.findViewById<TextView>(2131297357)
            }
            10 -> {
                val card = target as RecyclerView.ViewHolder
                card.itemView.findViewById<View>(2131298299)
            }
            11 -> {
                val card = target as RecyclerView.ViewHolder
                card.itemView.findViewById<RewardCover>(R.id.rewardCover_08ae)
            }
            12 -> {
                val card = target as RecyclerView.ViewHolder
                card.itemView.findViewById<ImageView>(R.id.priceButtonBackground)
            }
            13 -> {
                val record = target as OpponentRecord
                // The local steps come first: the record leaves the cache, then the invites list
                // is refreshed and its selection cleared.
                AppServices.lazyMenuCache().remove(record)
                AppServices.tradingInvitesFragment?.adapter?.notifyDataSetChanged()
                AppServices.tradingInvitesFragment?.clearSelection(true)
                // Deletes the invite document at onlineInvites/{current user
                // id}/invites/{record.uid}. The returned Firestore task is not observed, so the
                // local list has already changed whatever the delete's outcome.
                AppState.getFirestore().collection("onlineInvites").document(AppServices.authHelper.getUserId()).collection("invites").document(record.uid).delete()
                Unit
            }
            14 -> {
                val card = target as View
                card.findViewById<TextView>(2131297757)
            }
            15 -> {
                val card = target as DotdView
                card.animateIn()
                Unit
            }
            16 -> {
                val card = target as RankProgressView
                card.findViewById<TextView>(2131299112)
            }
            17 -> {
                val card = target as GaldeRexKnockoutCell
                card.findViewById<ImageView>(2131296433)
            }
            18 -> {
                val card = target as GaldeRexMatchSubButton
                card.findViewById<ImageView>(2131297059)
            }
            19 -> {
                val card = target as OptionPickerView
                // The view is hidden and then detached from its parent.
                card.setInvisible(true)
                card.removeFromParent()
                Unit
            }
            20 -> {
                val card = target as FatalPickScreen
                card.findViewById<TextView>(2131296702)
            }
            21 -> {
                val card = target as FatalTopBar
                card.findViewById<ProgressRing>(2131298920)
            }
            22 -> {
                val card = target as RatingFilterView
                // Kinds 22 and 23 both delegate to the target's own hide.
                card.hide()
                Unit
            }
            23 -> {
                val card = target as NotificationBar
                card.hide()
                Unit
            }
            24 -> {
                val card = target as TokenCardView
                card.findViewById<CardSmall>(2131296738)
            }
            25 -> {
                val card = target as DuosSquadTimerView
                card.findViewById<TextView>(R.id.colorsLabel)
            }
            26 -> {
                val card = target as ConfirmDialog
                card.findViewById<TextView>(2131297937)
            }
            27 -> {
                val card = target as SearchBar
                // Opens the soft keyboard for the search bar's text field.
                KeyboardUtils.showKeyboard(card.editText)
                Unit
            }
            28 -> {
                val card = target as TradingCard
                card.findViewById<ImageView>(2131298888)
            }
            else -> {
                // Also reached by every unlisted kind, so a wrong kind surfaces as a cast failure
                // here.
                val card = target as BonusDialogView
                card.findViewById<ImageView>(2131298518)
            }
        }
    }
}
