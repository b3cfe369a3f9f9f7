/*
 * A ConstraintLayout that inflates the reward badge layout into itself and takes the given width
 * and 80% of the match fragment's timeline area height, e.g. a 200 px area gives a 160 px badge.
 */
package app.ui.views

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.ui.LazyActionCallable
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class RewardBadgeView(activity: MainActivity, width: Int) :
        ConstraintLayout(activity, null, 0) {

    val iconLazy = lazy(LazyActionCallable(this, 18))

    val icon: ImageView
        get() = iconLazy.value as ImageView

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_reward_badge, this)
        // The height is read once at construction, so a timeline area that is not yet laid out
        // (height 0) gives a zero-height badge.
        layoutParams = ConstraintLayout.LayoutParams(
            width,
            (AppServices.galdeRexMatchFragment.timelineArea.height * 0.8f).toInt()
        )
    }
}
