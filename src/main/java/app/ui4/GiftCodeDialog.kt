/*
 * Shows the player's own gift code and a field for entering another code, all read from the shared
 * AppServices.giftCodeState(). set() either shows the loading area or fills the code, usage count,
 * reward and timer views, and the first time it finds data it starts a one-second tick loop
 * through timerHandler and TimerTask2. Typing enables the submit button only at six characters,
 * and both submit and the enter key pass the text to the rewards panel's runRedeem. The
 * constructor inflates the layout before any lazy view lookup and defers the first set(true) with
 * post.
 */
package app.ui4

import androidx.core.view.isVisible
import androidx.core.view.isGone
import android.os.Handler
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
import app.state.AppState
import app.ui5.*
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class GiftCodeDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val background: View by lazy { findViewById(R.id.background) }
    val dialog: View by lazy { findViewById(R.id.dialog) }
    val closeButton: View by lazy { findViewById(R.id.x_image) }
    val editText: EditText by lazy { findViewById(R.id.edit_text) }
    val submitButton: View by lazy { findViewById(R.id.submit_button) }
    val submitButtonLabel: TextView by lazy { findViewById(R.id.submit_button_label) }
    val submitButtonSpinner: ProgressBar by lazy { findViewById(R.id.submit_button_spinner) }
    val peopleBanner: View by lazy { findViewById(R.id.people_banner) }
    val peopleLabel: TextView by lazy { findViewById(R.id.people_label) }
    val myCodeButton: View by lazy { findViewById(R.id.my_code_button) }
    val myCodeLabel: TextView by lazy { findViewById(R.id.my_code_label) }
    val rewardCover: RewardCover by lazy { findViewById(R.id.reward_icon) }
    val rewardLabel: TextView by lazy { findViewById(R.id.reward_label) }
    val timerLabel: TextView by lazy { findViewById(R.id.timer_label) }
    val fullScreenLoadingArea: View by lazy { findViewById(R.id.full_screen_loading_area) }
    val blockingView: View by lazy { findViewById(R.id.blocking_view) }

    val giftSavedArea: View by lazy { findViewById(R.id.gift_saved_area) }
    val giftSavedCover: RewardCover by lazy { findViewById(R.id.gift_saved_reward_icon) }

    val alreadyUsedCodeArea: View by lazy { findViewById(R.id.already_used_code_area) }
    val alreadyUsedCodeRewardCover: RewardCover by lazy { findViewById(R.id.already_used_code_reward_icon) }
    val alreadyUsedCodeTimer: TextView by lazy { findViewById(R.id.already_used_code_timer) }


    /**
     * Null until set() first finds loaded data; it is created only once, so repeated set() calls
     * do not start a second tick loop.
     */
    var timerHandler: Handler? = null

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_gift_codes, this)

        dialog.setClickActionWithView {
            hideKeyboardAndShowBlocking()
        }
        background.setClickAction {
            AppServices.rewardsPanel.show()
        }
        closeButton.setPressScale(0.95f) {
            AppServices.rewardsPanel.show()
        }
        myCodeButton.setPressAnimation(0.95f) {
            AppServices.giftRedeemDialog.show()
        }
        submitButton.setPressFeedback(0.8f) {
            runRedeem()
        }
        editText.setOnEditorActionListener(EnterKeyListener {
            runRedeem()
        })
        editText.addTextChangedListener(CodeTextWatcher())

        editText.setOnFocusChangeListener { _, hasFocus ->
            WhiteTextOnFocusListener(this).onFocusChange(editText, hasFocus)
        }

        resetSubmitButton()
        // post runs set(true) in a later main-thread message, after the constructor has returned
        // and the view is in place.
        post {
            set(true)
        }
    }

    /**
     * Used at start and whenever the entered text is not exactly six characters long.
     */
    fun resetSubmitButton() {
        submitButton.alpha = 0.3f
        submitButton.setInteractive(false)
        submitButton.clearPulse()
    }

    fun hideKeyboardAndShowBlocking() {
        KeyboardUtils.hideKeyboard(editText)
        // blockingView becomes visible only in the slide-out's end callback, not when the slide
        // starts.
        slideOut(this, dialog, background, callback = {
            blockingView.isVisible = true
        })

    }

    /** The my-code button shows the code state again, fading the loading area (the ui2 twin's set(true)). */
    fun show() = set(true)

    var giftCodeDialogShown = false

    /**
     * Clears the shown flag and refreshes the views without animation, then slides out with zero
     * duration so the dialog goes away at once.
     */
    fun hideDialog() {
        giftCodeDialogShown = false
        set(false)
        slideOut(this, dialog, background, duration = 0L)
    }

    private fun runRedeem() {
        // The code is passed untrimmed; if getRewardsPanel() returns null, nothing is redeemed.
        val code = editText.text?.toString().orEmpty()
        getRewardsPanel()?.runRedeem(code)
    }

    fun updateTimerText() {
        val nowMs = AppServices.giftCodeState().lastDayId
        val time = maxOf(nowMs - AppState.getElapsedSeconds(), 0)

        if (time <= 0) {
            timerHandler?.removeCallbacksAndMessages(null)
        }

        // time is lastDayId minus the elapsed seconds, clamped at zero. For time 3725: hours 1,
        // minutes 2, seconds 5, so the labels read "NEW CODES IN 01:02:05" and "COME BACK IN 2
        // HRS", the second always showing hours plus one, so time 0 gives "1 HRS".
        val hours = time / 3600
        val minutes = (time % 3600) / 60
        val seconds = time % 60

        timerLabel.text = "NEW CODES IN " + String.format("%02d:%02d:%02d", hours, minutes, seconds)
        alreadyUsedCodeTimer.text = "COME BACK IN " + (hours + 1) + " HRS"
    }

    fun set(animate: Boolean) {
       // An empty code is treated the same as not loaded, and the loading area is shown.
       if (AppServices.giftCodeState().loaded && AppServices.giftCodeState().redeemState.code != "") {
           // animate picks a 200 ms fadeTo on the loading area instead of hiding it outright.
           if (animate) {
               fullScreenLoadingArea.fadeTo(duration = 200)
           } else {
               fullScreenLoadingArea.isGone = true
           }

           // The already-used area shows only when the stored redeem belongs to targetDayId and is
           // marked redeemed; a redeem from any other day counts as unused.
           if (AppServices.giftCodeState().redeemState.dayId == AppServices.giftCodeState().targetDayId && AppServices.giftCodeState().redeemState.redeemed) {
               alreadyUsedCodeArea.isGone = false

               alreadyUsedCodeRewardCover.bindReward(AppServices.giftCodeState().redeemState.redeemedReward)
           } else {
               alreadyUsedCodeArea.isGone = true
           }

           myCodeLabel.text = AppServices.giftCodeState().redeemState.code
           // The banner is hidden at zero uses, and the label is singular only at exactly one, so
           // numUsed 3 gives "USED BY 3 PEOPLE".
           peopleBanner.isGone = (AppServices.giftCodeState().redeemState.numUsed == 0)
           peopleLabel.text = if (AppServices.giftCodeState().redeemState.numUsed == 1) {
               "USED BY 1 PERSON"
           } else {
               "USED BY ${AppServices.giftCodeState().redeemState.numUsed} PEOPLE"
           }

           rewardCover.bindReward(AppServices.giftCodeState().redeemState.reward)
           rewardCover.justImageShadow?.isGone = rewardCover.isTokenBacked()
           rewardLabel.text = "Share with friends to gift " + AppServices.giftCodeState().redeemState.reward.getLabel(true).uppercase() + "!"

           updateTimerText()
           // The first tick comes from updateTimerText just above; TimerTask2 then refreshes once
           // a second.
           if (timerHandler == null) {
               timerHandler = Handler(Looper.getMainLooper())
               timerHandler?.post(TimerTask2(this))
           }
       } else {
           fullScreenLoadingArea.isGone = false
       }

    }



    inner class CodeTextWatcher : TextWatcher {

        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int,
        ) {
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            // Submit is enabled only at exactly six characters; any other length, null included,
            // resets it to dimmed and disabled.
            if (editable != null && editable.length == 6) {
                submitButton.alpha = 1f
                submitButton.setInteractive(true)
                // The pulse_zoom tag check keeps pulse from being called again while that tag is
                // true, for example when an edit replaces a character and the length stays at six.
                if (submitButton.getTag(R.id.pulse_zoom) != true) {
                    submitButton.pulse(1.05f)
                }
            } else {
                resetSubmitButton()
            }
        }
    }
}
