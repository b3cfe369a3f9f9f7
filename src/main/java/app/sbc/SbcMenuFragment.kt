/*
 * Shows the SBC menu: a fragment that inflates its layout once, keeps it in rootView across later
 * onCreateView calls, and fills four sections (madfut, league, standard and the user's own SBCs).
 * Each section gets a count line and up to three badges. Every view lookup is a lazy property that
 * reads rootView, so none may be read before inflation, and each resolves only once. One-time
 * setup (layout params, badge backgrounds, press actions) runs on first inflation only. The title,
 * XP bar, banner and badges are refreshed on every call.
 */
package app.sbc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.AnimatedFragment
import app.challenge3.SbcGroup
import app.state.AppState
import app.state.ScreenMetrics
import app.storage.Analytics
import app.ui3.BannerHelper
import app.ui3.drawable
import app.ui5.drawableId
import app.ui3.setBottomMargin
import app.ui5.setImageOrResource
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTitle
import app.ui3.StringUtils
import app.ui3.toggleSearch
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.SBCBadge

class SbcMenuFragment : AnimatedFragment() {

    /**
     * Set on the first onCreateView and reused afterwards; reading it, or any lazy view below,
     * before then throws because the property is still uninitialized.
     */
    lateinit var rootView: View

    val madfutButton: Lazy<View> = lazy { rootView.findViewById(R.id.tab_map_bg) }
    /**
     * Badge ids are looked up by name, madfutBadge1 to madfutBadge3, so the list always has
     * exactly three entries. That is why updateBadges caps each section at three groups.
     */
    val madfutBadges: Lazy<List<SBCBadge>> = lazy { List(3) { rootView.findViewById<SBCBadge>(StringUtils.getViewId("madfutBadge${it + 1}")) } }
    val madfutCountText: Lazy<TextView> = lazy { rootView.findViewById(R.id.btn_1_count) }

    val leagueButton: Lazy<View> = lazy { rootView.findViewById(R.id.card_game_mode_open) }
    val leagueBadges: Lazy<List<SBCBadge>> = lazy { List(3) { rootView.findViewById<SBCBadge>(StringUtils.getViewId("leagueBadge${it + 1}")) } }
    val leagueCountText: Lazy<TextView> = lazy { rootView.findViewById(R.id.btn_2_count) }

    val standardButton: Lazy<View> = lazy { rootView.findViewById(R.id.card_myclub_bg) }
    val standardBadges: Lazy<List<SBCBadge>> = lazy { List(3) { rootView.findViewById<SBCBadge>(StringUtils.getViewId("standardBadge${it + 1}")) } }
    val standardCountText: Lazy<TextView> = lazy { rootView.findViewById(R.id.btn_3_count) }

    val liveButton: Lazy<View> = lazy { rootView.findViewById(R.id.icon_live) }
    /**
     * The user's badges come from three fixed resource ids instead of name lookups, and
     * updateBadges addresses them by position in this order.
     */
    val myBadges: Lazy<List<SBCBadge>> = lazy { listOf(rootView.findViewById(R.id.icon_futtv), rootView.findViewById(R.id.icon_challenges), rootView.findViewById(R.id.icon_upgrades)) }
    val availableText: Lazy<TextView> = lazy { rootView.findViewById(R.id.txt_challenges_my_sbcs) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "SBCMenu"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")
        // Only the first call builds the layout and does the one-time setup; later calls reuse the
        // same view tree and skip straight to the refresh steps below.
        if (!this::rootView.isInitialized) {
            AppServices.mainFragment = this
            rootView = inflater.inflate(R.layout.fragment_sbc_menu, container, false)
            setBottomMargin(rootView)
            // In the horizontal menu layout, each of the four section buttons gets the same value,
            // 0.415, on its ConstraintLayout params field N.
            if (ScreenMetrics.menuNewHorizontal) {
                for (button in listOf(madfutButton.value, leagueButton.value, standardButton.value, liveButton.value)) {
                    val params = button.layoutParams
                    (params as ConstraintLayout.LayoutParams).N = 0.415f
                }
            }
            // This list has the nine section badges, standard, league and madfut.
            val badges = standardBadges.value + (leagueBadges.value + madfutBadges.value)
            // The nine section badges get the custom background only here; updateBadges never sets
            // backgrounds for them again.
            badges.forEach {
                it.background.setImageOrResource("sbc_badge_custom".drawableId)
            }
            // The four buttons share the same press scale and trailing argument and differ only in
            // the action object each one runs when pressed.
            madfutButton.value.setPressScaleAndAlpha(0.97f, null, null, SbcMenuAction(0), 28)
            leagueButton.value.setPressScaleAndAlpha(0.97f, null, null, SbcTabAction(3), 28)
            standardButton.value.setPressScaleAndAlpha(0.97f, null, null, SbcListAction(1), 28)
            liveButton.value.setPressScaleAndAlpha(0.97f, null, null, SbcLiveAction(1), 28)
        }

        // These steps run on every call, including when the cached view tree is reused.
        toggleSearch(true)
        setTitle("ic_sbc".drawable, "SBC", 0.45f)
        LevelProgressBar.animateXpAndCards(AppServices.customViews)
        AppState.adView?.let {
            BannerHelper.updateBanner(it)
        }

        updateBadges()

        return rootView
    }

    fun updateBadges() {
        run {
            // Groups are filtered by kind, and the count shows completed over total: for example,
            // 5 groups with 2 completed give "2 / 5", and none give "0 / 0". Only the first three
            // groups, in list order, fill badges. With fewer groups, the unused badges keep
            // whatever they showed before.
            val groups = AppServices.sbcHelper.groups
                .filter { it.kind == SbcGroup.LeagueKind.madfut }
            madfutCountText.value.text = "${groups.count { it.isCompleted() }} / ${groups.size}"
            groups.take(3).forEachIndexed { index, group ->
                madfutBadges.value[index].set(group)
            }
        }
        run {
            val groups = AppServices.sbcHelper.groups
                .filter { it.kind == SbcGroup.LeagueKind.league }
            leagueCountText.value.text = "${groups.count { it.isCompleted() }} / ${groups.size}"
            groups.take(3).forEachIndexed { index, group ->
                leagueBadges.value[index].set(group)
            }
        }
        run {
            val groups = AppServices.sbcHelper.groups
                .filter { it.kind == SbcGroup.LeagueKind.standard }
            standardCountText.value.text = "${groups.count { it.isCompleted() }} / ${groups.size}"
            groups.take(3).forEachIndexed { index, group ->
                standardBadges.value[index].set(group)
            }
        }
        run {
            // mySbcs is refreshed before it is read. The total adds up each group's availability
            // count, so groups with 2 and 1 available give "Available: 3".
            AppServices.sbcHelper.refreshMySbcs()
            val groups = AppServices.sbcHelper.mySbcs
            availableText.value.text = "Available: ${groups.sumBy { it.availability.count() }}"
            // Unlike the section badges, the three user badges get their backgrounds again on
            // every update, before their contents are filled.
            myBadges.value[2].background.setImageOrResource("sbc_badge_my_third_sbc".drawableId)
            myBadges.value[1].background.setImageOrResource("sbc_badge_my_second_sbc".drawableId)
            myBadges.value[0].background.setImageOrResource("sbc_badge_my_first_sbc".drawableId)
            groups.take(3).forEachIndexed { index, group ->
                myBadges.value[index].set(group)
            }
        }
    }
}
