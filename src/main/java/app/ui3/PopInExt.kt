package app.ui3

import android.view.View

/**
 * popIn in the extension form the views call. The fade, the visibility and a fade as long as the
 * scale take their defaults; a null delay starts at once, and without a callback the default one
 * runs.
 */
fun View.popIn(scaleFrom: Float, duration: Number, delay: Number? = 0, overshoot: Float = 2.0f, callback: (() -> Any?)? = null) =
    popIn(
        this, scaleFrom, duration, delay, overshoot,
        if (callback == null) null else { { callback(); Unit } },
        0x70 or (if (delay == null) 0x4 else 0) or (if (callback == null) 0x80 else 0)
    )
