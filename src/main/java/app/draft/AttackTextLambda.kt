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

class AttackTextLambda(val id: Int) : () -> Any? {

    /**
     * Ids 4 and 5 return Unit, and 4 also sets flagSmallS. Any id outside 0..10 returns a random
     * attack text.
     */
    override fun invoke(): Any? = when (id) {
        0 -> RewardsView2(AppServices.getMainActivity())
        1 -> SeasonRewardView(AppServices.getMainActivity())
        2 -> {
            // Continue is disabled before reload, so the reload runs with continueEnabled false.
            AppServices.getContinueHolder().continueEnabled = false
            AppServices.getContinueHolder().reload()
            Unit
        }
        3 -> {
            // Layout is reset before it is refreshed, and the refresh runs against the reset
            // state.
            AppServices.getDraftView().resetLayout()
            AppServices.getDraftView().refreshLayout()
            Unit
        }
        4 -> {
            AppState.flagSmallS = true
            Unit
        }
        5 -> Unit
        6 -> AppServices.getMainActivity().findViewById<ImageView>(2131298507)
        7 -> TokenAdapter()
        8 -> {
            FragmentNavigator.showFragment(6, "LTMMarket")
            Unit
        }
        9 -> TradingFriendsAdapter2()
        10 -> {
            // Unchecked cast: a value that is not a List throws ClassCastException here.
            val targets = y1.n_2.a.value as List<*>
            // Targets are ordered by InstanceComparator before filtering, so the result keeps that
            // order.
            val sorted = CollectionUtils2.sortedCopy(InstanceComparator<Any>(), targets)
            val pairs = ArrayList<Any>()
            val size = sorted.size
            // keep only targets that declare a type, paired with their factory
            for (i in 0 until size) {
                // A non-target element fails on use of factory() or type(), not at this cast.
                val target = sorted[i] as FetcherServiceLoaderTarget<Any>
                // factory() is called even for targets that end up dropped.
                val factory = target.factory()
                val type = target.type()
                val pair = if (type == null) null else Pair(factory, type)
                if (pair != null) {
                    pairs.add(pair)
                }
            }
            // An empty target list gives an empty list. Each kept entry is Pair(factory, type)
            // with a non-null type.
            pairs
        }
        else -> ArrayUtils.pickRandom(
            arrayOf(
                "TEAM are putting the pressure on OPPTEAM in their half…",
                "TEAM are pressing high up the field…",
                "TEAM are dominating possession and making their way to the opposition's box…",
                "TEAM are pressing for a goal…",
                "TEAM players exchange passes and make it into OPPTEAM's area…",
                "TEAM are playing wonderful attacking football…",
                "TEAM are looking great in attack and have a good chance to score…",
                "TEAM go on a counter-attack to create a chance of their own…",
                "TEAM pin OPPTEAM into their third…",
                "TEAM are pushing forward…",
                "Big chance for TEAM…",
                "TEAM are on the attack again…",
                "TEAM are attacking in numbers…",
                "TEAM have a chance to to score…",
                "TEAM are passing well to open up some spaces…",
                "TEAM break forward quickly…",
                "TEAM create a great opportunity…",
                "TEAM have a great chance…",
                "TEAM have a fantastic chance to score…",
                "TEAM go on a promising attack…",
                "TEAM are looking dangerous in the final third…",
                "OPPTEAM defenders are under pressure…",
                "TEAM's attack looks dangerous…",
                "TEAM are breaking away with pace…",
                "TEAM counter quickly…",
                "TEAM catch the OPPTEAM's defense high up the pitch…",
                "TEAM are attacking at devastating speed…",
                "TEAM create a good chance…",
                "TEAM play some incisive passes to get forward…",
                "TEAM work the ball around up the pitch…",
                "Great chance for TEAM…",
                "Fantastic attack by TEAM…",
                "TEAM are getting forward and have a chance to score…"
            )
        )
    }
}
