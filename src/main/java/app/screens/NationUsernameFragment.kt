/*
 * Runs a screen where the user types a username and picks a nation from a filterable list before
 * confirming. onCreateView inflates the layout and wires its listeners only the first time,
 * caching rootView, while the per-show setup (mode, banner, title, style reset, confirm state,
 * session) runs on every call. Edits in either field pass through DebouncedTextWatcher, which
 * clears error styling and re-checks the confirm gradient; for the nation field it also filters
 * the adapter after a 300 ms pause, on the UI thread. Focus on the nation field swaps the confirm
 * button and warning for the list, and onDestroyView cancels every pending filter timer.
 */
package app.screens

import app.storage.Analytics
import app.draft.AppServices
import app.draft.MarketFlowFactory
import app.draft.TradingFlowFactory
import app.draft.MenuCallbacks
import app.draft.ScreenCallbacks
import app.fragments.ActionFunction
import app.fragments.LazyValueProvider
import app.fragments.LazyViewGetter
import app.fragments.UiActionLambda
import app.fragments.ViewFinder
import app.fragments.ViewLookup
import app.fragments.ViewLookupAction
import app.fragments.ViewLookupFunction2
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.sbc.TeamNames
import app.ui2.ClickActionHandler
import app.ui2.NationAdapter2
import app.ui4.ViewActionFunction
import app.ui4.ViewActionFunction3
import app.ui4.DeferredViewAction2
import app.ui4.LazyViewInitializer
import app.ui4.ViewLoaderFunction
import app.ui4.ViewLookupTask
import app.ui5.EnterKeyListener
import app.ui5.KeyboardUtils
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.fadeAlpha
import app.ui3.getSearchBar
import app.ui5.hideTitleView
import app.ui5.toggleActionMode
import app.ui5.setImageOrResource
import app.ui5.setOnIdleScrollListener
import app.ui5.showBanner
import app.ui5.setGone
import app.ui5.setInvisible
import app.ui5.isHidden
import app.ui5.setPressFeedback
import app.ui5.setPressAnimation
import app.ui5.setClickActionWithView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MyEditText
import com.jaldavan.madfut.customViews.LevelBarView
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import java.util.Timer
import java.util.TimerTask

class NationUsernameFragment : AnimatedFragment() {
    /**
     * Every view below is resolved lazily on first access; warningText and confirmButtonLabel read
     * rootView, so touching them before onCreateView assigns it throws.
     */
    private val titleImage: ImageView by lazy {
        LazyLookup(this, 0).invoke() as ImageView
    }
    val usernameField: MyEditText by lazy {
        ViewFinder(this, 3).invoke() as MyEditText
    }
    val usernameBottomLine: View by lazy {
        LazyViewGetter(this, 1).invoke() as View
    }
    val nationTextField: MyEditText by lazy {
        ViewLoaderFunction(this, 24).invoke() as MyEditText
    }
    val nationIcon: ImageView by lazy {
        ViewLookupTask(this, 25).invoke() as ImageView
    }
    val nationBottomLine: View by lazy {
        ViewActionFunction3(this, 28).invoke() as View
    }
    private val nationListView: ListView by lazy {
        ViewLookupAction(this, 1).invoke() as ListView
    }
    private val warningArea: View by lazy {
        ViewLookup(this, 4).invoke() as View
    }
    private val warningText: TextView by lazy {
        rootView.findViewById<TextView>(R.id.nationUsernameWarningText)
    }
    private val confirmButton: View by lazy {
        LazyViewInitializer(this, 3).invoke() as View
    }
    private val confirmButtonGradient: View by lazy {
        LazyValueProvider(this, 2).invoke() as View
    }
    private val confirmButtonLabel: TextView by lazy {
        rootView.findViewById<TextView>(R.id.nationUsernameConfirmLabel)
    }
    private val confirmButtonSpinner: ProgressBar by lazy {
        ViewActionFunction(this, 28).invoke() as ProgressBar
    }
    private val termsButton: TextView by lazy {
        ViewLookupFunction2(this, 2).invoke() as TextView
    }
    private val privacyButton: TextView by lazy {
        UiActionLambda(this, 1).invoke() as TextView
    }
    @Suppress("UNCHECKED_CAST")
    private val nationIds: List<Int> by lazy {
        MarketFlowFactory(10).invoke() as List<Int>
    }
    val nationAdapter: NationAdapter2 by lazy {
        TradingFlowFactory(9).invoke() as NationAdapter2
    }

