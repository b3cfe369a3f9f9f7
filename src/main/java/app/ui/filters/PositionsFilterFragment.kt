/*
 * Lets the user pick one or more positions and toggle a primary-positions switch. The layout and
 * its click handlers are set up once. Each onCreateView then resets every position button to tag 0
 * with the unselected background, clears selectedPositions, shows the prompt and hides confirm.
 * That reset matches PositionButtonClickAction's rule that tag 0 means unselected. The switch
 * thumb and colour follow myCardsFragment.primaryPositionsOnly through updateSwitchPosition. In
 * zenneTec, duosSquadTimer fades while this screen is shown and fades back when its view is
 * destroyed.
 */
package app.ui.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.storage.Analytics
import app.core.serialization.DeferredViewAction
import app.draft.AppServices
import app.draft.LazyAppFactory
import app.draft2.ActionRouter
import app.draft2.ViewResolver
import app.fragments.ActionFunction
import app.fragments.LazyValueProvider
import app.fragments.UiActionLambda
import app.util.LogUtils
import app.market.AnimatedFragment
import app.state.GameMode
import app.state.AppState
import app.state.ScreenMetrics
import app.ui4.DeferredViewAction2
import app.ui4.ViewLookupFunction2
import app.ui5.AppUtils
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.getDrawableId
import app.ui3.getSearchBar
import app.ui5.hideTitleView
import app.ui5.runOnNextLayout
import app.ui5.setBottomMargin
import app.ui5.setGone
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.setTitleContent
import androidx.core.graphics.toColorInt
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import java.util.HashSet

class PositionsFilterFragment : AnimatedFragment() {

    private var rootView: View? = null

    val positionsHeader by lazy { ViewLookupFunction2(this, 24)() }
    @Suppress("UNCHECKED_CAST")
    val positionButtons by lazy { ActionRouter(this, 15)() as Sequence<View> }
    val confirmButton by lazy { getRootView().findViewById<View>(R.id.confirmButton) }
    val primaryPositionsSwitch by lazy { getRootView().findViewById<ConstraintLayout>(R.id.primaryPositionsSwitch) }
    val primaryPositionsSwitchBackground by lazy { getRootView().findViewById<ImageView>(R.id.primaryPositionsSwitchBackground) }
    val primaryPositionsSwitchThumb by lazy { getRootView().findViewById<ImageView>(R.id.primaryPositionsSwitchThumb) }

    /**
     * Labels of the selected position buttons, changed by PositionButtonClickAction and cleared on
     * each onCreateView.
     */
    val selectedPositions = HashSet<String>()
    val switchBackgroundHolder by lazy { getRootView().findViewById<ImageView>(R.id.switchBackgroundHolder) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        AppState.lastValue = "FiltersPositions"
        LogUtils.logWithPrefix(StringBuilder("fragment_"), AppState.lastValue, Analytics.getInstance())

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_filters_positions, container, false)
            setBottomMargin(getRootView())
            // A negative top margin equal to the status bar height pulls the holder up behind the
            // status bar.
            switchBackgroundHolder.layoutParams = (switchBackgroundHolder.layoutParams as ConstraintLayout.LayoutParams).also { it.topMargin = -ScreenMetrics.statusBarHeight() }
            // Handlers run on release after a press scale to 0.9; they are attached only when the
            // view is first inflated.
            positionButtons.forEach {
                it.setPressScale(0.9f, onRelease = PositionButtonClickAction(this, it))
            }
            confirmButton.setPressScale(0.95f, onRelease = { ActionFunction(this, 22)() })
            primaryPositionsSwitch.setPressFeedback(0.7f, onRelease = { ViewLookupFunction2(this, 25)() })
            // Deferred to the next layout, because the switch's width is still 0 before it is
            // measured.
            primaryPositionsSwitch.runOnNextLayout(DeferredViewAction(this, 18))
        }

        toggleActionMode(true)
        AppState.adView?.toggleBanner()

        LevelBarView.playBarAnimation(AppServices.alertDialog())
        if (AppState.mode == GameMode.zenneTec) {
            AppServices.duosSquadTimer.fadeAlpha(200)
        }

        setTitleContent(text = "Choose One or More")
        confirmButton.setGone(true)
        getSearchBar()!!.setGone(true)
        // Selection never survives a return to this screen, so the buttons' tags and backgrounds
        // are reset below to match.
        selectedPositions.clear()
        positionButtons.forEach {
            it.tag = 0
            val drawableId = getDrawableId("my_cards_position_button")
            // Only an Error is caught, not an Exception, and the button then keeps its previous
            // background.
            try {
                it.setBackgroundResource(drawableId)
            } catch (e: Error) {
                // a failing background load leaves the button as it is
            }
    	}

        // On first creation the switch width is still 0 here, so the thumb lands at x 0 until a
        // later layout pass.
        updateSwitchPosition()

        return getRootView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The title and confirm button are cleared because they are shared beyond this fragment's
        // own view.
        hideTitleView()
        confirmButton.setGone(true)
        if (AppState.mode == GameMode.zenneTec) {
            AppServices.duosSquadTimer.fadeTo(200)
        }
    }

    /**
     * Throws if called before onCreateView has inflated the layout; the lazy view fields depend on
     * it.
     */
    fun getRootView():View = rootView!!

    /**
     * Places the thumb at 42% of the switch width when on, 3% when off; for a 200px-wide switch
     * that is x 84 or x 6, with gold or grey tint.
     */
    fun updateSwitchPosition() {
        if (AppServices.myCardsFragment.primaryPositionsOnly) {
            primaryPositionsSwitchBackground.setColorFilter(AppUtils.getColorCompat(R.color.switch_gold))
            primaryPositionsSwitchThumb.x = primaryPositionsSwitch.width * 0.42f
        } else {
            primaryPositionsSwitchBackground.setColorFilter("#666666".toColorInt())
            primaryPositionsSwitchThumb.x = primaryPositionsSwitch.width * 0.03f
        }
    }
}
