/*
 * Works like the screen factory: each instance holds a fixed selector, and invoke branches on it.
 * Selectors 0 through 8 return a new dialog or view, 17 and 27 return a fresh empty holder, and 25
 * and 26 return a list built from shared registry or state. Most other listed selectors return
 * Unit after side effects on shared AppState and AppServices objects. Unlisted selectors,
 * including 20 to 22 and anything above 28, return an ImageView looked up by resource id.
 */
package app.actions

import app.draft.AppServices
import android.widget.ImageView
import collections.ListUtils2
import com.jaldavan.madfut.customViews.FatalTopBar
import app.backup2.RankComparator
import io.realm.kotlin.internal.interop.C_2
import io.realm.kotlin.internal.interop.m_2
import io.realm.kotlin.internal.interop.realmcJNI
import loaders.ServiceProvider
import loaders.ServiceRegistry
import app.state.AppState
import pairs.Pair
import state.OptionalValue
import state.PendingValue
import app.ui3.BannerHelper
import app.ui3.TextViewUtils
import app.util.RandomUtils
import app.ui4.PlayerCardRevealView
import app.ui2.DoubleRewardView
import app.ui4.ZenneTecRewardsView
import app.ui4.PenaltyShootoutDialog
import app.ui4.PlayerCardDialog
import app.ui4.ConfirmDialogView
import app.ui4.RewardsPanel
import app.ui2.SquadNameDialog
import app.ui2.SubstitutionDialog

class SupplierFactoryInternals(
    @JvmField val length: Int,
) : Function0<Any?> {
    /**
     * Invoked when the value needs to be computed
     */
    override fun invoke(): Any? = when (this.length) {
        0 -> PlayerCardDialog(AppServices.mainActivity())
        1 -> SquadNameDialog(AppServices.mainActivity())
        2 -> PlayerCardRevealView(AppServices.mainActivity())
        3 -> ZenneTecRewardsView(AppServices.mainActivity())
        4 -> PenaltyShootoutDialog(AppServices.mainActivity())
        5 -> ConfirmDialogView(AppServices.mainActivity())
        6 -> DoubleRewardView(AppServices.mainActivity())
        7 -> SubstitutionDialog(AppServices.mainActivity())
        8 -> RewardsPanel(AppServices.mainActivity())
        9 -> Unit
        10 -> Unit
        11 ->
            {
                AppState.needsRefresh = true
                Unit
            }
        12 ->
            {
                // Animates the label's text colour using a colour resolved from a resource id.
                val ltmPointsLabel = AppServices.ltmScreen().ltmPointsLabel
                TextViewUtils.animateTextColor(ltmPointsLabel, RandomUtils.color(2131034274), 300, 1000)
                Unit
            }
        13 ->
            {
                AppState.needsRefresh = true
                Unit
            }
        14 ->
            {
                AppState.needsRefresh = true
                Unit
            }
        15 ->
            {
                FatalTopBar.refresh(AppServices.topBarHost().topBar())
                AppServices.topBarHost().update()
                Unit
            }
        16 ->
            {
                AppState.needsRefresh = true
                // Expansion runs only from the collapsed state, and pendingExpand is cleared
                // afterwards; an already expanded panel keeps its pendingExpand value.
                if (!AppServices.expandablePanel().isExpanded) {
                    AppServices.expandablePanel().expand()
                    AppServices.expandablePanel().pendingExpand = false
                }
                Unit
            }
        17 -> PendingValue(null)
        18 ->
            {
                AppState.needsRefresh = true
                // needsRefresh is set before the banner update, and the update is skipped when no
                // ad view is stored.
                val r = AppState.adView
                if (r != null) {
                    BannerHelper.updateBanner(r)
                }
                Unit
            }
        19 ->
            {
                // read for its class initialization before the native call
                C_2.a
                // Fetches the native invalid-property-key constant and returns the result of
                // passing it to m_2.
                val key = realmcJNI.RLM_INVALID_PROPERTY_KEY_get()
                m_2(key)
            }
        23 -> Unit
        24 -> Unit
        25 ->
            {
                // Targets are sorted with RankComparator(9). Each target with a non-null type
                // becomes a (factory, type) pair, and a target whose type is null is skipped even
                // if its factory is non-null, so four targets with one null type give three pairs.
                val r = ListUtils2.sorted(RankComparator(9), ServiceRegistry.fetcherTargets.value)
                val r1 = ArrayList<Pair<*, *>>()
                val r4 = r.size

                var index = 0
                while (index < r4) {
                    val target = r[index] as ServiceProvider<Any>
                    val factory = target.factory()
                    val kclass = target.type()
                    val fPair = if (kclass == null) null else Pair(factory, kclass)
                    if (fPair != null) r1 += fPair
                    index = index + 1
                }
                r1
            }
        26 ->
            {
                // Keeps, in their original order, only the current ids whose specialLevels lookup
                // yields null.
                val r = AppState.getCurrentIds()
                val r1 = ArrayList<Any?>()

                for (item in r) {
                    if (AppState.specialLevels[item] == null) r1 += item
                }

                r1
            }
        27 -> OptionalValue(null)
        28 ->
            {
                val r = AppState.adView
                if (r != null) {
                    BannerHelper.updateBanner(r)
                }
                Unit
            }
        else -> AppServices.mainActivity().findViewById<ImageView>(2131298291)
    }
}
