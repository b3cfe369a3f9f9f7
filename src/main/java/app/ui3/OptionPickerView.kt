/*
 * Builds an option overlay that starts invisible. Init inflates the layout and adds one weighted
 * item per icon to the stack. show attaches the overlay to the root layout if needed, records it
 * as the app's banner state, slides the back panel down into place and re-enables every item. hide
 * slides the panel back up and only then makes the overlay invisible, leaving it attached. Tapping
 * or swiping the overlay or its back panel hides it.
 */
package app.ui3

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.ui5.ResourceUtils
import androidx.core.view.isInvisible
import app.ui5.setClickAction
import app.ui5.setImageOrResource
import app.ui5.setPressFeedback
import app.ui5.setSwipeListener
import app.ui5.translateY
import com.jaldavan.madfut.R

// Screen-sized overlay listing icon-and-label options; reports the tapped option's index to its delegate.
class OptionPickerView(
    icons: List<String>,
    labels: List<String>,
    delegate: SelectionDelegate,
    indexes: List<Int>? = null
) : ConstraintLayout(AppServices.mainActivity, null, 0) {

    /**
     * Receives the position in icons of the option that was tapped.
     */
    fun interface SelectionDelegate {
        fun onSelected(index: Int)
    }

    val blackView: ConstraintLayout by lazy { findViewById(R.id.L_back) }
    val stackView: LinearLayout by lazy { findViewById(R.id.LL_options) }

    /**
     * Set from the constructor argument in init. Item taps read this field at the time of the tap,
     * so replacing it redirects later selections.
     */
    lateinit var delegate: SelectionDelegate
    /**
     * When true, every tap is reported and closes the overlay. When false, only indexes in
     * clickIndexes are reported, or every index if that list is null, and the overlay stays open.
     */
    var hideOnClick: Boolean = true

    var clickIndexes: List<Int>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_option_picker, this)

        // Sized to the whole view area, so the overlay covers the screen and takes its taps.
        layoutParams = LayoutParams(ScreenMetrics.getViewWidth(), ScreenMetrics.getViewHeight())
        isInvisible = true

        setClickAction { hide() }
        setSwipeListener {}

        blackView.setClickAction { hide() }
        blackView.setSwipeListener {
            hide()
        }

        this.delegate = delegate
        clickIndexes = indexes
        hideOnClick = true

        // One icon-and-label item per option
        icons.indices.forEach { i ->
            ConstraintLayout(context).apply {
                // Width 0 with weight 1 makes the items share the stack's width equally when it
                // lays them out horizontally.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1f
                )
                addView(ImageView(context).apply {
                    // The icon fills the item's width and 60% of its height from the top; the
                    // label is pinned to the bottom and centered.
                    layoutParams = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        0
                        ).apply {
                        matchConstraintPercentHeight = 0.6f
                        topToTop = 0
                    }
                })

                addView(TextView(context).apply {
                    typeface = Typeface.create("sans-serif", Typeface.BOLD)
                    gravity = Gravity.CENTER
                    includeFontPadding = false
                    setTextColor(Color.WHITE)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)

                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    ).apply {
                        bottomToBottom = 0
                        leftToLeft = 0
                        rightToRight = 0
                    }
                })
                
                // Set icon and text
                val icon = getChildAt(0) as ImageView
                // Children are read back by position in the order they were added: 0 is the icon
                // and 1 is the label.
                icon.setImageOrResource(ResourceUtils.getDrawableId(icons[i]))

                // Icons other than "fatal" and "like" ones are tinted white
                if (!icons[i].contains("fatal") && !icons[i].contains("like")) {
                    val icon = getChildAt(0) as ImageView
                    icon.setColorFilter(Color.WHITE)
                } else {
                    val icon = getChildAt(0) as ImageView
                    icon.clearColorFilter()
                }

                val text = getChildAt(1) as TextView
                // The exact text "MOST OP" becomes "Most OP"; every other label has its spacing
                // normalized.
                val editedLabel = if (labels[i] == "MOST OP") "Most OP" else ResourceUtils.normalizeSpacing(labels[i])
                text.text = editedLabel

                // Track index
                tag = i

                // Attach pressed highlight + click
                this.setPressFeedback(
                    alpha = 0.0f,
                    onClick = {
                        val index = tag as Int
                        if (hideOnClick || clickIndexes?.contains(index) != false) {
                            // The delegate is called before hide, so it runs while the overlay is
                            // still showing.
                            this@OptionPickerView.delegate.onSelected(index)
                            if (hideOnClick) hide()
                        }
                    }
                )

                // Add to stack
                stackView.addView(this)
            }
        }
    }

    fun show() {
        if (parent == null) {
            AppServices.mainActivity.rootLayout().addView(this)
        }
        AppState.bannerState = this
        isInvisible = false

        // The panel starts 14% of the view height above its place and slides down to 0 over 200
        // ms.
        blackView.translateY(-ScreenMetrics.getViewHeight() * 0.14f, 0f, 200)

        for(i in 0 until stackView.childCount) {
            // Every item is re-enabled on each show, whatever state it was left in.
            stackView[i]!!.isEnabled = true
        }
    }

    /**
     * The overlay stays attached, so a later show reuses the same view without adding it again.
     */
    fun hide() {
        // Slides back up to the same offset that show starts from.
        // Once up, the overlay hides, so it no longer covers the screen or takes its touches.
        blackView.translateY(blackView.y, -ScreenMetrics.getViewHeight() * 0.14f, 200, onEnd = {
            isInvisible = true
        })
    }
}