    /**
     * showError paints text, hint and bottom line with errorColor; resetFieldStyles restores
     * hintColor to the hints and bottom lines.
     */
    private val errorColor = ResourceUtils.parseColorOrDefault("#FD2B55")
    private val hintColor = ResourceUtils.parseColorOrDefault("#666666")

    lateinit var rootView: View

    /**
     * Kept so onDestroyView can cancel each watcher's timer; otherwise a queued FilterTask could
     * still call filterNations after the view is destroyed.
     */
    private val textWatchers = mutableListOf<DebouncedTextWatcher>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppState.lastValue = "AuthUsername"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")

        // A reused fragment instance keeps its inflated view, so listeners are attached once;
        // without this guard each show would add another DebouncedTextWatcher to each field and to
        // textWatchers.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_nation_username, container, false)
            AppServices.nationUsernameFragment = this

            rootView.setClickActionWithView(ClickActionHandler(this, 2))

            // Terms and privacy button press feedback
            termsButton.setPressFeedback(0.5f, onRelease = MenuCallbacks(this, 7))
            privacyButton.setPressFeedback(0.5f, onRelease = ScreenCallbacks(this, 8))

            confirmButton.setPressAnimation(0.98f, onRelease = ActionFunction(this, 2))

            // Text watchers for both fields
            for (field in listOf(usernameField, nationTextField)) {
                // Both fields get a watcher, but only the nation field's watcher schedules
                // filtering.
                field.addTextChangedListener(DebouncedTextWatcher(field).also { textWatchers.add(it) })
            }

            // Nation field focus — show ListView
            nationTextField.onFocusChangeListener = FocusChangeListener()

            // IME action on nation field
            nationTextField.setOnEditorActionListener(
                EnterKeyListener(app.ui4.ViewLookupFunction2(this, 8))
            )

            // Nation ListView
            nationListView.setAdapter(nationAdapter)
            nationListView.setOnItemClickListener(NationItemClickListener(this))

