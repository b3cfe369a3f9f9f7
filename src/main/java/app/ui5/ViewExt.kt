/*
 * Extension helpers that attach click, press and swipe handling to Android views, run a callback
 * once after the next layout or draw pass, and read or set position, size, visibility and scale.
 * Each press setter clears the view's touch and click listeners, stores its FeedbackTouchListener
 * under the touch tag and installs it. That stored listener is what setTouchEnabled later removes
 * or reattaches, and hasTouchListener reads the same tag. The swipe setters route touches through
 * a GestureDetector and leave the tag alone. The ViewExt object and the JvmName functions expose
 * the same helpers as static calls.
 */
@file:JvmName("ViewUtilsKt")

package app.ui5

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
import app.market.AlphaTouchListener
import app.market.AnimatedTouchListener
import app.market.ColorTouchListener
import app.market.FadeTouchListener
import app.market.FeedbackTouchListener
import app.market.HoldTouchListener
import app.market.SwipeListener
import app.market.ViewBounds
import app.state.ScreenMetrics
import app.model.Location
import app.util.ValueConverter
import app.ui3.AlphaGatedClickListener
import app.ui3.VisibleClickListener
import com.jaldavan.madfut.customViews.SearchBar

/**
 * Both listeners are cleared so an earlier press listener cannot consume touches before this click
 * listener sees them. The tag is kept, so a later setTouchEnabled(true) would reinstall the tagged
 * listener over this click.
 */
fun View.setClickAction(onClick: () -> Unit) {
    setOnTouchListener(null)
    setOnClickListener(null)
    // Turning sound effects off keeps the system click sound from playing on each tap.
    isSoundEffectsEnabled = false
    isClickable = true
    setOnClickListener(AlphaGatedClickListener(this, onClick))
}

fun ImageView.setPressAction(onClick: () -> Unit) {

    // In the layout editor's preview isInEditMode is true, so no listener is built there.
    if (isInEditMode) return

    setOnTouchListener(null)
    setOnClickListener(null)
    ColorTouchListener(onClick).let {
        tagTouchListener(it)
        setOnTouchListener(it)
    }
}

// Stores the listener under the touch tag, replacing any stored there.
fun View.tagTouchListener(listener: FeedbackTouchListener?) {
    // Each setter replaces the tag, so setTouchEnabled(true) brings back the latest
    // listener.
    setTag(2131298852, listener)
}

// Restores the tagged touch listener when enabled, removes it otherwise.
fun View.setTouchEnabled(enabled: Boolean) {
    // A missing tag, or one that is not a FeedbackTouchListener, gives null, which just removes
    // the current touch listener.
    val listener = if (enabled) getTag(2131298852) as? FeedbackTouchListener else null
    setOnTouchListener(listener)
    // Disabling keeps the tag, so hasTouchListener stays true while a listener is stored.
    isClickable = enabled
}

fun View.runOnNextPreDraw(onUiReady: () -> Unit) {
    if (viewTreeObserver.isAlive)
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself before calling back, so onUiReady runs once;
                // returning true lets that frame draw. If the observer is not alive, nothing is
                // registered and onUiReady never runs.
                viewTreeObserver.removeOnPreDrawListener(this)
                onUiReady()
                return true
            }
        })
}

fun View.runOnNextLayout(onUiReady: () -> Unit) {
    if (viewTreeObserver.isAlive)
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed first, so a layout pass triggered inside onUiReady does
                // not call it again.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                onUiReady()
            }
        })
}

fun View.setGone(gone: Boolean) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

fun View.setInvisible(invisible: Boolean = true) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

var View.centerX
    get() = x + width / 2f
    set(value) {
        // The width is kept and x moves so the midpoint lands on value; for example, width 100 and
        // value 300 give x = 250.
        x = value - width / 2f
    }

var View.centerY
    get() = y + height / 2f
    set(value) {
        y = value - height / 2f
    }

/**
 * This is true for any clickable view, even one with no tagged listener.
 */
val View.hasTouchListener
    get() = getTag(2131298852) != null || isClickable

/** The call form of hasTouchListener. */
fun View.hasTouchListener(): Boolean = hasTouchListener

val ImageView.bounds : ViewBounds
    get() = ViewBounds(x, y, width, height)

fun View.setBounds(value: ViewBounds) {
    // A view with no params gets MATCH_PARENT params so that width and height can be written.
    if (layoutParams == null) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
    val params = layoutParams
    x = value.left
    y = value.top
    // The size is written into the existing params object without reassigning layoutParams.
    params.width = value.width
    params.height = value.height
}

