/*
 * Shows the current rank as a badge inside a notification bar: init inflates the layout and sets
 * the height to 25.36% of the screen width (1080 px gives 273), and bindContent refreshes the rank
 * before loading its drawable.
 */
package app.ui.views

import app.draft.AppServices
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.R
import app.state.ScreenMetrics
import app.ui3.ImageViewHelper

/**
 * A notification bar showing a badge image.
 */
class BadgePanel : NotificationBar(AppServices.mainActivity) {
    val badge: ImageView by lazy { findViewById(R.id.bg) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_badge_panel, this)
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (ScreenMetrics.screenWidth() * 0.2536).toInt()
        )
    }

    override fun bindContent() {
        // This must run before the lookup below so that currentRank is up to date.
        AppServices.zallaLinHelper.updateCurrentRank()
        ImageViewHelper.setImageOrResource(badge, AppServices.zallaLinHelper.currentRank.drawableId())
    }
}
