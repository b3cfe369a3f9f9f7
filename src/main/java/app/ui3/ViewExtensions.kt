/*
 * Extension helpers for placing, sizing, showing and hiding views, for installing press, click and
 * swipe handlers, and for running code once after the next layout or draw, plus an object that
 * forwards to them for static callers. Each press setter clears the view's touch and click
 * listeners, stores its new listener under the pressTag tag and then attaches it. setTouchEnabled
 * reads that tag back, so disabling and re-enabling a view restores the last press listener. Width
 * and height read here stay 0 until the view has been laid out, so callers can defer such work
 * with runOnPreDraw or runOnGlobalLayout.
 */
package app.ui3

import android.graphics.PointF
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.autoclick.AlphaTouchListener
import app.market.ViewBounds
import app.autoclick.CardTouchListener
import app.autoclick.FadeScaleTouchListener
import app.autoclick.LongPressTouchListener
import app.autoclick.PressScaleTouchListener
import app.market.SwipeListener
import app.autoclick.TintTouchListener
import app.model.Location
import app.state.ScreenMetrics
import app.ui.ButtonTouchListener
import app.util.NumberCompare
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.SearchBar

/**
 * Each call replaces the listener stored under pressTag, so setTouchEnabled(true) restores the
 * most recent one.
 */
internal fun View.tagTouchListener(listener: app.autoclick.CardTouchListener) {
    // Once setTouchEnabled(false) clears the view's touch listener, this tag is the only place the
    // listener can still be reached; hasOnTouchListener also reads it.
    setTag(R.id.pressTag, listener)
}


internal fun View.setBackgroundResourceSafe(resId: Int) {
    // Only Error and its subclasses, such as OutOfMemoryError, are swallowed; an Exception such as
    // Resources.NotFoundException for an unknown id still propagates.
    try { setBackgroundResource(resId) } catch (_: Error) {}
}

/**
 * Puts the view's middle at the given coordinate: with width 100, centerX(300f) sets x to 250.
 * Before layout the width is 0, so x becomes the coordinate itself.
 */
internal fun View.centerX(x: Float) { setX(x - width / 2f) }
internal fun View.centerY(y: Float) { setY(y - height / 2f) }

/**
 * A view without layout params first gets MATCH_PARENT ones so the size can be written.
 * Reassigning layoutParams at the end requests a relayout with the new width and height.
 */
internal fun View.applyBounds(bounds: ViewBounds) {
    if (layoutParams == null) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
    val p = layoutParams
    x = bounds.left
    y = bounds.top
    p.width = bounds.width
    p.height = bounds.height
    layoutParams = p
}

/**
 * GONE removes the view from layout, while setInvisible below keeps its space; passing false makes
 * the view VISIBLE in both.
 */
internal fun View.setHidden(hidden: Boolean) { visibility = if (hidden) View.GONE else View.VISIBLE }

/**
 * Enabling reattaches the listener tagged under pressTag, or else the one under the numeric tag.
 * If neither tag holds a matching listener, the touch listener is cleared. Disabling clears the
 * listener and clickability but leaves both tags, so a later enable restores the press.
 */
internal fun View.setTouchEnabled(enabled: Boolean) {
    // A press set by app.ui5's setters (setPressScale, setPressFeedback) is kept under their own tag.
    val listener = if (enabled) getTag(R.id.pressTag) as? app.autoclick.CardTouchListener ?: getTag(2131298852) as? View.OnTouchListener else null
    setOnTouchListener(listener)
    isClickable = enabled
}
internal fun View.setInvisible(invisible: Boolean) { visibility = if (invisible) View.INVISIBLE else View.VISIBLE }

/**
 * The view must already have layout params; they are changed in place and reassigned to request a
 * relayout. Sizes are truncated by toInt, so 120.9f becomes 120.
 */
