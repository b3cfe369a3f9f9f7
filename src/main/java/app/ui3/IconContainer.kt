/*
 * Inflates page_view_item into a ConstraintLayout with an icon, sized to the given width and 80%
 * of the GaldeRexMatch timeline area's height.
 */
package app.ui3

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class IconContainer(
    activity: MainActivity,
    width: Int
) : ConstraintLayout(activity, null, 0) {

    /**
     * Looked up on first access, which comes after init has inflated the layout.
     */
    val icon: ImageView by lazy { findViewById<ImageView>(R.id.ivIcon) }

    init {
        LayoutInflater.from(activity).inflate(R.layout.page_view_item, this, true)
        layoutParams = LayoutParams(width, (AppServices.galdeRexMatchFragment.timelineArea.height * 0.8f).toInt())
    }

}