            nationListView.setOnIdleScrollListener(DeferredViewAction2(this, 5))
        }

        toggleActionMode(true)
        hideTitleView()

        LevelBarView.playBarAnimation(AppServices.getAlertDialog())
        AppState.adView?.showBanner(3)
        getSearchBar().setGone(true)
        titleImage.setImageOrResource(ResourceUtils.getDensityDrawableId("ic_madfut"))
        AppState.mode = GameMode.auth

        FragmentNavigator.runDelayed(0, DeferredViewAction2(this, 5))

        // Clear nation icon
        nationIcon.setImageOrResource(0)
        // Clears any error styling left over from an earlier show before the screen appears.
        resetFieldStyles()

        // isLoading = true makes the gradient fade out whatever the fields hold, so confirm starts
        // looking disabled until an edit or focus loss re-evaluates it; setConfirmLoading(false)
        // then shows the label and hides the spinner.
        updateConfirmButton(isLoading = true)
        setConfirmLoading(false)

        // Start the account's session if needed
        if (AppServices.userInfo.session == null) {
            // The session is started only when none exists, so showing the screen again does not
            // restart it.
            AppServices.userInfo.startSession()
        }

        return rootView
    }

    override fun onDestroyView() {
        // The mode is restored from the account helper only when skipAnimation is set.
        if (FragmentNavigator.skipAnimation) {
            AppState.mode = AppServices.userInfo.mode
        }
        // Cancelling here stops pending FilterTasks from posting work for a view that is going
        // away.
        textWatchers.forEach { it.cancelTimer() }
        super.onDestroyView()
    }

    fun requireRootView(): View = rootView

    fun hideKeyboard() {
        hideConfirmAndWarning()
        // At most one field holds focus, so firstOrNull finds it; if neither does, no keyboard
        // call is made.
        val focusedField = listOf(usernameField, nationTextField)
            .firstOrNull { it.hasFocus() }
        focusedField?.let { KeyboardUtils.hideSoftKeyboard(it) }
    }

    fun hideConfirmAndWarning() {
        // Applies the reverse of the nation-focus layout: the confirm button and warning area get
        // fadeTo and the list gets fadeAlpha, the opposite of what FocusChangeListener does.
        confirmButton.fadeTo(200)
        warningArea.fadeTo(200)
        nationListView.fadeAlpha(200)
    }

    fun filterNations(query: String) {
        // An empty query restores the whole list; otherwise an id is kept when the name stored
        // under "nation_<id>" contains the query ignoring case, so query "an" keeps a name
        // containing "AN".
        nationAdapter.nations =
            if (query.isEmpty()) nationIds
            else nationIds.filter { TeamNames.names["nation_$it"]!!.contains(query, true) }
        nationAdapter.notifyDataSetChanged()
    }

    fun resetFieldStyles() {
        warningArea.fadeAlpha(200)
        for (field in listOf(usernameField, nationTextField)) {
            // -1 is the color int for opaque white, the normal text color that replaces
            // errorColor.
            field.setTextColor(-1)
            field.setHintTextColor(hintColor)
        }
        usernameBottomLine.setBackgroundColor(hintColor)
        nationBottomLine.setBackgroundColor(hintColor)
    }

    fun updateConfirmButton(isLoading: Boolean) {
        // Null text counts as empty through the == true checks; with username "ab" and an empty
        // nation field the result is false and the gradient gets fadeAlpha.
        val enabled = !isLoading &&
            usernameField.text?.isNotEmpty() == true &&
            nationTextField.text?.isNotEmpty() == true
        if (enabled) {
            confirmButtonGradient.fadeTo(200)
        } else {
            confirmButtonGradient.fadeAlpha(200)
        }
    }

    fun setConfirmLoading(loading: Boolean) {
        // Spinner and label are always set to opposite visibility, so exactly one of them shows.
        confirmButtonSpinner.setInvisible(!loading)
        confirmButtonLabel.setInvisible(loading)
    }

    fun showError(message: String, editField: MyEditText?, lineView: View?) {
        // editField and lineView may be null for a message not tied to one field; the red styling
        // stays until resetFieldStyles runs on the next edit or focus gain.
        warningText.setText(message)
        warningArea.fadeTo(200)
        editField?.setTextColor(errorColor)
        editField?.setHintTextColor(errorColor)
        lineView?.setBackgroundColor(errorColor)
    }

    inner class DebouncedTextWatcher(private val editText: MyEditText) : TextWatcher {
        /**
         * A cancelled java.util.Timer cannot schedule again, so afterTextChanged replaces this
         * timer after each cancel.
         */
        private var debounceTimer = Timer()
        private val delayMillis = 300L

        fun cancelTimer() = debounceTimer.cancel()

        override fun afterTextChanged(s: Editable?) {
            // Styles are reset only while the warning is visible, which avoids a fade on every
            // keystroke.
            if (!warningArea.isHidden) resetFieldStyles()
            updateConfirmButton(isLoading = false)
            if (editText == nationTextField) {
                // Each edit cancels the previous task, so typing "f", "fr", "fra" less than 300 ms
                // apart filters once, with "fra".
                val query = if (s == null || s.isEmpty()) "" else s.toString()
                debounceTimer.cancel()
                debounceTimer = Timer()
                debounceTimer.schedule(FilterTask(this@NationUsernameFragment, query), delayMillis)
            }
        }

        private inner class FilterTask(
            private val fragment: NationUsernameFragment,
            private val query: String
        ) : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's background thread, so the adapter update is posted
                // to the main thread.
                AppServices.mainActivity.runOnUiThread { fragment.filterNations(query) }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    inner class FocusChangeListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                resetFieldStyles()
                if (v == nationTextField) {
                    // Gaining focus clears the shown nation icon and reapplies the filter for the
                    // text already in the field, then shows the list in place of the confirm
                    // button and warning.
                    nationIcon.setImageOrResource(0)
                    val query = nationTextField.text?.toString() ?: ""
                    filterNations(query)
                    confirmButton.fadeAlpha(200)
                    warningArea.fadeAlpha(200)
                    nationListView.fadeTo(200)
                }
            } else {
                // Leaving either field re-checks whether both are filled, so the confirm gradient
                // reflects the latest input.
                updateConfirmButton(isLoading = false)
            }
        }
    }

    /**
     * Orders nation ids by their names in TeamNames; compareValues sorts a missing (null) name
     * first, and an item that is not a Number throws ClassCastException.
     */
    class NationNameComparator<T> : Comparator<Any> {
        override fun compare(a: Any, b: Any): Int {
            val nameA = TeamNames.names["nation_${(a as Number).toInt()}"]
            val nameB = TeamNames.names["nation_${(b as Number).toInt()}"]
            return compareValues(nameA, nameB)
        }
    }
}
