/*
 * Runs one fixed action per integer id given at construction and returns its result as Any?: a new
 * rewards view, a view found by resource id, a new adapter, a list of pairs, or Unit for branches
 * that only change state or navigate.
 */
package app.draft

import android.widget.ImageView
import app.compat.ArrayUtils
import app.compat.CollectionUtils2
import app.instance.InstanceComparator
import app.market.FragmentNavigator
import app.state.AppState
import app.ui2.TokenAdapter
import app.ui2.TradingFriendsAdapter2
import app.ui4.RewardsView2
import app.ui4.SeasonRewardView
import coil3.util.FetcherServiceLoaderTarget

class AttackTextLambdaInternals(val id: Int) : () -> Any? {

    /**
     * Ids 4 and 5 return Unit, and 4 also sets flagSmallS. Any id outside 0..10 returns a random
     * attack text. Ids 4 and 7 and those outside 0..10 are handed to AttackTextLambda.
     */
    override fun invoke(): Any? = when (id) {
        0 -> RewardsView2(AppServices.getMainActivity())
        1 -> SeasonRewardView(AppServices.getMainActivity())
        2 -> {
            // Continuing is disabled before reload runs, so the reload sees it already off.
            AppServices.getContinueHolder().continueEnabled = false
            AppServices.getContinueHolder().reload()
            Unit
        }
        3 -> {
            AppServices.getDraftView().resetLayout()
            AppServices.getDraftView().refreshLayout()
            Unit
        }
        5 -> Unit
        6 -> AppServices.getMainActivity().findViewById<ImageView>(2131298507)
        8 -> {
            FragmentNavigator.showFragment(6, "LTMMarket")
            Unit
        }
        9 -> TradingFriendsAdapter2()
        10 -> {
            // A value that is not a List makes this cast throw ClassCastException.
            val targets = y1.n_2.a.value as List<*>
            val sorted = CollectionUtils2.sortedCopy(InstanceComparator<Any>(), targets)
            val pairs = ArrayList<Any>()
            val size = sorted.size
            // keep only targets that declare a type, paired with their factory
            for (i in 0 until size) {
                val target = sorted[i] as FetcherServiceLoaderTarget<Any>
                val factory = target.factory()
                val type = target.type()
                val pair = if (type == null) null else Pair(factory, type)
                if (pair != null) {
                    pairs.add(pair)
                }
            }
            // Targets A, B, C where only B's type is null give [(A factory, A type), (C factory, C
            // type)] in sorted order, and no targets give an empty list.
            pairs
        }
        else -> AttackTextLambda(id)()
    }
}
