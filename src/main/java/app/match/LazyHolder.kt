package app.match

import app.draft.AttackTextLambda
import app.draft.DeferredAction
import app.ui4.DispatchFunction0
import app.draft.GaldeRexAction
import app.draft.DraftCupsFactory
import app.draft.ZalbeDorLambda
import app.draft.ZallaLinActions
import app.draft.IndexedThunk
import app.draft.InjuryDispatcher
import app.draft.LazyActionProvider
import app.draft.LazyValueProvider
import app.draft.MarketLambda
import app.draft.MenuActions
import app.draft.MenuLambda
import app.draft.MiscActions
import app.draft.ResourceDispatcher
import app.draft.ScreenActions
import app.draft.StartupAction
import app.draft.StartupActions
import app.draft.StatsDispatcher
import app.draft.SubstitutionDispatcher
import app.draft.TradingFlowFactory

object LazyHolder {
    @JvmField
    val tradingFlow = lazy(TradingFlowFactory(15))

    @JvmField
    val menuActions = lazy(MenuActions(9))

    @JvmField
    val zalbeDor = lazy(ZalbeDorLambda(11))

    @JvmField
    val stats = lazy(StatsDispatcher(15))

    @JvmField
    val menu = lazy(MenuLambda(11))

    @JvmField
    val injury = lazy(InjuryDispatcher(11))

    @JvmField
    val substitution = lazy(SubstitutionDispatcher(11))

    @JvmField
    val market = lazy(MarketLambda(19))

    @JvmField
    val miscActions = lazy(MiscActions(12))

    @JvmField
    val resources = lazy(ResourceDispatcher(12))

    @JvmField
    val startupActions = lazy(StartupActions(13))

    @JvmField
    val dispatch = lazy(DispatchFunction0(14))

    @JvmField
    val attackText = lazy(AttackTextLambda(11))

    @JvmField
    val lazyValue = lazy(LazyValueProvider(10))

    @JvmField
    val draftCups = lazy(DraftCupsFactory(12))

    @JvmField
    val zallaLin = lazy(ZallaLinActions(12))

    @JvmField
    val lazyAction = lazy(LazyActionProvider(14))

    @JvmField
    val indexedThunk = lazy(IndexedThunk(12))

    @JvmField
    val startupAction = lazy(StartupAction(14))

    @JvmField
    val screenActions = lazy(ScreenActions(20))

    @JvmField
    val galdeRexAction = lazy(GaldeRexAction(15))

    @JvmField
    val deferredAction = lazy(DeferredAction(15))
}