val View.endX
    get() = x + width

val View.isVisibleOnScreen: Boolean
    get() {
    // This returns false when the view or any ancestor is not visible. Otherwise the visible rect,
    // in window coordinates, must overlap the ScreenMetrics area.
    if (!isShown) return false
        val actualPosition = Rect()
    getGlobalVisibleRect(actualPosition)
    val screen = Rect(0, 0, ScreenMetrics.viewWidth, ScreenMetrics.viewHeight)
    return actualPosition.intersect(screen)
}

fun View.trackImpression(name: String) {
    // The time is read at the call, so LoadedLogAction receives it together with the name after
    // the next layout pass.
    var loadedLog = System.currentTimeMillis()
    runOnNextLayout { LoadedLogAction(name, loadedLog).invoke() }
}

val View.intTag
    get() = ValueConverter.toIntOrDefault(0, tag)

val View.center
    get() = PointF(x + width / 2, y + height / 2)

// Hit test that widens the view's bounds to match its current scale.
fun View.isTouchInside(event: MotionEvent): Boolean {
    // event.x and event.y are relative to the view, so adding left and top puts the point in the
    // same parent coordinates as the rect.
    return if (scaleX == 1f) {
        val hitboxRect = Rect(left, top, right, bottom)
        hitboxRect.contains(left + event.x.toInt(), top + event.y.toInt())
    }
    else {
        val widthF = width.toFloat()
        val heightF = height.toFloat()
        // With width 100 and scaleX 0.9, extraWidth is 10, so the rect grows by 5 on each side.
        // With scaleX 1.2 it is -20, so the rect shrinks by 10 on each side.
        val extraWidth = (widthF - (widthF * scaleX)).toInt()
        val extraHeight = (heightF - (heightF * scaleY)).toInt()
        val hitboxRect = Rect(left - extraWidth / 2, top - extraHeight / 2, right + extraWidth / 2, bottom + extraHeight / 2)
        hitboxRect.contains(left + event.x.toInt(), top + event.y.toInt())
    }
}

/**
 * The cast throws ClassCastException when the receiver is not a ViewGroup.
 */
fun View.addView(view: View) = (this as ViewGroup).addView(view)

fun View.setClickActionWithView(onClick: (View) -> Unit) {
    setOnTouchListener(null)
    setOnClickListener(null)
    isSoundEffectsEnabled = false
    isClickable = true
    setOnClickListener(VisibleClickListener(this, onClick))
}

fun View.removeFromParent() {
    if (parent != null) (parent as ViewGroup).removeView(this)
}

fun View.setTouchActions(onClick: Function0<Unit>, onPress: Function0<Unit>) {
    if (isInEditMode) return
    setOnTouchListener(null)
    setOnClickListener(null)
    // The listener gets both callbacks, and the tag is written before it is installed, like the
    // other press setters.
    HoldTouchListener(onClick, onPress).let {
        tagTouchListener(it)
        setOnTouchListener(it)
    }
}

fun View.setPressAnimation(
    scale: Float = 0.97f,
    alpha: Float = 0.7f,
    haptic: Boolean = false,
    onRelease: Function0<Unit>
) {
    if (isInEditMode) return
    setOnTouchListener(null)
    setOnClickListener(null)
    // With the defaults, a press shows scale 0.97 and alpha 0.7 with no haptic feedback.
    FadeTouchListener(scale, alpha, haptic, onRelease).let {
        tagTouchListener(it)
        setOnTouchListener(it)
    }
}

fun View.setPressScale(
    scale: Float = 0.97f,
    haptic: Boolean = false,
    side: Location? = null,
    rotationAction: Function0<Unit> = {},
    onRelease: Function0<Unit>
) {
    if (isInEditMode) return
    setOnTouchListener(null)
    setOnClickListener(null)
    AnimatedTouchListener(scale, haptic, side, rotationAction, onRelease).let {
        tagTouchListener(it)
        setOnTouchListener(it)
    }
}

fun View.setPressFeedback(
    alpha: Float = 0.7f,
    haptic: Boolean = false,
    searchIcon: SearchBar? = null,
    onRelease: Function0<Unit>
) {
    if (isInEditMode) return
    setOnTouchListener(null)
    setOnClickListener(null)
    AlphaTouchListener( alpha, haptic, searchIcon, onRelease).let {
        tagTouchListener(it)
        setOnTouchListener(it)
    }
}

