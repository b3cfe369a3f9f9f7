/*
 * DeferredActionInternals is a function object whose invoke runs one action chosen by caseId.
 * Depending on the case, it creates an adapter or HTTP wrapper, finds a view in mainActivity,
 * checks for MIUI, changes mode and navigates, or refreshes the banner. Cases that create or find
 * something return it, and the rest return Unit. Any caseId without its own branch opens the
 * skip-puzzle confirmation dialog.
 */
package app.mainmenu

import com.jaldavan.madfut.R
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.adapters.CollectionSummaryAdapter
import app.ui2.EvolutionAdapter
import app.ui2.LeagueAdapter
import app.adapters.MatchListAdapter
import app.ui2.StringListAdapter
import app.ui2.TokenAdapter
import app.draft.AppServices.customViews
import app.draft.AppServices.fatalDraftHelper
import app.draft.AppServices.mainActivity
import app.draft.AppServices.mainMenuFragment
import app.draft.AppServices.promotionsDialog
import app.draft.AppServices.promotionsHelperAlt
import app.draft.AppServices.savedSquadsHelper
import app.draft.AppServices.squadHelper
import app.draft.AppServices.teldeRixHelper
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.GameMode
import app.network.HttpClientWrapper
import app.ui.views.MessageDialog
import app.ui2.CloseButtonListener
import app.ui3.HandlerUtils
import app.ui3.animateTextColor
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import app.ui3.updateBanner
import app.util.RandomUtils
import coil3.imageLoader
import coil3.request.ImageRequest
import coil3.request.placeholder
import coil3.request.target
import okhttp3.OkHttpClient

class DeferredActionInternals(val caseId: Int) : () -> Any? {

    /**
     * owner is accepted and discarded, so instances built this way behave exactly like those built
     * from caseId alone.
     */
    constructor(owner: AnimatedFragment?, caseId: Int) : this(caseId)

    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                return StringListAdapter()
            }
            1 -> {
                return mainActivity.findViewById<ConstraintLayout>(R.id.layoutNativeAd2)
            }
            2 -> {
                return mainActivity.findViewById<TextView>(R.id.menuItemRivals)
            }
            3 -> {
                // Only these brand names, compared in lowercase, go on to the property checks, and
                // any other brand yields false. On these brands the device counts as MIUI when
                // ro.miui.ui.version.name is non-blank.
                if (Build.BRAND.lowercase() in setOf("xiaomi", "redmi", "poco")) {
                    val miuiVersion = ClickerGuard.getSystemProperty("ro.miui.ui.version.name")
                    val hasMiui = !miuiVersion.isNullOrBlank()
                    val osVersion = ClickerGuard.getSystemProperty("ro.mi.os.version.name")
                    // Evaluated but not used; only the MIUI property decides the result.
                    osVersion.isNullOrBlank()
                    return hasMiui
                }
                return false
            }
            4 -> {
                return mainActivity.findViewById<TextView>(R.id.menuItemSaved)
            }
            // Cases 7 and 8 make the same call; when no holder is pending, nothing happens.
            7 -> {
                TokenAdapter.pendingHolder?.animateSelection(true)
            }
            8 -> {
                TokenAdapter.pendingHolder?.animateSelection(true)
            }
            9 -> {
                return MatchListAdapter()
            }
            10 -> {
                dataSyncHelper.refresh()
            }
            12 -> {
                return EvolutionAdapter()
            }
            13 -> {
                // Checks run in order: a listed SquadBuilder goes to SavedSquads, otherwise a
                // listed Draft goes to Draft. Failing both, the mode is set to fatalDraft without
                // navigating.
                when {
                    ClickerGuard.isPackageListed("SquadBuilder") -> {
                        FragmentNavigator.navigateToDefault(3, "SavedSquads");
                    }
                    ClickerGuard.isPackageListed("Draft") -> FragmentNavigator.navigateToDefault(3, "Draft")
                    else -> {
                        ClickerGuard.setMode(GameMode.fatalDraft, false)
                    }
                }
            }
            14 -> {
                // DraftSummary is mapped to Draft, and any other lastMessage is passed through
                // unchanged.
                fatalDraftHelper.setDraftMode(if (lastMessage.equals("DraftSummary")) "Draft" else lastMessage)
                savedSquadsHelper.load()

                // setState runs before the event is logged, so the event name is built from state
                // as it stands after this call.
                setState(GameMode.fatalDraft)
                ClickerGuard.showOverlay(ScreenView(14))
                FragmentNavigator.logAnalyticsEvent("${state.toString().lowercase()}_selected_sim")
            }
            15 -> {
                FragmentNavigator.showFragment(6, "SquadBuilderFormation")
            }
            16 -> {
                playerHelper.setMode(GameMode.melreNex)
            }
            17 -> {
                FragmentNavigator.showFragment(6, "LTMMarket")
            }
            18 -> {
                // Cases 18, 24, 25 and 27 all make this same call.
                currentFlow?.updateBanner()
            }
            19 -> {
                teldeRixHelper.execute(null, ListFactory(27))
            }
            20 -> {
                return CollectionSummaryAdapter()
            }
            21 -> {
                return LeagueAdapter()
            }
            22 -> {
                // The cast with as View throws ClassCastException if value holds anything else.
                return mainActivity.rootView.value as View
            }
            23 -> {
                // Each call builds a new OkHttpClient, so separate invocations of this case do not
                // share a client.
                return HttpClientWrapper(
                    client = OkHttpClient()
                )
            }
            24 -> {
                currentFlow?.updateBanner()
            }
            25 -> {
                currentFlow?.updateBanner()
            }
            26 -> {
                flagS = true
                flagT = false
                FragmentNavigator.logAnalyticsEvent("pack_duos_selected_offline")
                FragmentNavigator.showFragment(6, "ZenneTec")
            }
            27 -> {
                currentFlow?.updateBanner()
            }
            else -> {
                // Reached by every caseId without its own branch, such as 5, 6 and 11; the
                // switch-cards UI is dismissed before the dialog opens.
                switchCardsHelper.dismiss()

                  MessageDialog.show(squadHelper, "SKIP PUZZLE",
                      "Are you sure you want to skip this puzzle and start a new one?",
                      "OK", 2, leftType=getDrawableId("prompt_background_puzzles"), leftColors = listOf(
                          Color.parseColor("#03FF72"), Color.parseColor("#03C75B")
                      ), leftTextColor = 0xFF000000.toInt()) {

                  }
            }
        }
        // Cases that do not return early, including all navigation cases, yield Unit.
        return Unit
    }
}
