/*
 * Helpers that set, load, tint and reveal images on ImageView instances. An image can arrive as a
 * Bitmap, a drawable resource id, an http URL loaded through Coil, or a drawable name resolved by
 * StringUtils, and every non-URL path ends in setImageOrResource. Tint animations are stored on
 * the view under animationTag so that a later call can find and cancel them. revealWithMask builds
 * a masked overlay sized and placed from an existing image, attaches it to that image's parent and
 * hands it to MaskedViewRunnable.
 */
package app.ui3

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.ViewGroup
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.adapters.DelayedAnimationAction
import app.ui5.MaskedViewRunnable
import app.ui5.setMaskSafe
import app.market.FragmentNavigator
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MaskableFrameLayout

public object ImageViewHelper {
  /**
   * fromColor defaults to the image's tint-list default color, or black when there is no tint
   * list, and each frame applies its color with setColorFilter rather than through the tint list.
   */
  public fun animateTintColor(
    imageView: ImageView,
    fromColor: Int = imageView.getImageTintList()?.getDefaultColor() ?: Color.BLACK,
    toColor: Int,
    duration: Number,
    delay: Number = 0,
  ) {
    val colorAnimator =
      ValueAnimator
        .ofArgb(fromColor, toColor)
        .apply {
          setDuration(duration.toLong())
          setStartDelay(delay.toLong())
          addListener(AnimationEndCallback2 {})
          addUpdateListener { animator -> imageView.setColorFilter(animator.getAnimatedValue() as Int) }
        }

    // Each call cancels the previous animator stored under animationTag and replaces it.
    (imageView.getTag(R.id.animationTag) as? ValueAnimator)?.cancel()
    imageView.setTag(R.id.animationTag, colorAnimator)
    colorAnimator.start()
  }

  /**
   * Returns null when the current drawable is not a BitmapDrawable.
   */
  public fun getBitmap(imageView: ImageView): Bitmap? = (imageView.getDrawable() as? BitmapDrawable)?.getBitmap()

  /**
   * Throws ClassCastException unless the view currently holds a TransitionDrawable, for example
   * one set with setTransitionDrawable.
   */
  public fun getTransitionDrawable(imageView: ImageView): TransitionDrawable =
    imageView.getDrawable() as TransitionDrawable

  public fun setImageOrResource(
    imageView: ImageView,
    imageOrResource: Any?,
  ) {
    try {
      if (imageOrResource is Bitmap) {
        imageView.setImageBitmap(imageOrResource)
      } else {
        // Anything that is neither a Bitmap nor an Int, including null, is passed on as resource
        // id 0, and any Error thrown while setting is swallowed.
        imageView.setImageResource(imageOrResource as? Int ?: 0)
      }
    } catch (e: Error) {
    }
  }

  /** The extension form of setImageOrResource. */
  @JvmName("setImageOrResourceOn")
  public fun ImageView.setImageOrResource(imageOrResource: Any?): Unit = setImageOrResource(this, imageOrResource)

  /**
   * Takes the same steps as setImageOrResource.
   */
  public fun setImageOrResourceCompat(
    imageView: ImageView,
    imageOrResource: Any?,
  ) {
    try {
      if (imageOrResource is Bitmap) {
        imageView.setImageBitmap(imageOrResource)
      } else {
        imageView.setImageResource(imageOrResource as? Int ?: 0)
      }
    } catch (e: Error) {
    }
  }

  public fun loadImage(
    imageView: ImageView,
    imagePathOrResource: String,
    backupResource: String? = null,
  ) {
    // Any string starting with "http", https included, is loaded asynchronously into the view by
    // Coil's shared image loader.
    if (imagePathOrResource.startsWith("http")) {
      if (backupResource == null) {
        val imageLoader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
        request.data(imagePathOrResource)
        request.target(imageView)
        imageLoader.enqueue(request.build())
      } else {
        val imageLoader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
        request.data(imagePathOrResource)
        request.target(imageView)
        // With a backup name, that drawable shows as the placeholder while loading and the fetched
        // image crossfades in over it.
        request.crossfade(true)
        request.placeholder(StringUtils.getDrawableId(backupResource))
        imageLoader.enqueue(request.build())
      }
    } else {
      // Other strings are treated as drawable names; if the name does not resolve, the backup name
      // is tried, and if neither resolves, null reaches setImageOrResource and becomes id 0.
      val resource = StringUtils.getDrawableIdOrNull(imagePathOrResource) ?: backupResource?.let { StringUtils.getDrawableId(it) }
      setImageOrResource(imageView, resource)
    }
  }

