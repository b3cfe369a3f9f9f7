/*
 * Inflates R.layout.emoji_view into itself when constructed; emoji is looked up lazily on first
 * access, so the lookup only happens after inflation.
 */
package app.ui.views

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class EmojiView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val emoji: ImageView by lazy { findViewById(R.id.emoji) }

    init {
        LayoutInflater.from(activity).inflate(R.layout.emoji_view, this)
    }
}