internal fun View.setSize(newWidth: Number, newHeight: Number) {
    val params = layoutParams
    params.width = newWidth.toInt()
    params.height = newHeight.toInt()
    layoutParams = params
}

/**
 * Clears any touch listener first so a press listener from the setters below no longer sees the
 * touch, and turns off the system click sound; the handler is wrapped together with the view.
 */
internal fun View.setClickHandler(handler: (View) -> Unit) {
    setOnTouchListener(null)
    setOnClickListener(null)
    isSoundEffectsEnabled = false
    isClickable = true
    setOnClickListener(VisibleClickListener(this, handler))
}

/**
 * Same reset as setClickHandler, but the callback takes no view and is wrapped in
 * AlphaGatedClickListener.
 */
internal fun View.setClickCallback(callback: () -> Unit) {
    setOnTouchListener(null)
    setOnClickListener(null)
    isSoundEffectsEnabled = false
    isClickable = true
    setOnClickListener(AlphaGatedClickListener(this, callback))
}

/**
 * isInEditMode is true in layout previews, where touch setup is skipped. Clearing the old
 * listeners keeps only one press behaviour on the view, and tagging the new one lets
 * setTouchEnabled(true) bring it back.
 */
internal fun View.setPressFeedback(alpha: Float = 0.7f, hapticEnabled: Boolean = false, bar: SearchBar? = null, onClick: () -> Unit) {
    if (isInEditMode) return
    setOnTouchListener(null)
    setOnClickListener(null)
    val listener = AlphaTouchListener(alpha, hapticEnabled, bar, onClick)
    tagTouchListener(listener)
    setOnTouchListener(listener)
}

/**
 * Takes a ready-made listener instead of building one, in the same clear, tag and attach order as
 * setPressFeedback.
 */
internal fun ConstraintLayout.attachTouchListener(listener: app.autoclick.CardTouchListener) {
    if (isInEditMode) return
    setOnTouchListener(null)
    setOnClickListener(null)
    tagTouchListener(listener)
    setOnTouchListener(listener)
}

/**
 * Same order as setPressFeedback, with a TintTouchListener around onClick.
 */
internal fun ImageView.setTintPressFeedback(onClick: () -> Unit) {
    if (isInEditMode) return
    setOnTouchListener(null)
    setOnClickListener(null)
    val listener = TintTouchListener(onClick)
    tagTouchListener(listener)
    setOnTouchListener(listener)
}

/**
 * x and y include any translation; before layout the size is 0 by 0.
 */
internal fun ImageView.frame(): ViewBounds = ViewBounds(x, y, width, height)

/** Adds [child] to this view, which must be a [ViewGroup]. */
internal fun View.addChild(child: View) { (this as ViewGroup).addView(child) }

/**
 * event.x and event.y are relative to the view, so adding left and top moves them into parent
 * coordinates. When scaleX is not 1 the box changes by half the size difference on each side:
 * width 200 and scaleX 0.9 give widthHalf (200 - 180) / 2 = 10, widening the box by 10 on each
 * side. Only scaleX decides between the two branches; scaleY is used only inside the first one.
 */
internal fun View.containsTouch(event: MotionEvent): Boolean {
    val hitbox = if (scaleX != 1f) {
        val widthHalf = ((width - width * scaleX) / 2).toInt()
        val heightHalf = ((height - height * scaleY) / 2).toInt()
        Rect(left - widthHalf, top - heightHalf, right + widthHalf, bottom + heightHalf)
    } else {
        Rect(left, top, right, bottom)
    }
    return hitbox.contains(left + event.x.toInt(), top + event.y.toInt())
}

/**
 * Defaults are scale 0.97, alpha 0.7 and no haptics; FadeScaleTouchListener decides when onRelease
 * runs.
 */
