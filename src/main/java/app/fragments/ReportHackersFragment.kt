/*
 * Lists players from the online invites helper's met-friends list and lets the user pick one to
 * report for hacking. The layout is built in code when the fragment is constructed: a full-screen
 * list with top and bottom shadows and a title button near the bottom, laid out once with a
 * ConstraintSet. Row clicks go to ItemClickHandler. selectUser highlights a row, stores
 * selectedUser and puts "Report <name>" on the title. Releasing the title runs UiActionLambda
 * action 0, which clears the selection and asks for confirmation. clearSelection undoes the
 * highlight and fades the title, and it runs on every onDestroyView.
 */
package app.fragments

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.draft.AppServices
import app.market.AnimatedFragment
import app.models.OpponentRecord
import app.state.AppState
import app.ui2.LeaderboardAdapter
import app.ui5.ResourceUtils
import app.ui5.colorWithAlpha
import app.ui5.dpToPx
import app.ui5.fadeAlpha
import app.ui5.getChildViewAt
import app.ui5.overshootScale
import app.ui5.setOnIdleScrollListener
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setTitleContent
import app.ui5.showBanner
import app.ui5.toggleActionMode
import app.util.LogUtils
import app.storage.Analytics
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.LevelBarView

class ReportHackersFragment : AnimatedFragment() {
    lateinit var rootView: ConstraintLayout
    @JvmField
    var selectedPosition: Int? = null
    /**
     * Built at construction and reused as the root for every view recreation. The generated id
     * lets the ConstraintSet refer to it. An Error while loading the background is caught, so the
     * layout is still returned.
     */
    val container: ConstraintLayout = ConstraintLayout(AppServices.getMainActivity()).apply {
        setId(View.generateViewId())
        setLayoutParams(ViewGroup.LayoutParams(-1, -1))
        try {
            setBackgroundResource(2131167448)
        } catch (caught: Error) {
        }
    }
    val listView: ListView = ListView(AppServices.getMainActivity()).apply {
        setId(View.generateViewId())
        setLayoutParams(ViewGroup.LayoutParams(-1, -1))
        setClipToPadding(false)
        setDivider(ColorDrawable(-12303292))
        setDividerHeight(1)
        // The 100 dp bottom padding, with clipToPadding off, equals the bottom shadow's height, so
        // the last rows can scroll up past it.
        setPadding(0, 0, 0, dpToPx(100).toInt())
        setVerticalScrollBarEnabled(true)
        setScrollBarStyle(0)
        setScrollBarSize(dpToPx(3).toInt())
        setVerticalScrollbarThumbDrawable(ColorDrawable(-12303292))
    }

