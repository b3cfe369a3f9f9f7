package app.ui3

import android.graphics.Bitmap
import android.widget.ImageView
import app.ui5.getDrawableBitmap

/** The bitmap the image view shows, or null while it shows none (or a drawable that is not a bitmap). */
val ImageView.bitmap: Bitmap? get() = getDrawableBitmap()
