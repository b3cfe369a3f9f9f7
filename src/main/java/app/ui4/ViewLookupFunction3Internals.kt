package app.ui4

import app.core.ads.PlayerIterator
import app.telderix.MelreNexFragment
import app.ui5.*
import com.jaldavan.madfut.customViews.CardWithPosition

/**
 * The kinds of ViewLookupFunction3 that no caller constructs (moved out of it as the Round 4
 * recipe says); left out of the build.
 */
class ViewLookupFunction3Internals(@JvmField val receiver: Any, @JvmField val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseIndex) {
        20 -> run {
            val fatal = receiver as MelreNexFragment
            // 0..10 is inclusive, so getCards() must hold at least 11 entries, each a
            // CardWithPosition. A card without a cover or bubble is skipped. The delay grows by
            // 150 per card, so card 10 starts at 1500.
            for (i in 0..10) {
                (fatal.getCards()[i] as CardWithPosition).card.fatalSquadCover?.fadeTo(duration = 500, startDelay = i * 150)
                (fatal.getCards()[i] as CardWithPosition).card.fatalSquadUpgradeBubble?.let { bubble -> bubble.overshootScale(ending = 0.5f, duration = 200, startDelay = i * 150, onStop = SquadUpdateAction(i, fatal)) }
            }
            Unit
        }
        // Each call advances the iterator, so calling it twice yields two different elements.
        25 -> (receiver as PlayerIterator).next().toString()
        else -> Unit
    }
}
