package app.sbc

import android.widget.TextView
import app.adapters.PlayerCardAdapter2
import app.autoclick.OverlayHost
import app.ui.views.ConditionView
import app.ui.views.SpecialBadgeBar
import app.ui.views.SquadBadgeRow
import app.ui3.StringUtils
import app.util.NumberCompare
import challenge.SbcChallenge
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.SBCBadge

/**
 * The app's kinds of the shared initializer and callback (the others, ViewResolverInternals, stay
 * out of the build); [kind] selects what is resolved or run for [target].
 */
class ViewResolver(private val target: Any?, private val kind: Int) : () -> Any? {
    /**
     * Each branch casts target to the type that kind expects, so a mismatched pair throws
     * ClassCastException. Branches that only act end in Unit so they return nothing.
     */
    override fun invoke(): Any? = when (kind) {
        // Each upgrade entry is a comma-separated list that becomes one list of ints, e.g. "2,5"
        // becomes [2, 5] (challenge.SbcChallenge.boosts, the evolution check's stat boosts).
        4 -> (target as SbcChallenge).standardUpgrades.map { upgrade ->
        upgrade.split(",").map { NumberCompare.parseIntOrDefault(0, it) }
    }
        7 -> (target as OverlayHost).resetCountdown()
        16 -> run {
        val holder = target as PlayerCardAdapter2.CardViewHolder
        holder.itemView.findViewById<CardSmall>(R.id.card)
    }
        18 -> run {
        val view = target as ConditionView
        view.findViewById<TextView>(R.id.txt_message)
    }
        26 -> run {
        val group = target as SquadBadgeRow
        // The badges are looked up by resource name and returned in cover1 to cover3 order.
        listOf("cover1", "cover2", "cover3").map { group.findViewById<SBCBadge>(StringUtils.getViewId(it)) }
    }
        27 -> run {
        val overlay = target as SpecialBadgeBar
        overlay.findViewById<TextView>(R.id.amountTxt)
    }
        else -> null
    }
}
