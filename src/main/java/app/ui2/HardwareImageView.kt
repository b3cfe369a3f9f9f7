package app.ui2

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view drawn on its own hardware layer (the cup cells' badges and backgrounds animate). */
class HardwareImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }
}
