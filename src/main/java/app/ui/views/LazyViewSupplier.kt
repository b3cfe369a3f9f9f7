/*
 * Serves one lazily resolved view, a list of views or a one-off UI action for each numeric kind,
 * casting source to the type that kind expects. A kind paired with the wrong source throws
 * ClassCastException at the cast. Lookup kinds return the view found, or null if the id is absent,
 * while kinds 16, 20, 21 and 23 run their effect and return Unit. Any kind not listed, such as 2,
 * 5, 7 or 13, falls to the final branch, which treats source as a ZenneTecRanksMenuFragment.
 */
package app.ui.views

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.actions.authHelper
import app.actions.collectionsHelper
import app.actions.messageHost
import app.actions.myCardsFragmentHelper
import app.draft.DraftPlayerHolder
import app.draft.DraftSlotHolder
import app.filters.FilterSearchFragment
import app.ui.filters.PositionsFilterFragment as FiltersPositionsFragment
import app.ui.filters.NationFiltersFragment as NationFilterFragment
import app.fragments.CollectionsFragment
import app.mainmenu.CollectionsFragment2
import app.fragments.PastDotdFragment
import app.fragments.ReportHackersFragment
import app.state.AppState
import app.zennetec.ZenneTecRanksMenuFragment
import app.profile.SignInFragment
import app.res.resolveColor
import app.summary.ValueSummaryFragment
import app.ui2.BackHost
import app.ui2.LoadingOverlay
import app.ui4.ChemistryDialogView
import app.ui2.PlayerImageDialog
import app.ui2.PromotionsDialogView
import app.ui4.RatingDialogView
import app.ui4.ClubLeagueView
import app.ui2.RewardsDialog
import app.ui2.SquadNameDialog
import app.ui4.TradeDialog
import app.ui5.KeyboardUtils
import app.ui3.ProgressUtils
import app.ui5.animateTintColor
import app.ui3.detachFromParent
import app.ui3.getSearchBar
import app.ui5.getViewId
import app.ui3.translateX
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SBCBadge
import com.jaldavan.madfut.dialogs.CellIndividualChemistry
import kotlin.jvm.internal.Ref

// Lazy view lookups and small actions for several views and screens, selected by kind.
class LazyViewSupplierInternals(
    val source: Any,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (source as SBCBadge).findViewById<ImageView?>(R.id.sbc_cart)
            1 -> (source as MinuteMarker).findViewById<ImageView?>(R.id.checkBlue)
            // Kinds 3 and 4 build view ids from names numbered 1 to 3, such as rewardCover1
            // through rewardCover3, and return a three-item list that may hold nulls.
            3 -> {
                (source as RewardsDialog).let { dlg ->
                    (0 until 3).map { i -> dlg.findViewById<RewardCover?>("rewardCover${i + 1}".getViewId()) }
                }
            }
            4 -> {
                (source as ChemistryDialogView).let { dlg ->
                    (0 until 3).map { i -> dlg.findViewById<CellIndividualChemistry?>("cell${i + 1}".getViewId()) }
                }
            }
            6 -> (source as PlayerImageDialog).findViewById<View?>(R.id.playerImageView)
            8 -> (source as RatingDialogView).findViewById<View?>(R.id.star1)
            9 -> (source as ClubLeagueView).findViewById<TextView?>(R.id.rewardView)
            10 -> (source as SquadNameDialog).findViewById<View?>(R.id.star1)
            11 -> (source as TradeDialog).findViewById<TextView?>(R.id.text_view_no_players)
            12 -> (source as LoadingOverlay).findViewById<ProgressBar?>(R.id.loadingCircle)
            15 -> (source as CollectionsFragment).rootView.findViewById<ProgressBar?>(R.id.rewardLoadingCircle)
            16 -> {
                val progressBar = (source as CollectionsFragment2).progressBar
                // Progress is on a 0–1000 scale, multiplied before the integer division: 37 of 120
                // done gives 37000 / 120 = 308. Both !! lookups throw if AppState.lastKey has no
                // count, and a total of 0 throws ArithmeticException.
                val progress = collectionsHelper.completedCounts[AppState.lastKey]!!.toInt() * 1000 /
                    collectionsHelper.totalCounts[AppState.lastKey]!!.toInt()
                ProgressUtils.moveProgressToTarget(progressBar, 0, progress, 0)
                Unit
            }
            // view!! throws if the fragment's view has not been created yet or has already been
            // destroyed.
            17 -> (source as PastDotdFragment).view!!.findViewById<RecyclerView?>(R.id.pastDotdRecyclerView)
            19 -> (source as SignInFragment).rootView.findViewById<View?>(R.id.signInOverlay)
            20 -> {
                ((source as Ref.ObjectRef<*>).element as View).detachFromParent()
                Unit
            }
            21 -> {
                // Hides the keyboard for the edit text of the fragment's search bar.
                val editText = getSearchBar(source as FilterSearchFragment).editText
                KeyboardUtils.hideKeyboard(editText)
                Unit
            }
            // Uses the same pastDotdRecyclerView id as kinds 17 and 24, resolved inside this
            // fragment's own view.
            22 -> (source as NationFilterFragment).view!!.findViewById<RecyclerView?>(R.id.pastDotdRecyclerView)
            23 -> {
                // Toggles the primary-positions filter and animates the switch to match.
                val frag = source as FiltersPositionsFragment
                val dur = 200

                // The shared flag is flipped first, so the branch below animates toward the new
                // state. When on, the tint goes from #666666 to filterActive and the thumb moves
                // to 42% of the switch width; when off, the tint reverses and the thumb ends at
                // 3%, which is 12 px on a 400 px switch against 168 px when on.
                myCardsFragmentHelper.primaryPositionsOnly = !myCardsFragmentHelper.primaryPositionsOnly
                if (myCardsFragmentHelper.primaryPositionsOnly) {
                    val img = frag.primaryPositionsSwitchBackground
                    img.animateTintColor(Color.parseColor("#666666"), resolveColor(R.color.filterActive), dur, null, 24)
                    val th = frag.primaryPositionsSwitchThumb
                    th.translateX(
                        frag.primaryPositionsSwitchThumb.x,
                        frag.primarySwitch.width * 0.42f,
                        dur, null, null, null, 120
                    )
                } else {
                    val img = frag.primaryPositionsSwitchBackground
                    val activeColor = resolveColor(R.color.filterActive)
                    img.animateTintColor(activeColor, Color.parseColor("#666666"), dur, null, 24)
                    val th = frag.primaryPositionsSwitchThumb
                    th.translateX(
                        frag.primaryPositionsSwitchThumb.x,
                        frag.primarySwitch.width * 0.03f,
                        dur, null, null, null, 120
                    )
                }
                Unit
            }
            24 -> (source as DraftPlayerHolder).containerView.findViewById<RecyclerView?>(R.id.pastDotdRecyclerView)
            25 -> (source as DraftSlotHolder).containerView.findViewById<ImageView?>(R.id.playerImageView)
            // Returns the three TextViews in the order totalValue, delta, unclaimed.
            28 -> {
                val fragment = source as ValueSummaryFragment
                listOf(R.id.totalValue, R.id.delta, R.id.unclaimed).map { fragment.rootView.findViewById<TextView?>(it) }
            }
            else -> (source as ZenneTecRanksMenuFragment).rootView.findViewById<ProgressBar?>(R.id.loadingCircle)
        }
    }
}