internal fun View.setPressScale(
    scale: Float = 0.97f,
    alpha: Float = 0.7f,
    hapticEnabled: Boolean = false,
    onRelease: () -> Unit
) {
    if (isInEditMode) return
    setOnTouchListener(null)
    setOnClickListener(null)
    val listener = FadeScaleTouchListener(scale, alpha, hapticEnabled, onRelease)
    tagTouchListener(listener)
    setOnTouchListener(listener)
}

/**
 * onPress defaults to a no-op, so callers that only need the release can leave it out; target goes
 * to PressScaleTouchListener unchanged.
 */
internal fun View.setPressScaleAndAlpha(
    scale: Float = 0.97f,
    hapticEnabled: Boolean = false,
    target: Location? = null,
    onPress: () -> Unit = {},
    onRelease: () -> Unit
) {
    if (isInEditMode) return
    setOnTouchListener(null)
    setOnClickListener(null)
    val listener = PressScaleTouchListener(scale, hapticEnabled, target, onPress, onRelease)
    tagTouchListener(listener)
    setOnTouchListener(listener)
}

/**
 * width / 2 is integer division, so a width of 101 gives an offset of 50, while horizontalCenter
 * divides by 2f and gives 50.5.
 */
internal fun View.center(): PointF = PointF(x + width / 2, y + height / 2)

internal fun View.horizontalCenter(): Float = x + width / 2f

internal fun View.verticalCenter(): Float = y + height / 2f

/**
 * Includes translation because it starts from x, unlike View.getRight, which is the layout edge.
 */
internal fun View.right(): Float = x + width

/**
 * LongPressTouchListener gets both callbacks; same clear, tag and attach order as the other press
 * setters.
 */
internal fun View.setPressTwoCallbacks(onPress: () -> Unit, onRelease: () -> Unit) {
    if (isInEditMode) return
    setOnTouchListener(null)
    setOnClickListener(null)
    val listener = LongPressTouchListener(onPress, onRelease)
    tagTouchListener(listener)
    setOnTouchListener(listener)
}

/**
 * Reads the unkeyed tag, the same slot that hideBanner and showBanner set to 0 and 1, with 0 as
 * the default.
 */
internal val View.tagInt: Int get() = NumberCompare.intOrDefault(0, tag)

/**
 * True for both INVISIBLE and GONE, so it covers setInvisible and setHidden alike.
 */
internal val View.isHidden: Boolean get() = visibility != View.VISIBLE

/**
 * Stays true after setTouchEnabled(false) if a press listener was ever tagged. A listener attached
 * directly with setOnTouchListener and never tagged counts only if the view is clickable.
 */
internal val View.hasOnTouchListener: Boolean get() = getTag(R.id.pressTag) != null || isClickable

/**
 * One-shot: the listener removes itself before running handler, so handler runs on the next
 * pre-draw only, and returning true lets that frame draw. If the observer is no longer alive,
 * nothing is registered and handler never runs.
 */
internal fun View.runOnPreDraw(handler: () -> Unit) {
    if (!viewTreeObserver.isAlive) return
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            viewTreeObserver.removeOnPreDrawListener(this)
            handler()
            return true
        }
    })
}

/**
 * One-shot like runOnPreDraw, but fires after the next layout pass.
 */
internal fun View.runOnGlobalLayout(handler: () -> Unit) {
    if (!viewTreeObserver.isAlive) return
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            handler()
        }
    })
}

/**
 * isShown needs this view and every ancestor to be VISIBLE. getGlobalVisibleRect fills bounds in
 * root coordinates, and the result says whether they overlap the rectangle from ScreenMetrics.
 */
internal fun View.isVisibleOnScreen(): Boolean {
    if (!isShown) {
        return false
    }
    val bounds = Rect()
    getGlobalVisibleRect(bounds)
    return bounds.intersect(Rect(0, 0, ScreenMetrics.viewWidth, ScreenMetrics.viewHeight))
}

/**
 * The time is read when the layout callback fires, not when trackView is called, and the
 * LoadLogger is then invoked with it.
 */
