package app.match

import app.draft.AttackTextLambda
import app.draft.DeferredAction
import app.draft.GaldeRexAction
import app.draft.DraftCupsFactory
import app.draft.ZalbeDorLambda
import app.draft.ZallaLinActions
import app.draft.IndexedThunk
import app.draft.InjuryDispatcher
import app.draft.LazyActionProvider
import app.draft.LazyValueProvider
import app.draft.MarketLambda
import app.draft.MenuLambda
import app.draft.MiscActions
import app.draft.ResourceDispatcher
import app.draft.StartupAction
import app.draft.StartupActions
import app.draft.StatsDispatcher
import app.draft.SubstitutionDispatcher
import app.draft.TradingFlowFactory
import app.sbc.ValueSupplier

/**
 * The live match's commentary templates, each built once on first use by the lambda branch that
 * holds it. Lists are drawn from at random; maps are read by the keys a scoring chance carries.
 */
@Suppress("UNCHECKED_CAST")
object CommentaryTexts {
    val commentaryMatchStarts: List<String> by lazy { TradingFlowFactory(15)() as List<String> }

    val commentaryYellow: List<String> by lazy { ZalbeDorLambda(11)() as List<String> }

    val commentaryDoubleYellow: List<String> by lazy { StatsDispatcher(15)() as List<String> }

    val commentaryRed: List<String> by lazy { MenuLambda(11)() as List<String> }

    val commentaryInjury: List<String> by lazy { InjuryDispatcher(11)() as List<String> }

    val commentarySub: List<String> by lazy { SubstitutionDispatcher(11)() as List<String> }

    /** Substitutions forced by an injury. */
    val commentarySubKnockout: List<String> by lazy { MarketLambda(19)() as List<String> }

    /** A penalty shoot-out after two legs. */
    val commentaryPenalty: List<String> by lazy { MiscActions(12)() as List<String> }

    /** A penalty shoot-out in the final. */
    val commentaryPenaltyKnockout: List<String> by lazy { ResourceDispatcher(12)() as List<String> }

    /** Extra time after two legs. */
    val commentaryExtraTime: List<String> by lazy { StartupActions(13)() as List<String> }

    /** Extra time in the final. */
    val commentaryExtraTimeKnockout: List<String> by lazy { ValueSupplier(15)() as List<String> }

    val commentary: List<String> by lazy { AttackTextLambda(11)() as List<String> }

    val commentaryDefense: List<String> by lazy { LazyValueProvider(10)() as List<String> }

    /** Read by a scoring chance's defence keys; key 0 is the first line. */
    val commentaryDefenseStrings: Map<Int, String> by lazy { commentaryDefense.withIndex().associate { it.index to it.value } }

    val commentaryMiss: List<String> by lazy { DraftCupsFactory(12)() as List<String> }

    val commentarySave: List<String> by lazy { ZallaLinActions(12)() as List<String> }

    val commentaryCompany: List<String> by lazy { LazyActionProvider(14)() as List<String> }

    val commentaryStrings: Map<Int, String> by lazy { IndexedThunk(12)() as Map<Int, String> }

    val commentaryPeriod: Map<Int, Pair<String, Boolean>> by lazy { StartupAction(14)() as Map<Int, Pair<String, Boolean>> }

    val commentarySaveStrings: Map<Int, String> by lazy { GaldeRexAction(15)() as Map<Int, String> }

    val commentaryCompanyStrings: Map<Int, String> by lazy { DeferredAction(15)() as Map<Int, String> }

    /** A match after the cup is over: the kick-off lines that name no cup or stage. */
    val commentaryFriendly: List<String> by lazy { commentaryMatchStarts.filterNot { it.contains("CUPNAME") || it.contains("CUPSTAGE") } }
}
