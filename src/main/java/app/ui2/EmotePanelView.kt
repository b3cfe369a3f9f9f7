/*
 * A ConstraintLayout panel that inflates its layout, wires every quick-chat text button and image
 * emote to a press callback, and can slide itself away. Child views are held in lazies filled on
 * first read by supplier objects chosen by an integer argument, and the typed getters cast the
 * cached values. All wiring happens in init, after the inflate, so every supplier runs against the
 * filled layout.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.ui3.DelayedAction
import app.content.UiAction
import app.squad.DispatchingCallback2
import app.ui.views.ViewFinder
import app.ui.views.ViewLookupFunction
import app.ui3.*
import com.jaldavan.madfut.MainActivity
import java.util.Locale

public class EmotePanelView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    private val backgroundLazy: Lazy<Any?> = lazy(EmotePanelViewsLazy(this, 0))

    private val dialogLazy: Lazy<Any?> = lazy(OverlayDismissAction(this, 0))

    private val closeButtonLazy: Lazy<Any?> = lazy(DismissButtonAction(this, 0))

    private val scrollViewLazy: Lazy<Any?> = lazy(ViewFinder(this, 12))

    private val buttonsLazy: Lazy<Any?> = lazy(ViewLookupFunction(this, 12))

    private val emotesLazy: Lazy<Any?> = lazy(EmotePanelViewsLazy(this, 1))

    public val background: View
        get() = backgroundLazy.value as View

    /**
     * The cast to List<TextView> is unchecked, so a wrong element type only fails when an element
     * is used.
     */
    public val buttons: List<TextView>
        get() = buttonsLazy.value as List<TextView>

    public val closeButton: View
        get() = closeButtonLazy.value as View

    public val dialog: View
        get() = dialogLazy.value as View

    public val emotes: List<ImageView>
        get() = emotesLazy.value as List<ImageView>

    public val scrollView: HorizontalScrollView
        get() = scrollViewLazy.value as HorizontalScrollView

    init {
        visible = true
        // Inflating before any getter below is read means each lazy is first computed after the
        // children have been added to this view.
        LayoutInflater.from(activity).inflate(2131493023, this)
        background.setClickCallback(OverlayDismissAction(this, 1))
        closeButton.setPressScaleAndAlpha(0.95f, null, null, DismissButtonAction(this, 1))
        // Each button's list position is stored as its tag and also picks its label. For example,
        // button 2 shows quickChatTexts.first[quickChatTexts.second[2]], so second needs an entry
        // for every button position. A null entry leaves the button with no text.
        for ((index, value) in buttons.withIndex()) {
            value.tag = index
            value.setPressFeedback(0.0f, null, UiAction(9, this, value))
            val text = AppServices.quickChatTexts.first[AppServices.quickChatTexts.second[index]]
            // Locale.ROOT keeps the uppercasing the same on every device language.
            value.text = text?.uppercase(Locale.ROOT)
        }
        emotes.forEachIndexed { index, self ->
            self.tag = index
            self.setPressScaleAndAlpha(0.0f, null, null, DispatchingCallback2(7, this, self))
        }
    }

    /**
     * Background touches are turned off before the slide starts, so the background click callback
     * set in init cannot fire again while the dialog and background animate.
     */
    public fun hide() {
        background.setTouchEnabled(false)
        this.slideTransition(
            this.dialog,
            this.background,
            null,
            0L,
            false,
            null,
            DelayedAction(13)
        )
    }

    public companion object {
        // Set once a panel has been created
        public var visible: Boolean = false
    }
}