internal fun View.trackView(lookup: String?) {
    runOnGlobalLayout { LoadLogger(lookup, System.currentTimeMillis()).invoke() }
}

/**
 * Every direction reaches callback. Setting a new touch listener replaces any press listener but
 * leaves the pressTag tag, so a later setTouchEnabled(true) puts the press listener back in place
 * of the swipe handler.
 */
internal fun View.setSwipeListener(callback: (SwipeListener.SwipeDirection) -> Unit) {
    this.isClickable = true
    val swipeDetector = GestureDetector(AppServices.mainActivity, object : SwipeListener() {
        override fun onSwipe(direction: SwipeListener.SwipeDirection): Boolean {
            callback(direction)
            return true
        }
    })
    this.setOnTouchListener(ButtonTouchListener(swipeDetector, 1))
}

/**
 * Only downward swipes run callback, yet every swipe is reported as handled. It passes mode 0 to
 * GestureTouchListener, while setSwipeUpListener passes 1.
 */
internal fun View.setSwipeDownListener(callback: () -> Unit) {
    this.isClickable = true
    val swipeDetector = GestureDetector(AppServices.mainActivity, object : SwipeListener() {
        override fun onSwipe(direction: SwipeListener.SwipeDirection): Boolean {
            if (direction == SwipeListener.SwipeDirection.down) {
                callback()
            }
            return true
        }
    })
    this.setOnTouchListener(GestureTouchListener(swipeDetector, 0))
}

internal fun View.setSwipeUpListener(callback: () -> Unit) {
    this.isClickable = true
    val swipeDetector = GestureDetector(AppServices.mainActivity, object : SwipeListener() {
        override fun onSwipe(direction: SwipeListener.SwipeDirection): Boolean {
            if (direction == SwipeListener.SwipeDirection.up) {
                callback()
            }
            return true
        }
    })
    this.setOnTouchListener(GestureTouchListener(swipeDetector, 1))
}

/**
 * Does nothing for a view with no parent; the parent is assumed to be a ViewGroup.
 */
internal fun View.detachFromParent() {
    if (parent != null) {
        (parent as ViewGroup).removeView(this)
    }
}

/**
 * Scales both axes evenly around the current pivot, which is the view's centre unless changed.
 */
internal fun View.setScale(scale: Float) {
    this.scaleX = scale
    this.scaleY = scale
}

/**
 * The extensions above as plain functions that take the view first, for callers that write
 * ViewExtensions.setInvisible(view, true) (Kotlin) or call them statically (Java).
 */
object ViewExtensions {
    @JvmStatic fun setInvisible(view: View, invisible: Boolean) = view.setInvisible(invisible)

    /**
     * Inverts its flag, so setVisible(v, false) makes the view INVISIBLE, not GONE.
     */
    @JvmStatic fun setVisible(view: View, visible: Boolean) = view.setInvisible(!visible)

    /**
     * show(view, false) leaves the view visible; show(view, true) hides it.
     */
    @JvmStatic fun show(view: View, hidden: Boolean) = view.setInvisible(hidden)

    @JvmStatic fun hide(view: View) = view.setInvisible(true)

    /**
     * setGone and setHidden both use GONE.
     */
    @JvmStatic fun setGone(view: View, gone: Boolean) = view.setHidden(gone)

    @JvmStatic fun setHidden(view: View, hidden: Boolean) = view.setHidden(hidden)

    /**
     * Also true for INVISIBLE, whereas isGone is true only for GONE.
     */
    @JvmStatic fun isHidden(view: View): Boolean = view.isHidden

    @JvmStatic fun isGone(view: View): Boolean = view.visibility == View.GONE

    @JvmStatic fun isVisible(view: View): Boolean = view.visibility == View.VISIBLE

    /**
     * setTouchEnabled, setTouchable, setClickEnabled, setInteractive and setEnabled all forward to
     * the same extension; none of them changes View.isEnabled.
     */
    @JvmStatic fun setTouchEnabled(view: View, enabled: Boolean) = view.setTouchEnabled(enabled)

