/*
 * Builds a full-screen popup that shows a row of icon-and-label option cells inside blackView. The
 * constructor inflates the layout, wires tap and swipe handlers that hide the popup, and creates
 * one cell per icon name. Each cell reports its own index to the listener. show() attaches the
 * popup and slides blackView in; hide() slides blackView up and then makes the popup invisible.
 */
package app.ui.views

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.ui3.StringUtils
import app.ui5.getDrawableId
import app.ui3.setClickCallback
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setPressFeedback
import app.ui3.setSwipeListener
import app.ui5.translateY
import com.jaldavan.madfut.R

/**
 * labels must have at least as many entries as iconNames, because labels[i] is read for every icon
 * index; any extra labels are ignored.
 */
class OptionStackPopup(iconNames: List<String>, labels: List<String>, delegate: OnOptionSelectedListener, clickIndexes: List<Int>? = null) :
    ConstraintLayout(AppServices.mainActivity, null, 0) {
    interface OnOptionSelectedListener {
        fun onItemSelected(index: Int)
    }

    /**
     * Always assigned in init from the constructor argument, so it is set before any cell can be
     * tapped.
     */
    lateinit var delegate: OnOptionSelectedListener
    val blackView: ConstraintLayout by lazy { findViewById(R.id.opaqueParent) }
    val stackView: LinearLayout by lazy { findViewById(R.id.option_container) }
    var clickIndexes: List<Int>? = null
    var hideOnClick = true

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.prompt_option_stack, this)
        // Sized to the whole screen so that the root catches taps anywhere outside the option
        // cells.
        layoutParams = LayoutParams(ScreenMetrics.width(), ScreenMetrics.height())

        // Starts hidden; only show() makes the popup visible.
        setInvisible(true)
        setClickCallback({
            if (hideOnClick) {
                hide()
            }
        })
        setSwipeListener({})

        blackView.setClickCallback({ hide() })
        blackView.setSwipeListener {
            hide()
        }

        this.delegate = delegate
        this.clickIndexes = clickIndexes
        hideOnClick = true
        for (i in iconNames.indices) {
            val optionContainer = ConstraintLayout(context)
            // Width 0 with weight 1 gives each of N cells 1/N of the row's width.
            val containerParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            optionContainer.layoutParams = containerParams
            val optionImage = ImageView(context)
            // The icon fills the top 60% of the cell, and the text below is pinned to the bottom
            // and centred horizontally.
            val imageParams = LayoutParams(LayoutParams.MATCH_PARENT, 0).apply {
                matchConstraintPercentHeight = 0.6f
                topToTop = 0
            }
            optionImage.layoutParams = imageParams
            optionContainer.addView(optionImage)
            val optionText = TextView(context)
            optionText.typeface = Typeface.create("sans-serif", Typeface.BOLD)
            optionText.gravity = Gravity.CENTER
            optionText.includeFontPadding = false
            optionText.setTextColor(Color.WHITE)
            optionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            val textViewParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                bottomToBottom = 0
                leftToLeft = 0
                rightToRight = 0
            }
            optionText.layoutParams = textViewParams
            optionContainer.addView(optionText)
            // Children are read back by index 0 and 1, which matches the order they were added;
            // reordering the addView calls would break these casts.
            val optionImageView = optionContainer.getChildAt(0) as ImageView
            optionImageView.setImageOrResource(iconNames[i].getDrawableId())
            // Icons whose name contains "fatal" or "like" keep their own colours; every other icon
            // is tinted white.
            if (!iconNames[i].contains("fatal") && !iconNames[i].contains("like")) optionImageView.setColorFilter(Color.WHITE)
            else optionImageView.clearColorFilter()
            val optionContainerText = optionContainer.getChildAt(1) as TextView
            optionContainerText.text = StringUtils.capitalizeWords(labels[i])
            // The tag stores the loop index, which the click handler reads back, so the third cell
            // reports 2.
            optionContainer.setTag(i)
            optionContainer.setPressFeedback {
                delegate.onItemSelected(optionContainer.tag as Int)
                if (hideOnClick) {
                    hide()
                }
            }
            stackView.addView(optionContainer)
        }
    }

    fun hide() {
        // Slides blackView from its current y to -14% of screen height (a 2000 px screen gives
        // -280) over 200, and hides the popup only when that animation completes.
        blackView.translateY(blackView.y, -ScreenMetrics.height() * 0.14f, 200) {
            setInvisible(true)
        }
    }

    fun show() {
        // Adds the popup only when it has no parent, so repeated show() calls do not attach it
        // twice; Android throws if a view that already has a parent is added again.
        if (parent == null) AppServices.mainActivity.topFrame.addView(this)
        AppState.bannerState = this
        setInvisible(false)
        blackView.translateY(-ScreenMetrics.height() * 0.14f, 0f, 200)
        // Re-enables every option cell each time the popup is shown.
        stackView.forEach {
            it.isEnabled = true
        }
    }
}
