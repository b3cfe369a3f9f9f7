/*
 * Shows one pending evo in a notification-bar row, then drops it from the queue. Construction
 * inflates the row layout and sets its height from the screen width. bindContent reads the head of
 * evosHelper.pendingEvos and fills the card, title and required ratings. It then lights circles
 * and arrows up to the current tier, moves the frame onto that tier's circle, and finally removes
 * the item, so each call that finds an evo uses it up.
 */
package app.ui.views

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui3.ImageViewHelper.setImageOrResource
import app.ui3.StringUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import challenge.SbcChallenge

/**
 * The views are looked up lazily, so they resolve only after the init block has inflated the
 * layout into this view.
 */
class CardScreenView : NotificationBar(AppServices.mainActivity) {

    val card: CardSmall by lazy { findViewById<CardSmall>(R.id.card) }
    val titleLabel: TextView by lazy { findViewById<TextView>(R.id.titleLabel) }
    val subtitleLabel: TextView by lazy { findViewById<TextView>(R.id.subtitleLabel) }
    val circle1: ImageView by lazy { findViewById<ImageView>(R.id.circle1) }
    val circle2: ImageView by lazy { findViewById<ImageView>(R.id.circle2) }
    val circle3: ImageView by lazy { findViewById<ImageView>(R.id.circle3) }
    val arrow1: ImageView by lazy { findViewById<ImageView>(R.id.arrow1) }
    val arrow2: ImageView by lazy { findViewById<ImageView>(R.id.arrow2) }
    val rating1: TextView by lazy { findViewById<TextView>(R.id.rating1) }
    val rating2: TextView by lazy { findViewById<TextView>(R.id.rating2) }
    val rating3: TextView by lazy { findViewById<TextView>(R.id.rating3) }
    val currentFrame: ImageView by lazy { findViewById<ImageView>(R.id.currentFrame) }

    init {
        LayoutInflater.from(context).inflate(R.layout.half_card_free_card, this)
        // Height is 0.2536 of the screen width, truncated: a 1080-pixel width gives 273.
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            (0.2536 * ScreenMetrics.screenWidth()).toInt()
        )
        this.layoutParams = layoutParams
    }

    override fun bindContent() {
        // An empty queue leaves the bar unchanged. The head stays queued until the last line, so a
        // throw in between leaves it pending.
        val item = AppServices.evosHelper.pendingEvos.firstOrNull() ?: return
        card.set(item.playerAtTier())

        // Any standard requirement makes it a standard evo; an empty list means elite.
        val isStandard = item.standardRequirements.isNotEmpty()
        titleLabel.text = if (isStandard) "STANDARD EVO" else "ELITE EVO"

        val tierIndex = item.tierIndex()
        val isComplete = tierIndex == 3

        subtitleLabel.text = if (isComplete) "COMPLETED" else "UPGRADED"

        // Indexes 1 to 3 mean players needs at least four entries or this throws; entry 0 is not
        // read here.
        val requiredRating1 = item.players[1].rating()
        rating1.text = "$requiredRating1"

        val requiredRating2 = item.players[2].rating()
        rating2.text = "$requiredRating2"

        val requiredRating3 = item.players[3].rating()
        rating3.text = "$requiredRating3"

        val whiteCircle = "notification_bar_evo_circle_white"
        val brightCircle = "notification_bar_evo_circle_bright"

        val imageView = circle2
        val tierIndex2 = item.tierIndex()

        // Circles and arrows light up to the current tier. At tier 2, circle2 is bright and arrow1
        // is untinted, while circle3 stays white and arrow2 keeps its filter. circle1 is never
        // changed.
        val rID: Int = if (tierIndex2 >= 2) {
            StringUtils.getDrawableId(brightCircle)
        } else {
            StringUtils.getDrawableId(whiteCircle)
        }

        imageView.setImageOrResource(rID)

        val imageView2 = circle3
        val tierIndex3 = item.tierIndex()

        val resId3 = if (tierIndex3 >= 3) {
            StringUtils.getDrawableId(brightCircle)
        } else {
            StringUtils.getDrawableId(whiteCircle)
        }
        imageView2.setImageOrResource(resId3)

        if (item.tierIndex() >= 2) {
            arrow1.clearColorFilter()
        } else {
            arrow1.setColorFilter(-1)
        }

        if (item.tierIndex() >= 3) {
            arrow2.clearColorFilter()
        } else {
            arrow2.setColorFilter(-1)
        }

        // Tier 1 or 2 picks its own circle; 3 or any other value falls to circle3.
        val currentCircle = when (item.tierIndex()) {
            1 -> circle1
            2 -> circle2
            else -> circle3
        }

        // Center the frame horizontally on the circle of the current tier
        val params = (currentFrame.layoutParams as ConstraintLayout.LayoutParams).apply {
            leftToLeft = currentCircle.id
            rightToRight = currentCircle.id
        }
        currentFrame.layoutParams = params

        // Dequeues the evo just shown so the next bind shows the following one.
        AppServices.evosHelper.pendingEvos.removeAt(0)
    }
}

/** The evo section's notification bar, under the name the sections controller builds it by. */
typealias EvoNotificationView = CardScreenView

/** The evo's current tier (1 to 3; 3 is the last). */
private fun SbcChallenge.tierIndex(): Int = currentTier()