fun ConstraintLayout.installTouchListener(listener: FeedbackTouchListener) {
    if (isInEditMode) return
    setOnTouchListener(null)
    setOnClickListener(null)
    tagTouchListener(listener)
    setOnTouchListener(listener)
}

fun View.setSwipeListener(action: (SwipeListener.SwipeDirection) -> Unit) {
    isClickable = true
    // The GestureDetector takes AppServices.mainActivity as its context. The new touch listener
    // replaces any press listener but leaves the tag, so setTouchEnabled(true) brings the tagged
    // one back.
    val mGestureDetector = GestureDetector(AppServices.mainActivity, object : SwipeListener() {

        override fun onSwipe(swipeDirection: SwipeListener.SwipeDirection): Boolean {
            action(swipeDirection)
            return true
        }
    })
    setOnTouchListener(GestureTouchListenerB(mGestureDetector))
}

fun View.setSwipeUpAction(function: Function0<Unit>) {
    isClickable = true
    val mGestureDetector = GestureDetector(AppServices.mainActivity, object : SwipeListener() {

        override fun onSwipe(swipeDirection: SwipeListener.SwipeDirection): Boolean {
            // Every swipe reports true as handled, even when the direction does not match and
            // nothing runs.
            if (swipeDirection == SwipeListener.SwipeDirection.up) function()
            return true
        }
    })
    setOnTouchListener(GestureTouchListenerC(mGestureDetector))
}

fun View.setSwipeDownAction(function: Function0<Unit>) {
    isClickable = true
    val mGestureDetector = GestureDetector(AppServices.mainActivity, object : SwipeListener() {

        override fun onSwipe(swipeDirection: SwipeListener.SwipeDirection): Boolean {
            if (swipeDirection == SwipeListener.SwipeDirection.down) function()
            return true
        }
    })
    setOnTouchListener(GestureTouchListener(mGestureDetector))
}

fun View.setBackgroundSafely(resource: Int) {
    // Any Error thrown while loading the resource is swallowed, and the view keeps its previous
    // background.
    try {
        this.setBackgroundResource(resource)
    } catch (ignored: Error) {
    }
}

fun View.setSize(width: Number, height: Number) {

    // This needs existing layoutParams, because a null value fails here.
    val params: ViewGroup.LayoutParams = layoutParams

    // toInt truncates, so 12.9 becomes 12.
    params.width = width.toInt()
    params.height = height.toInt()

    // Reassigning the params is what requests a new layout with the size.
    setLayoutParams(params)
}

/**
 * This is true for both INVISIBLE and GONE.
 */
val View.isHidden : Boolean
    get() = visibility != View.VISIBLE

/** The call form of isHidden, for callers that pass the view. */
@JvmName("isHiddenOf")
fun isHidden(view: View): Boolean = view.isHidden

fun View.setScale(scale: Float) {
    scaleX = scale
    scaleY = scale
}

/**
 * Turns the view's touch handling off or back on; see setTouchEnabled.
 */
fun View.setInteractive(interactive: Boolean) = setTouchEnabled(interactive)

/**
 * The view's tag read as a number; 0 when it holds none.
 */
@JvmName("intTagOf") fun View.getIntTag(): Int = intTag

@JvmName("intTagOfView") fun getIntTag(view: View): Int = view.intTag

/**
 * The view helpers as plain functions (see app.ui3.ViewExtensions), and the text codec that
 * preference keys and values pass through.
 */
object ViewExt {
    @JvmStatic fun setInvisible(view: View, invisible: Boolean) = view.setInvisible(invisible)

    /**
     * A false value gives INVISIBLE rather than GONE, so the view still takes up space.
     */
    @JvmStatic fun setVisible(view: View, visible: Boolean) = view.setInvisible(!visible)

    @JvmStatic fun setInteractive(view: View, interactive: Boolean) = view.setTouchEnabled(interactive)

    @JvmStatic fun setEnabledState(view: View, enabled: Boolean) = view.setTouchEnabled(enabled)

    /**
     * The name is passed to trackImpression, which logs after the next layout pass.
     */
    @JvmStatic fun setDebugName(view: View, name: String) = view.trackImpression(name)

    @JvmStatic fun addPressEffect(view: View, scale: Float = 0.97f, onClick: () -> Unit) =
        view.setPressScale(scale, onRelease = onClick)

    /**
     * Both codec calls delegate directly to the shared text helpers.
     */
    @JvmStatic fun encode(text: String): String = encodeBase64Text(text)

    @JvmStatic fun decode(text: String): String = decodeBase64Text(text)
}
