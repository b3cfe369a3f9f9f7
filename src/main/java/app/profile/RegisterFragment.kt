/*
 * Runs a registration screen where the user types a username and picks a nation from a filterable
 * list. onCreateView inflates the layout and wires listeners only on its first call. Every call
 * after that resets the screen: errors are cleared, the confirm button is re-evaluated, the
 * spinner is hidden and an auth session is started if none exists. Each field has its own
 * SearchTextWatcher. Edits to the nation field are debounced on a Timer thread and then posted
 * back to the main thread, while focus changes on that field bring up the nation list. Other code
 * drives the feedback through showError, resetErrorState and setLoading.
 */
package app.profile

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import app.draft.AppServices
import app.adapters.NationAdapter
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.challenge3.TeamNames
import app.core.SwitchFunctionA
import app.mainmenu.SwitchFunctionB
import app.mainmenu.SwitchFunctionC
import app.state.AppState
import app.state.GameMode
import app.screens.ScreenActions
import app.squad.DispatchingCallback
import app.storage.Analytics
import app.ui.ItemClickDispatcher
import app.ui3.BannerHelper
import app.ui5.KeyboardUtils
import app.ui3.ListViewUtils
import app.ui3.SubmitOnEnterListener
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.getSearchBar
import app.ui3.isHidden
import app.ui3.setClickHandler
import app.ui3.setHidden
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setPressFeedback
import app.ui3.setPressScale
import app.ui3.showTitleView
import app.ui3.toggleSearch
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MyEditText
import com.jaldavan.madfut.customViews.animateXp
import java.util.Timer
import java.util.TimerTask

class RegisterFragment : AnimatedFragment() {

    /**
     * Inflated once and kept across calls, so the listeners attached inside the isInitialized
     * guard are never attached twice.
     */
    lateinit var view: View

    // Views and nation data, created on first use
    private val usernameField = lazy(RegisterFieldActions(this, 0))
    private val usernameBottomLine = lazy(RegisterViewLookup(this, 4))
    private val nationTextField = lazy(RegisterFormActions(this, 4))
    private val nationIcon = lazy(RegisterNationActions(this, 3))
    private val nationBottomLine = lazy(RegisterViewLookup(this, 0))
    private val nationListView = lazy(RegisterFormActions(this, 0))
    private val warningArea = lazy(RegisterNationActions(this, 0))
    private val warningText = lazy(ScreenActions(this, 29))
    private val confirmButton = lazy(RegisterFieldActions(this, 1))
    private val confirmButtonGradient = lazy(RegisterViewLookup(this, 1))
    private val confirmButtonLabel = lazy(RegisterViewLookup(this, 2))
    private val confirmButtonSpinner = lazy(RegisterViewLookup(this, 3))
    private val termsButton = lazy(RegisterFormActions(this, 3))
    private val privacyButton = lazy(RegisterNationActions(this, 2))

    private val nationList = lazy(SwitchFunctionB(9))
    private val nationAdapter = lazy(SwitchFunctionC(6))

