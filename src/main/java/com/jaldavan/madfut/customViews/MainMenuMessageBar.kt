/*
 * Shows the main-menu push notice from AppState.pushHelper, either as text scrolling right to left
 * or as an image, and hides itself when the notice does not apply. showMessage decides what to
 * show. The running animator is stored as a tag on the message view; that tag is the handle
 * cancelMessageAnimation uses and the condition that keeps the scroll looping. updateNumber
 * records which push update is on screen, so repeated calls don't restart it. The first display
 * stamps firstSeenTimestamp and writes the push to storage.
 */
package com.jaldavan.madfut.customViews

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jaldavan.madfut.R

import app.text.ImageLoader
import app.state.AppState
import app.state.ScreenMetrics
import app.state.StorageKey
import app.market.FragmentNavigator
import app.ui5.PreferenceStore
import app.ui5.loadImage
import app.ui5.setImageOrResource
import app.ui5.setInvisible

class MainMenuMessageBar : ConstraintLayout {
    val message: TextView by lazy { findViewById<TextView>(R.id.message) }
    val messageCover: ImageView by lazy { findViewById<ImageView>(R.id.messageCover) }
    val messageImage: ImageView by lazy { findViewById<ImageView>(R.id.messageImage) }
    /**
     * Starts at -1, so any push update other than -1 counts as new.
     */
    var updateNumber = -1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.l_main_menu_message_bar, this)
    }

    fun showMessage() {
        val push = AppState.pushHelper

        // Hides the bar when counter is not 1, updateNumber is 0, expireAt has passed, or the
        // notice was first seen more than seeFor ago. For example, with firstSeen 1000 and seeFor
        // 60, it hides once getElapsedSeconds exceeds 1060.
        if (AppState.counter != 1 || push.updateNumber == 0 ||
                (AppState.getElapsedSeconds() > push.expireAt) ||
                (push.firstSeenTimestamp != 0 && (AppState.getElapsedSeconds() > (push.firstSeenTimestamp + push.seeFor) ))) {
            cancelMessageAnimation()
            message.text = null
            messageImage.setImageOrResource(0)
            setInvisible(true)
            return
        }

        // Text wins over image. The scroll restarts only when no animator is tagged or a different
        // update arrives.
        if (push.message.isNotEmpty() && (message.getTag(R.id.messageAnimationTag) == null || updateNumber != push.updateNumber)) {

            // Stamps the first sighting only once, so the seeFor window counts from the first
            // display, and saves the push under mainMenuMessage.
            if (push.firstSeenTimestamp == 0) {
                push.firstSeenTimestamp = AppState.getElapsedSeconds()
                PreferenceStore.putDefault(push.toMap(), StorageKey.mainMenuMessage)
            }

            setInvisible(false)

            // Kept transparent until onAnimationStart, which shows the text 5 later, after the
            // animator has moved it.
            message.alpha = 0f
            updateNumber = push.updateNumber
            messageImage.setImageOrResource(0)
            cancelMessageAnimation()
            message.text = push.message
            // Measured unconstrained, so measuredWidth is the full text width used for the end
            // position.
            message.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // In compact mode, half the view width is the reference width.
            val parentW = if (ScreenMetrics.isCompactMode) ScreenMetrics.getViewWidth().toFloat() / 2 else ScreenMetrics.getViewWidth().toFloat()

            // Scrolls the text across the bar and restarts for as long as the animator stays tagged on the view
            val animationListener = object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) { FragmentNavigator.postDelayed(5) { message.alpha = 1f } }
                override fun onAnimationEnd(animation: Animator) {
                    // Keeps looping while an animator is tagged on the view.
                    if (message.getTag(R.id.messageAnimationTag) != null) animation.start()
                    else cancelMessageAnimation()
                }
                override fun onAnimationCancel(animation: Animator) { animation.removeAllListeners() }
                override fun onAnimationRepeat(animation: Animator) {}
            }
            // Runs from 1.83×parentW to 1.15×parentW minus the text width. For example, with
            // parentW 1000 and text 600, x goes from 1830 to 550 over 8 seconds.
            ObjectAnimator.ofFloat(message, "x", parentW*0.99f + parentW*0.84f,parentW*0.99f + parentW*0.16f - message.measuredWidth).apply {
                duration = 8000L
                interpolator = LinearInterpolator()
                addListener(animationListener)
                start()
                // onAnimationEnd and cancelMessageAnimation look this tag up.
                message.setTag(R.id.messageAnimationTag, this)
            }

        } else if (push.imageUrl.isNotEmpty() && updateNumber != push.updateNumber) {
            // Reached only when there is no text and the update is new. The first sighting is
            // stamped and saved the same way as for text.
            setInvisible(false)

            if (push.firstSeenTimestamp == 0) {
                push.firstSeenTimestamp = AppState.getElapsedSeconds()
                PreferenceStore.putDefault(push.toMap(), StorageKey.mainMenuMessage)
            }

            updateNumber = push.updateNumber
            cancelMessageAnimation()
            message.text = null
            // Values starting with http go to loadImage; anything else goes to
            // ImageLoader.loadLocal.
            if (push.imageUrl.startsWith("http")) messageImage.loadImage(push.imageUrl, null)
            else ImageLoader.loadLocal(push.imageUrl, messageImage)
        }
    }

    fun cancelMessageAnimation() {
        (message.getTag(R.id.messageAnimationTag) as? ObjectAnimator)?.cancel()
        // Clearing the tag lets the next showMessage start a fresh scroll.
        message.setTag(R.id.messageAnimationTag, null)
    }
}
