/*
 * Runs the sign-in screen. onCreateView records the screen as current and logs it to analytics.
 * Only on its first call it inflates the layout and attaches the button and link handlers. On
 * every call it resets the shared screen chrome, sets AppState.mode to auth and registers a fresh
 * activity-result launcher whose result goes to SignInResultCallback. showSignInError is the
 * failure path that re-enables the button, and onDestroyView hides the spinner and warning before
 * the view is torn down.
 */
package app.screens

import app.storage.Analytics
import app.util.LogUtils
import app.draft.AppServices
import app.draft.MenuCallbacks
import app.draft.ScreenCallbacks
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.ui5.getDensityDrawableId
import app.ui5.hideTitleView
import app.ui5.searchBar
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressAnimation
import app.ui5.setPressFeedback
import app.ui5.showBanner
import app.ui5.toggleActionMode
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuthException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

class AuthFragment : AnimatedFragment(){

    /**
     * Set once by the first onCreateView and kept for the fragment's life, so later calls reuse
     * the same view tree and the handlers already attached to it.
     */
    lateinit var rootView: View
    lateinit var signInLauncher: ActivityResultLauncher<Intent>
    /**
     * Reading any of these lazy views before rootView is set throws; after that each keeps the
     * first view found, which stays valid because rootView is never replaced.
     */
    private val titleImage: ImageView by lazy { rootView.findViewById(R.id.titleImage) }
    val playGamesButton:View by lazy{ rootView.findViewById(R.id.playGamesButton) }
    val warningArea: View by lazy { rootView.findViewById(R.id.WarningContainer) }
    private val errorText: TextView by lazy { rootView.findViewById(R.id.errorText) }
    val spinner: ProgressBar by lazy { rootView.findViewById(R.id.progressBar) }
    private val termsButton: TextView by lazy { rootView.findViewById(R.id.terms) }
    private val privacyButton: TextView by lazy { rootView.findViewById(R.id.privacy) }


    /**
     * Throws UninitializedPropertyAccessException with the message rootView when called before the
     * first onCreateView has inflated the layout.
     */
    fun root(): View{
        if(!::rootView.isInitialized) throw UninitializedPropertyAccessException("rootView")
        return rootView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Set before logging because the next call reads it as the screen name sent to the
        // tracker.
        AppState.lastValue = "Auth"
        val tracker = Analytics.getInstance()
        LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, tracker)

        if(!::rootView.isInitialized) {

            rootView = inflater.inflate(R.layout.fragment_auth, container, false)

            AppServices.authFragment = this

            // Handlers are attached only inside this first-inflation branch, so a repeated
            // onCreateView does not stack a second handler on the same view.
            playGamesButton.setPressAnimation(0.99f, onRelease = DeferredViewAction(this, 0))

            termsButton.setPressFeedback(0.5f, onRelease = MenuCallbacks(this, 7))

            privacyButton.setPressFeedback(0.5f, onRelease = ScreenCallbacks(this, 8))
        }

        toggleActionMode(true)

        LevelBarView.playBarAnimation(AppServices.getAlertDialog())

        AppState.adView?.showBanner()

        searchBar.setGone(true)
        hideTitleView()

        titleImage.setImageOrResource(getDensityDrawableId("ic_madfut"))

        // Set on every display; onDestroyView may later overwrite it with
        // AppServices.userInfo.mode.
        AppState.mode = GameMode.auth

        playGamesButton.setInteractive(true)

        // This is registered on every onCreateView call, and the newest launcher replaces the
        // stored reference; the previous one is unregistered first so registrations don't pile up.
        if(::signInLauncher.isInitialized) signInLauncher.unregister()
        signInLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SignInResultCallback(this))

        return root()
    }

    override fun onDestroyView(){
        spinner.setInvisible(true)
        warningArea.setInvisible(true)
        // Only with skipAnimation set does leaving this screen restore the mode kept by the
        // account helper.
        if (FragmentNavigator.skipAnimation) AppState.mode = AppServices.userInfo.mode
        super.onDestroyView()
    }

    fun showSignInError(e: Exception?){
        // ApiException gives an Int status code and FirebaseAuthException a String code, so
        // errorCode is Any?. A String never equals the Int 12501, so Firebase errors always show;
        // any other exception, or null, gives null and is shown too.
        val errorCode: Any? = when (e) {
            is ApiException -> e.statusCode
            is FirebaseAuthException -> e.errorCode
            else -> null
        }
        // 12501: the user cancelled the sign-in
        if(errorCode != 12501) {
            // A null exception, or one without a localized message, shows the fallback text.
            val errorMessage = e?.localizedMessage ?: "Please try again"
            errorText.text = errorMessage
            warningArea.setInvisible(false)
        }
        // Reached on every path, including the cancelled one, so the spinner stops and the button
        // can be pressed again.
        spinner.setInvisible(true)
        playGamesButton.setInteractive(true)
    }
}
