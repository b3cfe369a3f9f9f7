/*
 * Shows the player's current rank badge as a notification bar. Each refresh recomputes the rank
 * before it loads the drawable, so the image matches the stored progress.
 */
package app.ui3

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui5.setImageOrResource
import com.jaldavan.madfut.R

class BadgeView : NotificationBar(AppServices.mainActivity) {

    val badge: ImageView by lazy { findViewById(R.id.badge) }

    init {
        LayoutInflater.from(context).inflate(R.layout.badge_view, this)

        // Height is 0.2536 of the view width, truncated: a width of 1000 gives 253 pixels.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            (ScreenMetrics.viewWidth * 0.2536).toInt()
        )
    }

    override fun refresh() {
        AppServices.zallaLinHelper.updateCurrentRank()
        badge.setImageOrResource(AppServices.zallaLinHelper.currentRank.drawableId())
    }
}
