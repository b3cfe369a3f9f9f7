/*
 * Notification bar that shows the player's current rank badge. It is inflated at full parent width
 * and 0.2536 × screen width in height, so a 1080-pixel-wide screen gives 273 pixels. Each
 * bindContent refreshes the rank before loading that rank's badge image.
 */
package app.ui.views

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import com.jaldavan.madfut.R
import app.ui3.ImageViewHelper
import app.state.ScreenMetrics

class BadgeRowView : NotificationBar(AppServices.getMainActivity()) {
    val badge: ImageView by lazy { findViewById(R.id.badge) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_notification_bar_badge, this)
        this.layoutParams = ConstraintLayout.LayoutParams(-1, (ScreenMetrics.width() * 0.2536).toInt())
    }

    override fun bindContent() {
        AppServices.zenneTecManager.updateCurrentRank()
        ImageViewHelper.setImageOrResource(badge, AppServices.zenneTecManager.currentRank.getBadgeResId())
    }
}
