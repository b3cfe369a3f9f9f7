/*
 * A five-star rating dialog that slides in over the menu. show blocks menu interaction, disables
 * and dims the submit button, and keeps the close button invisible until the slide-in completes.
 * Tapping a star stores its index, redraws all stars and enables the button. Both the close and
 * submit buttons only call hide, which slides the dialog out and then re-enables the menu.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.AppState
import app.ui3.fadeAlphaTo
import app.ui5.getDrawableId
import app.ui3.setPressFeedback
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import app.ui3.slideTransition
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class RatingDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val background: View by lazy { findViewById(R.id.backdrop) }
    val dialog: View by lazy { findViewById(R.id.dialog) }
    val stars: List<ImageView> by lazy { listOf<ImageView>(findViewById(R.id.star1), findViewById(R.id.star2), findViewById(R.id.star3), findViewById(R.id.star4), findViewById(R.id.star5)) }
    val closeButton: View by lazy { findViewById(R.id.closeButton) }
    val button: View by lazy { findViewById(R.id.button) }
    /**
     * Zero-based index of the chosen star. The value -1 means no choice yet, so the first tap
     * always counts as a rise.
     */
    var rating = -1

    init {
        LayoutInflater.from(activity).inflate(R.layout.rating_dialog, this)
        val closeButton = this.closeButton
        val scaleStartOffset = 0.95f
        setPressScaleAndAlpha(closeButton, scaleStartOffset) { hide() }
        val stars = this.stars
        stars.forEach { star -> setPressFeedback(star, 0.5f) { selectStar(star) } }
        val button = this.button
        val scaleStartOffset2 = 0.97f
        setPressScaleAndAlpha(button, scaleStartOffset2) { hide() }
    }

    private fun selectStar(imageView: ImageView) {
        val indexOf = this.stars.indexOf(imageView)
        val previousRating = this.rating
        this.rating = indexOf
        var drawablePrefix = "rate_us_"
        // The pack_-prefixed drawables are used only when the rating rises. For example, going
        // from index 1 to 3 uses them, while going from 3 to 1 uses the plain rate_us_ ones.
        if (indexOf > previousRating) {
            drawablePrefix = "pack_rate_us_"
        }
        for (i in 0..this.stars.size-1) {
            var drawableResName = drawablePrefix + "0"
            // Stars up to and including the chosen index get the "1" drawable and the rest get
            // "0". Picking index 2 fills stars 0, 1 and 2.
            if (i <= this.rating) {
                drawableResName = drawablePrefix + "1"
            }
            this.stars[i].setImageResource(getDrawableId(drawableResName))
        }
        setTouchEnabled(button, true)
    }

    fun hide() {
        val background = this.background
        slideTransition(this, this.dialog, background,
            onComplete = { AppState.menuInteractive = true })
    }

    fun show() {
        AppState.menuInteractive = false
        setTouchEnabled(button, false)
        fadeAlphaTo(button, 0L, alpha = 0.5f)
        closeButton.alpha = 0.0f
        showWithSlide(this, dialog, background, onComplete = { closeButton.alpha = 1.0f })
    }
}
