package app.text

import android.widget.ImageView
import app.ui5.loadImage
import app.ui5.setImageOrResource

/**
 * Shows an image by name: a web address is fetched, any other name is the bundled drawable of
 * that name (resource 0, an empty image, when there is none).
 */
object ImageLoader {
    @JvmStatic fun load(name: String, view: ImageView) = loadImage(view, name, null)

    @JvmStatic fun loadByKey(name: String, view: ImageView) = load(name, view)

    @JvmStatic fun loadImageByKey(name: String, view: ImageView) = load(name, view)

    @JvmStatic fun loadInto(name: String, view: ImageView) = load(name, view)

    @JvmStatic fun loadImage(name: String, view: ImageView) = load(name, view)

    @JvmStatic fun loadResource(name: String, view: ImageView) = load(name, view)

    @JvmStatic fun loadLocal(name: String, view: ImageView) = load(name, view)

    @JvmStatic fun setImage(name: String, view: ImageView) = load(name, view)

    @JvmStatic fun setImageByKey(name: String, view: ImageView) = load(name, view)

    @JvmStatic fun showImageFromAssets(name: String, view: ImageView) = load(name, view)

    @JvmStatic fun showBubbleOnce(name: String, view: ImageView) = load(name, view)

    @JvmStatic fun trackView(name: String, view: ImageView) = load(name, view)

    /**
     * A drawable id or a Bitmap shown directly; see setImageOrResource.
     */
    @JvmStatic fun load(view: ImageView, image: Any?) = view.setImageOrResource(image)
}