    /**
     * errorColor is applied by showError, and hintColor is the default that resetErrorState
     * restores for hints and underlines.
     */
    private val errorColor = Color.parseColor("#FD2B55")
    private val hintColor = Color.parseColor("#666666")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // lastValue is set first because the analytics event name below is built from it.
        AppState.lastValue = "AuthUsername"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        if (!::view.isInitialized) {
            view = inflater.inflate(R.layout.fragment_register, container, false)
            AppServices.registerFragment = this
            view.setClickHandler(DispatchingCallback(this, 12))
            (termsButton.value as TextView).setPressFeedback(0.5f, action = SwitchFunctionB(this, 8))
            (privacyButton.value as TextView).setPressFeedback(0.5f, action = SwitchFunctionC(this, 5))
            (confirmButton.value as View).setPressScale(0.98f, RegisterFormActions(this, 2))
            for (editText in listOf(getUsernameField(), getNationTextField())) {
                editText.addTextChangedListener(SearchTextWatcher(editText))
            }
            getNationTextField().onFocusChangeListener = FocusChangeListener()
            getNationTextField().setOnEditorActionListener(SubmitOnEnterListener(RegisterNationActions(this, 1)))
            (nationListView.value as ListView).adapter = nationAdapter.value as NationAdapter
            (nationListView.value as ListView).onItemClickListener = ItemClickDispatcher(this, 3)
            ListViewUtils.setScrollCallback(nationListView.value as ListView, RegisterFieldActions(this, 2))
        }
        // The steps below run on every call, including returns to an already inflated view, so the
        // shared app chrome is set up again each time.
        toggleSearch(true)
        showTitleView()
        AppServices.getCustomViews().animateXp()
        AppState.adView?.let { BannerHelper.showBanner(it, 3) }
        getSearchBar().setHidden(true)
        AppState.mode = GameMode.auth
        FragmentNavigator.runDelayed(0, RegisterFormActions(this, 1))
        (nationIcon.value as ImageView).setImageOrResource(0)
        // Each time the screen appears it starts with no warning, a dimmed confirm button and the
        // label showing instead of the spinner.
        resetErrorState()
        updateConfirmButton(true)
        setLoading(false)
        // A session is started only when none exists, so showing the screen again does not replace
        // the current one.
        if (AppServices.getAuthHelper().session == null) {
            AppServices.getAuthHelper().startSession()
        }
        return view
    }

    override fun onResume() {
        // onCreateView forces the mode to auth, so when the screen is reached by popping back, the
        // mode is taken from the auth helper instead.
        if (FragmentNavigator.popping) {
            AppState.mode = AppServices.getAuthHelper().gameMode
        }
        super.onResume()
    }

    fun getNationTextField(): MyEditText = nationTextField.value as MyEditText
    fun getUsernameBottomLine(): View = usernameBottomLine.value as View
    fun getUsernameField(): MyEditText = usernameField.value as MyEditText

    fun hideKeyboard() {
        // Hides the results first. The keyboard is then dismissed from whichever of the two fields
        // holds focus, and nothing else happens if neither does.
        hideResults()
        listOf(getUsernameField(), getNationTextField())
            .firstOrNull { it.hasFocus() }
            ?.let { KeyboardUtils.hideKeyboard(it) }
    }

    fun hideResults() {
        (confirmButton.value as View).fadeAlpha(200)
        (warningArea.value as View).fadeAlpha(200, animate = false)
        (nationListView.value as ListView).fadeAlphaTo(200)
    }

    fun resetErrorState() {
        (warningArea.value as View).fadeAlphaTo(200)
        for (editText in listOf(getUsernameField(), getNationTextField())) {
            // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
            editText.setTextColor(-1)
            editText.setHintTextColor(hintColor)
        }
        getUsernameBottomLine().setBackgroundColor(hintColor)
        (nationBottomLine.value as View).setBackgroundColor(hintColor)
    }

    fun updateConfirmButton(disable: Boolean) {
        // Passing true always dims the button. Otherwise the button is dimmed while either field
        // is empty. For example, username "abc" with an empty nation field stays dimmed.
        if (disable ||
            getUsernameField().text.isNullOrEmpty() ||
            getNationTextField().text.isNullOrEmpty()) {
            (confirmButtonGradient.value as View).fadeAlphaTo(200)
        } else {
            (confirmButtonGradient.value as View).fadeAlpha(200)
        }
    }

    /**
     * Empty input restores the full id list. Any other input keeps only the ids whose name under
     * "nation_<id>" contains the input, ignoring case, so "ger" matches "Germany". Every id must
     * have a name entry, otherwise !! throws NullPointerException. The adapter is notified after
     * the new list is assigned.
     */
    fun filterNations(input: String) {
        val adapter = nationAdapter.value as NationAdapter
        @Suppress("UNCHECKED_CAST")
        val allNations = nationList.value as List<Int>
        adapter.nations =
            if (input.isEmpty()) allNations
            else allNations.filter { id ->
                TeamNames.namesById["nation_$id"]!!.contains(input, ignoreCase = true)
            }
        (nationAdapter.value as NationAdapter).notifyDataSetChanged()
    }

    /**
     * The spinner and the label are set to opposite visibility, so exactly one of them shows.
     */
    fun setLoading(loading: Boolean) {
        (confirmButtonSpinner.value as ProgressBar).setInvisible(!loading)
        (confirmButtonLabel.value as TextView).setInvisible(loading)
    }

    /**
     * editText and line are nullable, so a caller can show only the message or mark just one
     * field. A null message leaves the warning text empty.
     */
    fun showError(message: String?, editText: MyEditText?, line: View?) {
        (warningText.value as TextView).text = message
        (warningArea.value as View).fadeAlpha(200)
        editText?.setTextColor(errorColor)
        editText?.setHintTextColor(errorColor)
        line?.setBackgroundColor(errorColor)
    }

    inner class FocusChangeListener : View.OnFocusChangeListener {
        /**
         * Gaining focus clears errors. On the nation field it also clears the icon, refilters with
         * the current text, fades the button and warning and brings up the list. Losing focus only
         * re-evaluates the button without forcing it dimmed.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                resetErrorState()
                if (v == getNationTextField()) {
                    (nationIcon.value as ImageView).setImageOrResource(0)
                    val query = getNationTextField().text?.toString() ?: ""
                    filterNations(query)
                    (confirmButton.value as View).fadeAlphaTo(200)
                    (warningArea.value as View).fadeAlphaTo(200, onEnd = null)
                    (nationListView.value as ListView).fadeAlpha(200, mayHide = true)
                }
            } else {
                updateConfirmButton(false)
            }
        }
    }

    inner class SearchTextWatcher(private val editText: MyEditText) : TextWatcher {
        /**
         * Replaced on each nation-field edit, because a cancelled java.util.Timer cannot schedule
         * new tasks.
         */
        private var timer = Timer()
        private val delayMillis = 300L

        override fun afterTextChanged(editable: Editable?) {
            // Resets only while the warning is showing, so ordinary typing does not restart the
            // fade on every keystroke.
            if (!(warningArea.value as View).isHidden()) {
                resetErrorState()
            }
            updateConfirmButton(false)
            if (editText == getNationTextField()) {
                // A null or empty editable gives the empty query, which restores the full list.
                val query = editable?.takeIf { it.isNotEmpty() }?.toString() ?: ""
                // Restart the delay so the list is filtered only after typing pauses
                timer.cancel()
                timer = Timer().also { t ->
                    t.schedule(object : TimerTask() {
                        override fun run() {
                            // Runs on the timer thread. SearchTask does not touch views itself and
                            // only posts work to the UI thread.
                            SearchTask(query).run()
                            // Ends this timer's thread once its only task has run
                            t.cancel()
                        }
                    }, delayMillis)
                }
            }
        }

        /**
         * Not needed here. All handling happens in afterTextChanged, and these overrides exist
         * only to satisfy TextWatcher.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        inner class SearchTask(private val query: String) : TimerTask() {
            /**
             * Views must be changed on the main thread, so the query-bound runnable is handed to
             * the activity's UI thread.
             */
            override fun run() {
                AppServices.getMainActivity().runOnUiThread(SwitchFunctionA(12, this@RegisterFragment, query))
            }
        }
    }

    class NationComparator<T> : Comparator<Int> {
        /**
         * Orders nation ids by their display names rather than by number, so 5 ("Brazil") sorts
         * after 2 ("Argentina"). compareValues places an id with no name entry before any named
         * one.
         */
        override fun compare(a: Int, b: Int): Int {
            val names = TeamNames.namesById
            val nameA = names["nation_$a"]
            val nameB = names["nation_$b"]
            return compareValues(nameA, nameB)
        }
    }
}
