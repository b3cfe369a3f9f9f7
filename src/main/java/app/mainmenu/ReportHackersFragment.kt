/*
 * Shows the list of online opponents from onlineInvitesHelper, lets one be selected and offers a
 * button to report it, with every view built in code instead of inflated from a layout. The views
 * are created with the fragment and assembled into the container only on the first onCreateView.
 * Every onCreateView call rebinds the adapter to the current opponents and hides the report
 * button. selectItem highlights a row, stores its opponent and shows the button; clearSelection
 * undoes the highlight and index, and onPause calls it.
 */
package app.mainmenu

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.draft.AppServices
import app.adapters.PurchasableAdapter
import app.market.AnimatedFragment
import app.bonus.OpponentInfo
import app.state.AppState
import app.storage.Analytics
import app.ui.TradeItemClickListener
import app.ui.views.FragmentClickAction
import app.ui.views.ViewLookupFunction
import app.ui3.Animations as AnimationsKt
import app.ui3.BannerHelper
import app.ui3.FragmentUiKt
import app.ui3.ListViewUtils
import app.ui3.ViewExtensions
import app.util.RandomUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.LevelProgressBar

class ReportHackersFragment : AnimatedFragment() {
    /**
     * Assigned the container the first time onCreateView runs, and its being initialized is what
     * marks that setup as done.
     */
    lateinit var view: ConstraintLayout
    /**
     * Index of the highlighted row, or null when there is none; clearSelection uses it to find the
     * row to reset.
     */
    var selectedIndex: Int? = null

    /**
     * Built when the fragment is constructed, so AppServices.mainActivity must be available by
     * then; the same holds for the other code-built views below. Any Error thrown while setting
     * the background is caught, leaving the container without that background.
     */
    val container = ConstraintLayout(AppServices.mainActivity).apply {
        id = View.generateViewId()
        layoutParams = ViewGroup.LayoutParams(-1, -1)
        try { setBackgroundResource(R.drawable.bg_arena) } catch (_: Error) {}
    }

    val hackerList = ListView(AppServices.mainActivity).apply {
        id = View.generateViewId()
        layoutParams = ViewGroup.LayoutParams(-1, -1)
        clipToPadding = false
        divider = ColorDrawable(Color.DKGRAY)
        dividerHeight = 1
        // The bottom padding equals bottomFade's height, and with clipToPadding off, rows still
        // draw inside that padding. This lets the last rows be scrolled up out from under the fade
        // and the button.
        setPadding(0, 0, 0, RandomUtils.dp(100).toInt())
        isVerticalScrollBarEnabled = true
        scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        scrollBarSize = RandomUtils.dp(3).toInt()
        verticalScrollbarThumbDrawable = ColorDrawable(Color.DKGRAY)
    }

    val topFade = GradientView(AppServices.mainActivity).apply {
        id = View.generateViewId()
        layoutParams = ViewGroup.LayoutParams(-1, RandomUtils.dp(10).toInt())
        background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(-16777216, 0x0))
    }

    val bottomFade = GradientView(AppServices.mainActivity).apply {
        id = View.generateViewId()
        layoutParams = ViewGroup.LayoutParams(-1, RandomUtils.dp(100).toInt())
        background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(0x0, -16777216))
    }

    val reportButton = TextView(AppServices.mainActivity).apply {
        id = View.generateViewId()
        layoutParams = ViewGroup.LayoutParams(0, 0)
        typeface = Typeface.create("sans-serif", Typeface.BOLD)
        setTextSize(2, 13.0f)
        setTextColor(-1)
        gravity = 17
        includeFontPadding = false
        try { setBackgroundResource(R.drawable.btn_small_red) } catch (_: Error) {}
    }

    /**
     * Starts as an empty OpponentInfo and is replaced by selectItem; clearSelection leaves it
     * unchanged.
     */
    var selectedHacker: OpponentInfo = OpponentInfo()
    val adapter: PurchasableAdapter by lazy { PurchasableAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "ReportHackers"
        Analytics.getInstance().logEvent("fragment_${AppState.lastValue}")

        // Views are added and constrained only once; later calls only refresh the data and the
        // button state.
        if (!::view.isInitialized) {
            val layout = this.container
            view = layout
            hackerList.adapter = adapter
            hackerList.onItemClickListener = TradeItemClickListener(this, 1)
            ListViewUtils.setScrollHandler(hackerList, ViewLookupFunction(this, 18))
            ViewExtensions.setPressScaleAndAlpha(reportButton, 0.97f, onAfterTap = FragmentClickAction(this, 25))
            layout.addView(hackerList)
            layout.addView(topFade)
            layout.addView(bottomFade)
            layout.addView(reportButton)
            // The two fades are attached to the container's edges, and the button to its bottom
            // with a margin of dp(10).
            val constraints = ConstraintSet().apply {
                b(view)
                connect(topFade.id, 1, layout.id, 1)
                connect(topFade.id, 2, layout.id, 2)
                connect(topFade.id, 3, layout.id, 3)
                connect(bottomFade.id, 1, layout.id, 1)
                connect(bottomFade.id, 2, layout.id, 2)
                connect(bottomFade.id, 4, layout.id, 4)
                g(reportButton.id).q0 = 0.12f
                g(reportButton.id).w = "582:220"
                connect(reportButton.id, 1, layout.id, 1)
                connect(reportButton.id, 2, layout.id, 2)
                connect(reportButton.id, 4, layout.id, 4, RandomUtils.dp(10).toInt())
            }
            val root = view
            constraints.a(root)
            root.setConstraintSet(null)
        }

        FragmentUiKt.toggleSearch(this, true)
        AppServices.mainActivity.toolBar.setBackgroundColor(Color.BLACK)
        LevelProgressBar.animateXp(AppServices.customViews)
        AppState.adView?.let { flow -> BannerHelper.showBanner(flow, 3) }
        FragmentUiKt.setTitle(this, title = "Report Hackers")
        // Hidden on every creation, so the report button shows again only after selectItem runs.
        ViewExtensions.setInvisible(reportButton, true)
        // The adapter is rebound to the current opponents on every creation, and selectItem
        // indexes the same opponents list.
        adapter.items = AppServices.onlineInvitesHelper.opponents
        adapter.notifyDataSetChanged()
        return view
    }

    override fun onPause() {
        // Any selection is dropped, with the button animation, before the fragment is marked as
        // paused.
        clearSelection(true)
        isPaused = true
    }

    /**
     * childAt may return null, in which case only the highlight is skipped. The previously
     * highlighted row is not reset here, and i must be a valid index into opponents, or the lookup
     * throws.
     */
    fun selectItem(i: Int) {
        val view = ListViewUtils.childAt(hackerList, i)
        selectedIndex = i
        view?.setBackgroundColor(RandomUtils.withAlpha(0.1f, Color.parseColor("#FFFFFF")))
        selectedHacker = AppServices.onlineInvitesHelper.opponents[i]
        reportButton.text = "Report " + selectedHacker.name
        AnimationsKt.popIn(reportButton, 0.5f, 200)
    }

    fun clearSelection(animate: Boolean) {
        // Does nothing when no row is selected. Otherwise it makes the row background transparent,
        // and fades the button only when animate is true.
        val selected = this.selectedIndex ?: return
        val view = ListViewUtils.childAt(hackerList, selected)
        view?.setBackgroundColor(0x0)
        if (animate) AnimationsKt.fadeAlphaTo(reportButton, 200)
        selectedIndex = null
    }
}