    @JvmStatic fun setTouchable(view: View, enabled: Boolean) = view.setTouchEnabled(enabled)

    @JvmStatic fun setClickEnabled(view: View, enabled: Boolean) = view.setTouchEnabled(enabled)

    @JvmStatic fun setInteractive(view: View, enabled: Boolean) = view.setTouchEnabled(enabled)

    @JvmStatic fun setEnabled(view: View, enabled: Boolean) = view.setTouchEnabled(enabled)

    /**
     * setTouchEnabled(false) leaves the view unclickable.
     */
    @JvmStatic fun getTouchEnabled(view: View): Boolean = view.isClickable

    /**
     * Reports a tagged press listener even while it is detached.
     */
    @JvmStatic fun hasTouchListener(view: View): Boolean = view.hasOnTouchListener

    /**
     * getTagInt and the five functions after it all return the same tagInt value.
     */
    @JvmStatic fun getTagInt(view: View): Int = view.tagInt

    @JvmStatic fun tagAsInt(view: View): Int = view.tagInt

    @JvmStatic fun tagIndex(view: View): Int = view.tagInt

    @JvmStatic fun positionIndex(view: View): Int = view.tagInt

    @JvmStatic fun positionTag(view: View): Int = view.tagInt

    @JvmStatic fun pageIndex(view: View): Int = view.tagInt

    /**
     * Divides by 2f, unlike getCenter, whose offsets use integer division.
     */
    @JvmStatic fun getCenterX(view: View): Float = view.horizontalCenter()

    @JvmStatic fun getCenterY(view: View): Float = view.verticalCenter()

    @JvmStatic fun getCenter(view: View): PointF = view.center()

    @JvmStatic fun detachFromParent(view: View) = view.detachFromParent()

    @JvmStatic fun applyBounds(view: View, bounds: ViewBounds) = view.applyBounds(bounds)

    @JvmStatic fun setSize(view: View, width: Number, height: Number) = view.setSize(width, height)

    @JvmStatic fun setScale(view: View, scale: Float) = view.setScale(scale)

    @JvmStatic fun setBackgroundResourceSafe(view: View, resId: Int) = view.setBackgroundResourceSafe(resId)

    /**
     * isTouchInside and containsTouch are the same check.
     */
    @JvmStatic fun isTouchInside(view: View, event: MotionEvent): Boolean = view.containsTouch(event)

    @JvmStatic fun containsTouch(view: View, event: MotionEvent): Boolean = view.containsTouch(event)

    @JvmStatic fun runOnPreDraw(view: View, handler: () -> Unit) = view.runOnPreDraw(handler)

    @JvmStatic fun runOnGlobalLayout(view: View, handler: () -> Unit) = view.runOnGlobalLayout(handler)

    @JvmStatic fun trackView(view: View, name: String?) = view.trackView(name)

    /**
     * Same as trackView.
     */
    @JvmStatic fun setDebugName(view: View, name: String?) = view.trackView(name)

    /**
     * setClickCallback, onTap and setOnTap all install the same AlphaGatedClickListener.
     */
    @JvmStatic fun setClickCallback(view: View, callback: () -> Unit) = view.setClickCallback(callback)

    @JvmStatic fun onTap(view: View, action: () -> Unit) = view.setClickCallback(action)

    @JvmStatic fun setClickHandler(view: View, handler: (View) -> Unit) = view.setClickHandler(handler)

    /**
     * JvmOverloads drops defaulted parameters from the end for Java callers, giving (view, alpha,
     * haptic, onTap), (view, alpha, onTap) and (view, onTap).
     */
    @JvmStatic @JvmOverloads
    fun setPressFeedback(view: View, alpha: Float = 0.7f, hapticEnabled: Boolean = false, bar: SearchBar? = null, onTap: () -> Unit) =
        view.setPressFeedback(alpha, hapticEnabled, bar, onTap)