    val topShadow: GradientView = GradientView(AppServices.getMainActivity()).apply {
        setId(View.generateViewId())
        setLayoutParams(ViewGroup.LayoutParams(-1, dpToPx(10).toInt()))
        setBackground(GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(-16777216, 0)))
    }
    val bottomShadow: GradientView = GradientView(AppServices.getMainActivity()).apply {
        setId(View.generateViewId())
        setLayoutParams(ViewGroup.LayoutParams(-1, dpToPx(100).toInt()))
        setBackground(GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(0, -16777216)))
    }
    val reportTitle: TextView = TextView(AppServices.getMainActivity()).apply {
        setId(View.generateViewId())
        // Starts at 0 by 0; its real size comes from the percent height and dimension ratio set in
        // onCreateView.
        setLayoutParams(ViewGroup.LayoutParams(0, 0))
        setTypeface(Typeface.create("sans-serif", 1))
        setTextSize(2, 13f)
        setTextColor(-1)
        setGravity(17)
        setIncludeFontPadding(false)
        try {
            setBackgroundResource(2131170958)
        } catch (caught: Error) {
        }
    }
    /**
     * Starts as an empty record and is replaced by selectUser; action 0 reads its username for the
     * dialog.
     */
    var selectedUser: OpponentRecord = OpponentRecord()
    private val adapter: LeaderboardAdapter by lazy { LeaderboardAdapter() }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "ReportHackers"
        val tracker = Analytics.getInstance()
        LogUtils.logEvent(StringBuilder("fragment_"), AppState.lastValue, tracker)
        val title = reportTitle
        // The views are fields that outlive the view, so they are added and constrained only once.
        // Adding them again would throw, because each already has a parent.
        if (!::rootView.isInitialized) {
            rootView = container
            listView.setAdapter(adapter)
            listView.setOnItemClickListener(ItemClickHandler(this))
            listView.setOnIdleScrollListener(ViewLookupFunction2(this, 1))
            // Releasing the title after a 0.97 press scale runs action 0 of UiActionLambda, the
            // report confirmation.
            title.setPressScale(0.97f, onRelease = UiActionLambda(this, 0))
            container.addView(listView)
            container.addView(topShadow)
            container.addView(bottomShadow)
            container.addView(title)
            val constraints = ConstraintSet()
            constraints.clone(rootView)
            // Side constants 1 to 4 are ConstraintSet's LEFT, RIGHT, TOP and BOTTOM. The top
            // shadow spans the width at the top edge, and the bottom shadow spans it at the bottom
            // edge.
            constraints.connect(topShadow.getId(), 1, container.getId(), 1)
            constraints.connect(topShadow.getId(), 2, container.getId(), 2)
            constraints.connect(topShadow.getId(), 3, container.getId(), 3)
            constraints.connect(bottomShadow.getId(), 1, container.getId(), 1)
            constraints.connect(bottomShadow.getId(), 2, container.getId(), 2)
            constraints.connect(bottomShadow.getId(), 4, container.getId(), 4)
            // The title's height is 12% of the container and its width follows the 582:220 ratio.
            // In a 1000 px tall container it is 120 px high and about 317 px wide, centred
            // horizontally 10 dp above the bottom.
            constraints.constrainPercentHeight(title.getId(), 0.12f)
            constraints.setDimensionRatio(title.getId(), "582:220")
            constraints.connect(title.getId(), 1, container.getId(), 1)
            constraints.connect(title.getId(), 2, container.getId(), 2)
            constraints.connect(title.getId(), 4, container.getId(), 4, dpToPx(10).toInt())
            val finalView = rootView
            constraints.applyTo(finalView)
            finalView.setConstraintSet(null)
        }

        toggleActionMode(true)
        AppServices.getMainActivity().getToolBar().setBackgroundColor(-16777216)
        LevelBarView.playBarAnimation(AppServices.getAlertDialog())
        val adView = AppState.adView
        if (adView != null) {
            adView.showBanner(3)
        }

        setTitleContent(text = "Report Hackers")
        // Hidden on every show until a row is selected.
        title.setInvisible(true)
        // The user list is rebuilt from met friends each time, with each entry copied through its
        // map form into a new OpponentRecord.
        adapter.users = AppServices.onlineInvitesHelper.metFriends.map { OpponentRecord(it.toMap()) }
        adapter.notifyDataSetChanged()
        return rootView
    }

    override fun onDestroyView() {
        // Clearing before the view goes keeps the highlight and selection from carrying over to
        // the next view.
        clearSelection(true)
        super.onDestroyView()
    }

    fun selectUser(position: Int) {
        // If no child view is found, only the highlight is skipped; the selection and title still
        // update.
        val view = listView.getChildViewAt(position)
        selectedPosition = position
        if (view != null) {
            view.setBackgroundColor(colorWithAlpha(0.1f, ResourceUtils.parseColorOrDefault("#FFFFFF")))
        }
        // position indexes adapter.users directly, so it must lie within that list.
        selectedUser = adapter.users[position]
        val text = "Report " + selectedUser.username
        val finalReportTitle = reportTitle
        finalReportTitle.setText(text)
        overshootScale(finalReportTitle, 0.5f, 200)
    }

    fun clearSelection(animate: Boolean) {
        val position = selectedPosition
        if (position == null) {
            return
        }

        val view = listView.getChildViewAt(position)
        if (view != null) {
            view.setBackgroundColor(0)
        }
        if (animate) {
            // The title fades only when animate is true; selectedPosition is reset either way.
            fadeAlpha(reportTitle, 200)
        }

        selectedPosition = null
    }
}
