package app.ui4

/**
 * The download overlay's static hide form; the mask marks the arguments left at their defaults,
 * so the overlay fades out over 200 ms to alpha 0.
 */
object OverlayView {
    @JvmStatic fun hide(view: DatabaseDownloadView, mask: Int) = view.fadeOut()
}
