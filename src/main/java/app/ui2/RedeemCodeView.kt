/*
 * Dialog for entering a six-character redeem code and showing the player's own code, its reward,
 * its use count and a countdown to new codes. set fills every view from
 * AppServices.codesHelper.state, or leaves the loading cover up while that state is not ready.
 * Typing exactly six characters enables and pulses the submit button, and submitCode writes the
 * request to Firestore. A main-looper handler started by set refreshes the countdown every second.
 * openDialog fills and slides in the dialog, and closeDialog slides it out and removes it.
 */
package app.ui2

import android.os.Handler
import android.util.Log
import app.ui5.getColorCompat
import app.util.RandomUtils
import com.google.firebase.firestore.SetOptions
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.ClickerGuard
import app.state.AppState
import app.ui3.SubmitOnEnterListener
import app.ui3.fadeAlphaTo
import app.ui5.KeyboardUtils
import app.ui5.removeFromParent
import androidx.core.view.isInvisible
import app.ui3.pulseViewDefault
import app.ui3.runOnGlobalLayout
import app.ui3.setClickCallback
import app.ui3.setClickHandler
import app.ui3.setPressFeedback
import app.ui3.setPressScale
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import app.ui3.slideTransition
import app.ui3.stopPulse
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class RedeemCodeView(activity: MainActivity): ConstraintLayout(activity, null, 0) {
    val backgroundView by lazy { findViewById(R.id.backgroundView2) as View }
    val dialog by lazy { findViewById(R.id.dialog) as View }
    val closeButton by lazy { findViewById(R.id.closeButton) as View }
    val editText by lazy { findViewById(R.id.editText) as EditText }
    val submitButton by lazy { findViewById(R.id.submitButton) as View }
    val submitButtonLabel by lazy { findViewById(R.id.submitButtonLabel) as TextView }
    val submitButtonSpinner by lazy { findViewById(R.id.submitButtonSpinner) as ProgressBar }
    val peopleBanner by lazy { findViewById(R.id.peopleBanner) as View }
    val peopleLabel by lazy { findViewById(R.id.peopleLabel) as TextView }
    val myCodeButton by lazy { findViewById(R.id.myCodeButton) as View }
    val myCodeLabel by lazy { findViewById(R.id.myCodeLabel) as TextView }
    val rewardCover by lazy { findViewById(R.id.rewardCover) as RewardCover }
    val rewardLabel by lazy { findViewById(R.id.rewardLabel) as TextView }
    val timerLabel by lazy { findViewById(R.id.timerLabel) as TextView }
    val fullScreenLoadingArea by lazy { findViewById(R.id.fullScreenLoadingArea) as View }
    val blockingView by lazy { findViewById(R.id.blockingView) as View }
    val giftSavedArea by lazy { findViewById(R.id.giftSavedArea) as View }
    val giftSavedCover by lazy { findViewById(R.id.giftSavedCover) as RewardCover }
    val alreadyUsedCodeArea by lazy { findViewById(R.id.alreadyUsedCodeArea) as View }
    val alreadyUsedCodeRewardCover by lazy { findViewById(R.id.alreadyUsedCodeRewardCover) as RewardCover }
    val alreadyUsedCodeTimer by lazy { findViewById(R.id.alreadyUsedCodeTimer) as TextView }

    init {
        LayoutInflater.from(activity).inflate(R.layout.redeem_dialog, this)

        // The dialog gets its own empty click handler, so taps on it are handled by it and not by
        // backgroundView, which closes the dialog.
        dialog.setClickHandler { }

        backgroundView.setClickCallback {
            closeDialog()
        }

        closeButton.setPressScaleAndAlpha(0.95f) {
            closeDialog()
        }

        // Refreshes all views through set(true), which fades the loading cover instead of hiding
        // it.
        myCodeButton.setPressScale(0.95f) {
            set(true)
        }

        submitButton.setPressFeedback(0.8f) {
            submitCode()
        }

        editText.setOnEditorActionListener(SubmitOnEnterListener { submitCode() })

        editText.addTextChangedListener(CodeTextWatcher())

        editText.onFocusChangeListener = EditTextFocusListener(this)

        resetSubmitButton()

        // set runs again once layout has been done, so the views are filled after they are
        // measured.
        runOnGlobalLayout {
            set(true) }

        // Touches the detector object so it gets initialised
        ClickerGuard
    }

    inner class CodeTextWatcher: TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable gives a null length, which is not 6, so the button is reset.
            if (s?.length == 6) {
                submitButton.alpha = 1f
                submitButton.setTouchEnabled(true)
                // A new pulse starts only when the highlightAnimation tag is not true, so a pulse
                // marked there is not restarted on each edit.
                if (submitButton.getTag(R.id.highlightAnimation) != true) {
                    pulseViewDefault(submitButton, 1.05f, 4)
                }
            } else {
                resetSubmitButton()
            }
        }
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
    }

    /**
     * Dims the button to 30% alpha, turns off touch and stops any pulse; this runs at startup and
     * whenever the length is not 6.
     */
    fun resetSubmitButton() {
        submitButton.alpha = .3f
        submitButton.setTouchEnabled(false)
        stopPulse(submitButton)
    }

    fun set(loading: Boolean) {
        // Returns early with the loading cover visible while codes are not loaded or the own code
        // is empty; the !! calls below need state to be non-null once loaded is true.
        if (!AppServices.codesHelper.loaded || AppServices.codesHelper.state!!.code.isEmpty()) {
            fullScreenLoadingArea.isInvisible = false
            return
        }

        if (loading) {
            fullScreenLoadingArea.fadeAlphaTo(200)
        } else {
            fullScreenLoadingArea.isInvisible = true
        }

        // The already-used panel shows only when the stored state belongs to pendingDayId and has
        // redeemed set.
        if (AppServices.codesHelper.state!!.dayId == AppServices.codesHelper.pendingDayId && AppServices.codesHelper.state!!.redeemed) {
            alreadyUsedCodeArea.isInvisible = false
            alreadyUsedCodeRewardCover.showReward(AppServices.codesHelper.state!!.redeemedReward)
        } else {
            alreadyUsedCodeArea.isInvisible = true
        }

        myCodeLabel.text = AppServices.codesHelper.state!!.code

        // The banner is hidden at zero uses; for example, 1 gives "USED BY 1 PERSON" and 3 gives
        // "USED BY 3 PEOPLE".
        peopleBanner.isInvisible = AppServices.codesHelper.state!!.numUsed == 0
        peopleLabel.text = when (AppServices.codesHelper.state!!.numUsed) {
            1 -> "USED BY 1 PERSON"
            else -> "USED BY ${AppServices.codesHelper.state!!.numUsed} PEOPLE"
        }

        rewardCover.showReward(AppServices.codesHelper.state!!.reward)

        // The image shadow is hidden for currency or token rewards.
        rewardCover.justImageShadow?.isInvisible = rewardCover.isCurrencyOrToken()
        val prompt = "Share with friends to gift ${AppServices.codesHelper.state!!.reward.getDisplayName(true).uppercase()}!"
        rewardLabel.text = prompt

        updateTimer()

        // Only the first set call creates the ticker, and the runnable reposts itself every 1000
        // ms. Once updateTimer has removed it at zero, timerHandler stays non-null, so later set
        // calls do not start it again.
        if (timerHandler == null) {
            timerHandler = Handler(Looper.getMainLooper())
            timerHandler?.post(object : Runnable {
                override fun run() {
                    updateTimer()
                    timerHandler?.postDelayed(this, 1000)
                }
            })
        }

    }

    var timerHandler: Handler? = null

    fun updateTimer() {
        // lastDayId minus getElapsedSeconds, clamped at 0, so both values are in the same unit of
        // seconds.
        val secondsLeft = maxOf(AppServices.codesHelper.lastDayId - AppState.getElapsedSeconds(), 0)

        // At zero all pending ticks are removed, but this call still writes 00:00:00 to the
        // labels.
        if (secondsLeft <= 0)
            timerHandler?.removeCallbacksAndMessages(null)

        // For example, 3725 seconds gives 01:02:05. The come-back label adds one hour, so it shows
        // 2 HRS, and 0 seconds shows 1 HRS.
        val hours = secondsLeft / 3600
        val minutes = (secondsLeft % 3600) / 60
        val seconds = secondsLeft % 60

        timerLabel.text = "NEW CODES IN ${"%02d:%02d:%02d".format(hours, minutes, seconds)}"

        alreadyUsedCodeTimer.text = "COME BACK IN ${hours+1} HRS"
    }

    fun closeDialog() {
        // The keyboard is hidden first; the lambda passed to slideTransition then removes this
        // view from its parent.
        KeyboardUtils.hideKeyboard(editText)

        slideTransition(this, dialog, backgroundView, null, 0L, false, null, {
            removeFromParent()
        }, 60)
    }

    /**
     * Queues the typed code for the backend under the user's codes queue document, as
     * RedeemCodeFunction's type 1 does. The request id is kept as pendingQueueId, which the codesUids
     * listener matches against the result's id. The player's own code sends no request and only
     * turns the text red.
     */
    fun submitCode() {
        KeyboardUtils.hideKeyboard(editText)
        val code = editText.text?.toString() ?: ""
        // The code is compared with state?.code, so when state is null every typed code goes to
        // the request branch.
        if (code != AppServices.codesHelper.state?.code) {
            stopPulse(submitButton)
            submitButtonLabel.visibility = View.INVISIBLE
            submitButtonSpinner.visibility = View.VISIBLE
            blockingView.visibility = View.VISIBLE
            Log.i("blah", "Redeeming code $code...")
            // A new 10-character id is stored as pendingQueueId before the write, so a reply can
            // be matched to this request.
            val requestId = RandomUtils.randomId(10)
            AppServices.codesHelper.pendingQueueId = requestId
            // The document is keyed by the user's id, and SetOptions.merge overwrites only the id
            // and code fields, keeping any other fields.
            AppState.getFirestore().collection("codesQueue")
                .document(AppServices.authHelper.userId())
                .set(mapOf("id" to requestId, "code" to code), SetOptions.merge())
        } else {
            editText.setTextColor(getColorCompat(R.color.red))
        }
    }

    fun openDialog() {
        // set(false) hides the loading cover at once instead of fading it, before the dialog
        // slides in.
        AppState.shouldSaveAppState = false
        set(false)
        showWithSlide(92, 0L, null, this, dialog, backgroundView, null, null)
    }
}