    /**
     * Only scale is exposed; alpha and haptics keep the extension's defaults of 0.7 and false.
     */
    @JvmStatic @JvmOverloads
    fun setPressScale(view: View, scale: Float = 0.97f, onRelease: () -> Unit) =
        view.setPressScale(scale, onRelease = onRelease)

    /**
     * onPress and addPressEffect below install the same press as setPressScale.
     */
    @JvmStatic @JvmOverloads
    fun onPress(view: View, scale: Float = 0.97f, action: () -> Unit) = view.setPressScale(scale, onRelease = action)

    @JvmStatic @JvmOverloads
    fun addPressEffect(view: View, scale: Float = 0.97f, onClick: () -> Unit) = view.setPressScale(scale, onRelease = onClick)

    /**
     * Java sees overloads ranging from the full list down to (view, onRelease).
     */
    @JvmStatic @JvmOverloads
    fun setPressScaleAndAlpha(
        view: View,
        scale: Float = 0.97f,
        hapticEnabled: Boolean = false,
        target: Location? = null,
        onPress: () -> Unit = {},
        onRelease: () -> Unit
    ) = view.setPressScaleAndAlpha(scale, hapticEnabled, target, onPress, onRelease)

    /**
     * Haptics off and no press action.
     */
    @JvmStatic
    fun onPressWithScale(view: View, scale: Float, target: Location?, onRelease: () -> Unit) =
        view.setPressScaleAndAlpha(scale, false, target, {}, onRelease)

    /**
     * A null onPress becomes a no-op.
     */
    @JvmStatic
    fun onTapWithScale(view: View, scale: Float, target: Location?, onPress: (() -> Unit)?, onRelease: () -> Unit) =
        view.setPressScaleAndAlpha(scale, false, target, onPress ?: {}, onRelease)

    @JvmStatic fun setPressTwoCallbacks(view: View, onPress: () -> Unit, onRelease: () -> Unit) =
        view.setPressTwoCallbacks(onPress, onRelease)

    /**
     * The action runs as soon as the finger goes down; lifting it does nothing more.
     */
    @JvmStatic fun onTouchDown(view: View, action: () -> Unit) = view.setPressTwoCallbacks(action) {}

    /**
     * setSwipeDownListener and setOnSwipeDownListener are the same.
     */
    @JvmStatic fun setSwipeDownListener(view: View, callback: () -> Unit) = view.setSwipeDownListener(callback)

    @JvmStatic fun setOnSwipeDownListener(view: View, callback: () -> Unit) = view.setSwipeDownListener(callback)

    /**
     * Shows the string as a short toast.
     */
    @JvmStatic
    fun displaySystemNotification(resId: Int) {
        // Toast.makeText needs a thread with a Looper, normally the main thread, and uses the main
        // activity as its context.
        android.widget.Toast.makeText(AppServices.mainActivity, resId, android.widget.Toast.LENGTH_SHORT).show()
    }

    @JvmStatic fun setOnTap(view: View, action: () -> Unit) = view.setClickCallback(action)
}

/** isVisibleOnScreen in the plain form its callers write: isVisibleOnScreen(view). */
@JvmName("isVisibleOnScreenOf") internal fun isVisibleOnScreen(view: View): Boolean = view.isVisibleOnScreen()

/** setPressScale under the names the reward prompt passes: the scale on press and the release action. */
internal fun View.setPressFeedback(scaleAmount: Float, onReleased: () -> Any?) = setPressScale(scaleAmount, onRelease = { onReleased() })

/** setPressScaleAndAlpha with a release action that returns a value, as the reward prompt's actions do. */
internal fun View.setPressScaleAndAlpha(scale: Float, onReleased: () -> Any?) = setPressScaleAndAlpha(scale, onRelease = { onReleased() })
