/*
 * Shows the current rank's image in a notification bar: each refresh first reloads the zalbeDor
 * rank cache, then sets the badge from that rank's drawable.
 */
package app.ui3

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft.ViewFinders
import app.state.ScreenMetrics
import app.ui5.setImageOrResource
import com.jaldavan.madfut.R

class BadgeBar : NotificationBar(AppServices.mainActivity) {
    val badge: ImageView by lazy { ViewFinders(this, 23)() as ImageView }

    override fun refresh() {
        AppServices.zalbeDor.cache.refresh()
        badge.setImageOrResource(AppServices.zalbeDor.cache.currentRank.drawableId())
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.notification_bar_badges, this)
        // Width -1 is MATCH_PARENT, and the height is 25.36% of the view width, so 1000 px gives
        // 253 px.
        layoutParams = ConstraintLayout.LayoutParams(-1, (ScreenMetrics.viewWidth * 0.2536).toInt())
    }
}
