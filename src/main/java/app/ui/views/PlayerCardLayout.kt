/*
 * Container view that inflates the view_card_3d layout into itself and exposes its four image
 * layers: background, card, percent and overlay.
 */
package app.ui.views

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

@SuppressLint("ViewConstructor")
class PlayerCardLayout(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_card_3d, this)
    }

    /**
     * Lazy lookups run on first access, after init has inflated the layout, and keep the found
     * view.
     */
    val backgroundImage: ImageView by lazy { findViewById<ImageView>(R.id.backgroundImage)  }
    val card: ImageView             by lazy { findViewById<ImageView>(R.id.card)             }
    val percent: ImageView          by lazy { findViewById<ImageView>(R.id.percent)          }
    val overlayImage: ImageView     by lazy { findViewById<ImageView>(R.id.overlay)          }
}