  public fun setTransitionDrawable(
    imageView: ImageView,
    transitionDrawable: TransitionDrawable,
  ) {
    try {
      // Cross-fade is switched on after the drawable is set, so a later startTransition fades the
      // first layer out while the second fades in.
      imageView.setImageDrawable(transitionDrawable)
      (imageView.getDrawable() as TransitionDrawable).setCrossFadeEnabled(true)
    } catch (e: Error) {
    }
  }

  /**
   * Width and height default to the old image's size; with a pivot the overlay is centered on that
   * point, otherwise it copies the old image's x and y.
   */
  public fun revealWithMask(
    oldImage: ImageView,
    mask: Bitmap? = null,
    pivot: PointF? = null,
    width: Int? = null,
    height: Int? = null,
  ) {
    val context = oldImage.context
    MaskableFrameLayout(context).apply {
      setup(context, null)
      setAlpha(0f)
      setLayoutParams(
        ConstraintLayout
          .LayoutParams(
            width ?: oldImage.getWidth(),
            height ?: oldImage.getHeight(),
          ),
      )
      // With pivot (300, 200) and a 100x80 overlay, x becomes 300 - 50 = 250 and y becomes 200 -
      // 40 = 160.
      pivot?.let { setX(it.x - (layoutParams.width / 2f)) } ?: setX(oldImage.getX())
      pivot?.let { setY(it.y - (layoutParams.height / 2f)) } ?: setY(oldImage.getY())
      setPorterDuffXferMode(PorterDuff.Mode.DST_IN)

      val drawableView =
        ImageView(oldImage.context)
          .apply {
            layoutParams =
              ConstraintLayout.LayoutParams(
                (oldImage.getHeight().toDouble().times(1.9047)).toInt(),
                oldImage.getHeight(),
              )
            setImageOrResource(this, R.drawable.square)
          }

      this@apply.addView(drawableView)

      // The overlay is added only to a ViewGroup parent of the old image; otherwise it stays
      // detached.
      if (this@apply.getParent() == null) {
        (oldImage.getParent() as? ViewGroup)?.addView(this@apply)
      }

      FragmentNavigator.fragmentCache
      try {
        val resources = AppServices.getMainActivity().getResources()
        // With no mask given, the old image's own bitmap is used, which is null unless it holds a
        // BitmapDrawable.
        val bg =
          if (mask != null) {
            mask
          } else {
            getBitmap(oldImage)
          }
        this.setMaskSafe(BitmapDrawable(resources, bg))
        // Posting runs MaskedViewRunnable later on the old image's thread, after the overlay has
        // been attached, and any Throwable while masking or posting is swallowed.
        oldImage.post(
          MaskedViewRunnable(
            this,
            2000,
          ),
        )
      } catch (t: Throwable) {
      }
    }
  }

  public fun startTransition2(
    imageView: ImageView,
    durationMillis: Long,
  ) {
    // Fails like getTransitionDrawable when the view does not hold a TransitionDrawable.
    ImageViewHelper.getTransitionDrawable(imageView).startTransition(durationMillis.toInt())
  }

  public fun fadeInResource(
    imageView: ImageView,
    resource: Int,
  ) {
    // The callback builds a DelayedAnimationAction for the resource and invokes it at once when
    // scaleFade calls it.
    scaleFade(
      imageView,
      0.5f,
      200,
      0,
      { DelayedAnimationAction(imageView, resource, 2)() },
      0,
    )
  }
}
