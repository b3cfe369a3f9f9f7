/*
 * Container view that inflates the emoji layout into itself and exposes its image view, looked up
 * on first access.
 */
package app.ui3

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class EmojiView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val emoji: ImageView by lazy { findViewById(R.id.emoji) }

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_emoji, this)
    }
}
