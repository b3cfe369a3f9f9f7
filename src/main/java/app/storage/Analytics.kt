package app.storage

import android.widget.ImageView
import app.market.FragmentNavigator
import app.text.ImageLoader

/**
 * Event logging through FragmentNavigator.logEvent, and the image-by-name calls some screens make
 * under this name (see ImageLoader). Callers reach it as an object or through getInstance().
 */
object Analytics {
    @JvmStatic fun getInstance(): Analytics = this

    @JvmStatic fun get(): Analytics = this

    @JvmStatic fun instance(): Analytics = this

    @JvmStatic val shared: Analytics get() = this

    // ---- events ----

    @JvmStatic fun logEvent(name: String) = FragmentNavigator.logEvent(name)

    fun log(name: String) = FragmentNavigator.logEvent(name)

    fun track(name: String) = FragmentNavigator.logEvent(name)

    fun logScreen(name: String) = FragmentNavigator.logEvent(name)

    fun logScreenView(name: String) = FragmentNavigator.logEvent(name)

    fun logFragment(name: String) = FragmentNavigator.logEvent(name)

    /**
     * Opens the screen with this navigator tag, e.g. logScreen(6, "QuickSim").
     */
    @JvmStatic fun logScreen(kind: Int, tag: String) = FragmentNavigator.showFragment(kind, tag)

    // ---- images by name ----

    @JvmStatic fun logEvent(name: String, view: ImageView) = ImageLoader.load(name, view)

    @JvmStatic fun loadImage(name: String, view: ImageView) = ImageLoader.load(name, view)

    @JvmStatic fun loadBadgeImage(name: String, view: ImageView) = ImageLoader.load(name, view)

    @JvmStatic fun logView(name: String, view: ImageView) = ImageLoader.load(name, view)

    @JvmStatic fun logClick(name: String, view: ImageView) = ImageLoader.load(name, view)

    @JvmStatic fun trackView(name: String, view: ImageView) = ImageLoader.load(name, view)

    @JvmStatic fun showBubble(name: String, view: ImageView) = ImageLoader.load(name, view)

    // ---- text ----

    /**
     * "Missing required properties:" followed by the names collected in the builder.
     */
    @JvmStatic fun withPrefix(names: CharSequence, prefix: String): String = prefix + names
}
