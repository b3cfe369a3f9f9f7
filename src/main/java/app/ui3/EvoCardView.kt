/*
 * Shows the oldest pending evolution as a notification bar and then consumes it. Refresh reads the
 * head of the shared pending list, fills the card, labels and three-step tier track, then removes
 * that head, so successive refreshes walk the queue. An empty queue makes refresh return without
 * touching any view.
 */
package app.ui3

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

class EvoCardView : NotificationBar(AppServices.mainActivity) {

    val card: CardSmall by lazy { findViewById(R.id.evo_card) }
    val titleLabel: TextView by lazy { findViewById(R.id.evo_title_label) }
    val subtitleLabel: TextView by lazy { findViewById(R.id.evo_subtitle_label) }
    val circle1: ImageView by lazy { findViewById(R.id.evo_circle1) }
    val circle2: ImageView by lazy { findViewById(R.id.evo_circle2) }
    val circle3: ImageView by lazy { findViewById(R.id.evo_circle3) }
    val arrow1: ImageView by lazy { findViewById(R.id.evo_arrow1) }
    val arrow2: ImageView by lazy { findViewById(R.id.evo_arrow2) }
    val rating1: TextView by lazy { findViewById(R.id.evo_rating1) }
    val rating2: TextView by lazy { findViewById(R.id.evo_rating2) }
    val rating3: TextView by lazy { findViewById(R.id.evo_rating3) }
    val currentFrame: ImageView by lazy { findViewById(R.id.current_frame) }

    init {
        LayoutInflater.from(context).inflate(R.layout.evo_card_view, this)

        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            (ScreenMetrics.viewWidth * 0.2536).toInt()
        )
    }

    override fun refresh() {
        val evoQuery = AppServices.evosHelper.pendingEvos.firstOrNull() ?: return

        card.set(evoQuery.playerAtTier())

        // An evo with any standard requirement is labelled standard; one with none is labelled
        // elite.
        titleLabel.text = if (evoQuery.standardRequirements.isNotEmpty()) {
            "STANDARD EVO"
        } else {
            "ELITE EVO"
        }

        subtitleLabel.text = if (evoQuery.currentTier() == 3) {
            "COMPLETED"
        } else {
            "UPGRADED"
        }

        // Entries 1 to 3 of players feed the three tier ratings, so players needs at least four
        // entries or this throws.
        rating1.text = evoQuery.players[1].rating().toString()
        rating2.text = evoQuery.players[2].rating().toString()
        rating3.text = evoQuery.players[3].rating().toString()

        // Circle 1 is never changed here. Circles 2 and 3 turn bright once the tier reaches them;
        // tier 2, for example, lights circle 2 and leaves circle 3 white.
        circle2.setImageOrResource(
            if (evoQuery.currentTier() >= 2) {
                ResourceUtils.getDrawableId("notification_bar_evo_circle_bright")
            } else {
                ResourceUtils.getDrawableId("notification_bar_evo_circle_white")
            }
        )

        circle3.setImageOrResource(
            if (evoQuery.currentTier() >= 3) {
                ResourceUtils.getDrawableId("notification_bar_evo_circle_bright")
            } else {
                ResourceUtils.getDrawableId("notification_bar_evo_circle_white")
            }
        )

        // Arrows follow the same thresholds: at tier 2, arrow1 loses its white tint while arrow2
        // stays white.
        if (evoQuery.currentTier() >= 2) {
            arrow1.clearColorFilter()
        } else {
            arrow1.setColorFilter(Color.WHITE)
        }

        if (evoQuery.currentTier() >= 3) {
            arrow2.clearColorFilter()
        } else {
            arrow2.setColorFilter(Color.WHITE)
        }

        // Any tier outside 1 to 3 puts the frame on the last circle.
        val targetCircle = when (evoQuery.currentTier()) {
            1 -> circle1
            2 -> circle2
            3 -> circle3
            else -> circle3
        }

        val constraintParams =
            currentFrame.layoutParams as ConstraintLayout.LayoutParams

        constraintParams.leftToLeft = targetCircle.id
        constraintParams.rightToRight = targetCircle.id

        // Reassigning the params makes the view apply the new left and right anchors, centring the
        // frame on the chosen circle.
        currentFrame.layoutParams = constraintParams

        // Dropping the head here means this evo is shown once; the next refresh shows the next
        // pending one.
        AppServices.evosHelper.pendingEvos.removeAt(0)
    }
}
