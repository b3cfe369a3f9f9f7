/*
 * Extension helpers that set, animate and load images in ImageViews. The image-setting calls
 * swallow java.lang.Error and turn any value that is neither a Bitmap nor an Int into resource 0.
 * loadImage sends http URLs to Coil and treats any other string as a drawable name. The tint
 * animator is kept under a view tag, so each new one cancels the one before.
 */
package app.ui5

import coil.Coil
import coil.request.ImageRequest
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import com.jaldavan.madfut.customViews.MaskableFrameLayout

val ImageView.drawableBitmap: Bitmap?
    get() = (drawable as? BitmapDrawable)?.bitmap

/**
 * The cast throws if the current drawable isn't a TransitionDrawable, so startTransition2 needs
 * setTransitionDrawable to have run first.
 */
val ImageView.transitionDrawable: TransitionDrawable
    get() = drawable as TransitionDrawable

fun ImageView.setTransitionDrawable(transition: TransitionDrawable) {
    // Only java.lang.Error, such as OutOfMemoryError, is caught; exceptions still propagate.
    try {
        setImageDrawable(transition)
        (drawable as TransitionDrawable).isCrossFadeEnabled = true
    } catch (e: java.lang.Error) {
    }
}

fun ImageView.startTransition2(durationMs: Long) {
    transitionDrawable.startTransition(durationMs.toInt())
}

/**
 * A Bitmap is shown directly and an Int is used as a resource id; any other value, null included,
 * becomes resource 0.
 */
fun ImageView.setImageOrResource(any: Any?) {
    try {
        when (any) {
            is Bitmap -> setImageBitmap(any)
            else      -> setImageResource(any as? Int ?: 0)
        }
    } catch (e: java.lang.Error) {
    }
}

fun ImageView.setTintColor(color: Int) {
    setColorFilter(color)
}

/**
 * Behaves exactly like setImageOrResource.
 */
fun ImageView.setImageOrResourceSafe(any: Any?) {
    try {
        when (any) {
            is Bitmap -> setImageBitmap(any)
            else      -> setImageResource(any as? Int ?: 0)
        }
    } catch (e: java.lang.Error) {
    }
}

/**
 * from defaults to the current tint list's default colour, or to black when no tint list is set.
 */
fun animateTintColor(
    imageView: ImageView,
    from: Int = imageView.imageTintList?.defaultColor ?: Color.BLACK,
    to: Int,
    durationMs: Number,
    startDelay: Long = 0L
) {
    val block = {}
    var animator: ValueAnimator = ValueAnimator.ofArgb(from, to)
    animator.duration = durationMs.toLong()
    animator.startDelay = startDelay
    animator.addListener(AnimatorEndListener(block))
    animator.addUpdateListener(ImageViewAnimatorListener(imageView))
    // The animator previously stored under this tag key is cancelled, then replaced.
    (imageView.getTag(2131299021) as? ValueAnimator)?.cancel()
    imageView.setTag(2131299021, animator)
    animator.start()
}

/**
 * A url starting with "http" (https included) is loaded by Coil straight into the view, with
 * crossfade and a placeholder only when placeholderDrawable is given. Any other url is a drawable
 * name that falls back to the placeholder's id, and a null id reaches setImageOrResource as
 * resource 0.
 */
fun loadImage(imageView: ImageView, url: String, placeholderDrawable: String?) {
    if (url.startsWith("http")) {
        if (placeholderDrawable == null) {
            val imageLoader = Coil.imageLoader(imageView.context)
            val builder = ImageRequest.Builder(imageView.context)
            builder.data(url)
            builder.target(imageView)
            imageLoader.enqueue(builder.build())
        } else {
            val imageLoader = Coil.imageLoader(imageView.context)
            val builder = ImageRequest.Builder(imageView.context)
            builder.data(url)
            builder.target(imageView)
            builder.crossfade(true)
            builder.placeholder(ResourceUtils.getDrawableId(placeholderDrawable))
            imageLoader.enqueue(builder.build())
        }
    } else {
        val drawableId = ResourceUtils.findDrawableId(url) ?: placeholderDrawable?.let { ResourceUtils.getDrawableId(it) }
        imageView.setImageOrResource(drawableId)
    }
}

/**
 * The overlay's size defaults to this view's. With an offset it is centred on that point (width
 * 200 and offset.x 500 give x 400); otherwise it takes this view's position. The child image is
 * height × 1.9047 wide, so height 100 gives 190. The overlay is masked with maskBitmap or with
 * this view's own bitmap, and any Throwable from masking or posting is swallowed.
 */
fun ImageView.fadeInWithMask(
    maskBitmap: Bitmap? = null,
    offset: PointF? = null,
    _width: Int? = null,
    _height: Int? = null
) {
    val layout = MaskableFrameLayout(context)
    layout.initialize(context, null)
    layout.alpha = 0f
    val w = _width ?: width
    val h = _height ?: height
    layout.layoutParams = ConstraintLayout.LayoutParams(w, h)
    if (offset != null) {
        layout.x = offset.x - (layout.layoutParams.width / 2f)
        layout.y = offset.y - (layout.layoutParams.height / 2f)
    } else {
        layout.x = this.x
        layout.y = this.y
    }
    layout.setPorterDuffXferMode(PorterDuff.Mode.DST_IN)
    val imageView = ImageView(context)
    imageView.layoutParams = ConstraintLayout.LayoutParams((this.height * 1.9047).toInt(), this.height)
    imageView.setImageOrResource(2131165380)
    layout.addView(imageView)
    if (layout.parent == null && parent is ViewGroup) {
        (parent as? ViewGroup)?.addView(layout)
    }
    try {
        val drawable = BitmapDrawable(
            AppServices.mainActivity.resources,
            maskBitmap ?: this.drawableBitmap
        )
        layout.setMaskSafe(drawable)
        val duration = 2000
        post(MaskedViewRunnable(layout, duration))
    } catch (e: Throwable) {
    }
}

/**
 * scaleFade is called with 0.5f, 200 and 0, and durationMs reaches only DeferredUpdateTask.
 */
fun fadeInAnimated(imageView: ImageView, durationMs: Int) {
    scaleFade(imageView, 0.5f, 200, 0, callback = DeferredUpdateTask(imageView, durationMs))
}
