package app.ui5

import android.widget.ImageView

/**
 * A Bitmap or a drawable id; see setImageOrResource.
 */
fun ImageView.setImage(image: Any?) = setImageOrResource(image)
