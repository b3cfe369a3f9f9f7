/*
 * A fragment that inflates its layout once and then, on each onCreateView, records the screen name
 * for analytics, sets up the action bar and banner, and fills three counters from PreferenceStore.
 * Each of the three buttons navigates through FragmentNavigator with index 6 and a screen tag.
 * onTransitionEnd removes the black cover and clears the game mode once the entry animation has
 * finished.
 */
package app.cards2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.storage.Analytics
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.setPressScale
import app.ui5.setTitleContent
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import app.ui5.trackImpression
import app.util.LogUtils
import com.jaldavan.madfut.R

/**
 * Draft Puzzles menu (tag DraftPuzzlesMenu): the LTM points, the draft puzzles solved so far and
 * those solved with 100 chemistry, a button that opens the draft puzzle and the LTM market and
 * LTM cards buttons of the other LTM menus.
 */
class LtmPointsHolder : AnimatedFragment() {
    /**
     * Set on the first onCreateView and kept for the fragment's lifetime. The lazy view lookups
     * below read it, so none of them may be touched before that call.
     */
    lateinit var rootView: View

    private val pointsText by lazy { rootView.findViewById<TextView>(R.id.DraftPuzzlesMenu_pointsText) }
    private val completedText by lazy { rootView.findViewById<TextView>(R.id.DraftPuzzlesMenu_completedText) }
    private val chem100Text by lazy { rootView.findViewById<TextView>(R.id.DraftPuzzlesMenu_chem100Text) }
    private val puzzlesButton by lazy { rootView.findViewById<View>(R.id.DraftPuzzlesMenu_puzzlesButton) }
    private val marketButton by lazy { rootView.findViewById<View>(R.id.DraftPuzzlesMenu_marketButton) }
    private val ltmCardsButton by lazy { rootView.findViewById<View>(R.id.DraftPuzzlesMenu_ltmCardsButton) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The log call that follows reads AppState.lastValue, so the screen name has to be stored
        // here first.
        AppState.lastValue = "DraftPuzzlesMenu"
        LogUtils.logTo(StringBuilder("fragment_"), AppState.lastValue, Analytics.getInstance())

        // Inflated and wired once per instance; later visits only refresh the numbers.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.draft_puzzles_menu_fragment, container, false)
            rootView.trackImpression("DraftPuzzlesMenu Fragment")
            puzzlesButton.setPressScale(0.99f, onRelease = { FragmentNavigator.showFragment(6, "DraftPuzzles") })
            marketButton.setPressScale(0.99f, onRelease = { FragmentNavigator.showFragment(6, "LTMMarket") })
            ltmCardsButton.setPressScale(0.99f, onRelease = { FragmentNavigator.showFragment(6, "LTMCards") })
        }

        toggleActionMode(true)
        setTitleContent(text = "Draft Puzzles")
        AppState.adView?.toggleBanner()

        // The counters are read again on every visit rather than once with the layout. Points or
        // puzzle counts that changed on other screens therefore show when the menu is re-entered.
        pointsText.text = AppUtils.formatWithCommas(PreferenceStore.getInt(StorageKey.ltmPoints, AppState.level, 2))
        completedText.text = AppUtils.formatWithCommas(PreferenceStore.getInt(StorageKey.draftPuzzlesCompleted, AppState.level, 2))
        chem100Text.text = AppUtils.formatWithCommas(PreferenceStore.getInt(StorageKey.draftPuzzles100ChemPuzzles, AppState.level, 2))
        return rootView
    }

    override fun onTransitionEnd() {
        ClickerGuard.hideBlackScreen()
        // The mode is cleared only after the transition ends, so the menu is left with no game
        // mode active.
        AppState.mode = GameMode.none
    }
}
