/*
 * Shows a set of position buttons that the user toggles into a selection, with a confirm button
 * shown only while something is selected, plus a switch that flips a primary-positions-only flag
 * on AppServices.myCardsFragmentHelper. The view is inflated and its listeners are wired only
 * once. Every later onCreateView resets the selection, button tags and backgrounds, and hides the
 * confirm button and search bar. updatePrimarySwitch places the switch thumb from the shared flag
 * and the switch width. onDestroyView restores the title view and, in zenneTec mode, calls the web
 * view fade helper.
 */
package app.filters

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import app.draft.AppServices
import app.market.AnimatedFragment
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.storage.Analytics
import app.ui3.BannerHelper
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.getRandomDrawableId
import app.ui3.getSearchBar
import app.ui3.onPostLayout
import app.ui3.setBottomMargin
import app.ui3.setHidden
import app.ui3.setPressFeedback
import app.ui3.setTitle
import app.ui3.setTouchFeedback
import app.ui3.showTitleView
import app.ui3.toggleSearch
import app.util.RandomUtils
import com.jaldavan.madfut.customViews.animateXp

class FiltersPositionsFragment : AnimatedFragment () {
    private lateinit var rootView: View
    private val headerImage: ImageView by lazy { rootView.findViewById(R.id.headerImage) }
    private val topBar by lazy { rootView.findViewById<View>(R.id.topBar) }
    /**
     * The children of the container, read lazily; each child is cast to TextView when pressed, so
     * its text is the position value stored in the selection.
     */
    private val positionButtons by lazy { rootView.findViewById<ViewGroup>(R.id.positionButtons).children }
    private val confirmButton by lazy { rootView.findViewById<View>(R.id.confirmButton) }
    private val primaryPositionsSwitch by lazy { rootView.findViewById<ConstraintLayout>(R.id.primaryPositionsSwitch) }
    private val primaryPositionsSwitchBackground by lazy { rootView.findViewById<ImageView>(R.id.primaryPositionsSwitchBackground) }
    private val primaryPositionsSwitchThumb by lazy { rootView.findViewById<ImageView>(R.id.primaryPositionsSwitchThumb) }

    /**
     * Holds the text of each selected button. Because it is a set, a second press removes the
     * entry instead of adding a duplicate. It is cleared on every onCreateView.
     */
    val selectedPositions = HashSet<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "FiltersPositions"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")

        // When rootView is kept across view recreation, this guard stops it being inflated again
        // and stops listeners being added a second time.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_filters_positions, container, false)
            setBottomMargin(rootView)
            // A negative top margin equal to the screen height places the header one full screen
            // above its constraint.
            headerImage.updateLayoutParams<ConstraintLayout.LayoutParams> { topMargin = -ScreenMetrics.screenHeight() }
            positionButtons.forEach { btn ->
                btn.setPressFeedback(0.9f) {
                    val position = (btn as TextView).text.toString()
                    // remove both tests and deselects in one call: it returns true only if the
                    // position was present. The tag mirrors the state, 1 for selected and 0 for
                    // not.
                    if (selectedPositions.remove(position)) {
                        btn.tag = 0
                    } else {
                        selectedPositions.add(position)
                        btn.tag = 1
                    }
                    // The confirm button is visible only while at least one position is selected.
                    confirmButton.setHidden(selectedPositions.isEmpty())
                }
            }
            confirmButton.setPressFeedback(0.95f) {
                // This expects AppState.adView to be set by the time confirm is pressed, because
                // the !! operator throws if it is null.
                postConfirmAction { accept(AppState.adView!!, null) }
            }
            primaryPositionsSwitch.setTouchFeedback(0.7f) {
                val helper = AppServices.myCardsFragmentHelper
                helper.primaryPositionsOnly = !helper.primaryPositionsOnly
                updatePrimarySwitch()
            }

            // Before layout the switch width is zero, which would put the thumb at x = 0, so the
            // thumb is placed again once the width is known.
            primaryPositionsSwitch.onPostLayout { updatePrimarySwitch() }
        }
        toggleSearch(true)
        AppState.adView?.let { BannerHelper.updateBanner(it) }
        AppServices.customViews.animateXp()
        when(AppState.mode) {
            GameMode.zenneTec -> AppServices.webViewHelper.fadeAlphaTo(200)
            else -> {}
        }
        setTitle(developerText = "Choose One or More")
        confirmButton.setHidden(true)
        getSearchBar(this).setHidden(true)

        // The selection and the tags restart empty each time the view is created, even when
        // rootView is reused.
        selectedPositions.clear()
        positionButtons.forEach { btn ->
            btn.tag = 0
            val background = getRandomDrawableId("my_cards_position_button")
            // errors while loading the drawable are ignored
            try { btn.setBackgroundResource(background) } catch (e: Error) { }
        }
        updatePrimarySwitch()
        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        showTitleView()
        confirmButton.setHidden(true)
        when(AppState.mode) {
            GameMode.zenneTec -> AppServices.webViewHelper.fadeAlpha(200)
            else -> {}
        }

    }


    /**
     * The thumb position is a fraction of the switch width. For a width of 200 it sits at 84 when
     * the flag is on and at 6 when it is off.
     */
    private fun updatePrimarySwitch() {
        when(AppServices.myCardsFragmentHelper.primaryPositionsOnly) {
            true -> {
                primaryPositionsSwitchBackground.setColorFilter(RandomUtils.getColor(R.color.black_2))
                primaryPositionsSwitchThumb.x = primaryPositionsSwitch.width * 0.42f
            }
            false -> {
                primaryPositionsSwitchBackground.setColorFilter("#666666".toColorInt())
                primaryPositionsSwitchThumb.x = primaryPositionsSwitch.width * 0.03f
            }
        }
    }

}
