/*
 * A full-size ConstraintLayout overlay that inflates the play-match layout and exposes its child
 * views through lazily resolved properties. Each lazy delegate is built from a small callback
 * object with a kind number. Each typed getter casts the resolved value, so a lookup of the wrong
 * type fails with a ClassCastException on first access. The init block wires the background tap
 * and the close button to the same ViewFactory callback, and gives the upgrade, cancel and
 * play-match buttons their own callbacks. dismiss starts two exit animations, one for the dialog
 * with its background and one for the play-match area.
 */
package app.ui4

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.MenuCallbacks
import app.state.ScreenMetrics
import app.ui5.pressFeedback
import app.ui5.scaleAndFadeIn
import app.ui5.setClickAction
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.CardSmall

class PlayMatchView(activity: MainActivity) : ConstraintLayout(activity, null, 0)
{
    /**
     * Each delegate resolves on first access and caches its result, so each child lookup runs
     * once; init reads them only after inflating the layout, which the lookups rely on.
     */
    val backgroundLazy: Lazy<Any?> = lazy(LazyViewAction(this, 15))
    val dialogLazy: Lazy<Any?> = lazy(PanelActionTask(this, 14))
    val titleLabelLazy: Lazy<Any?> = lazy(DraftViewLambda(this, 11))
    val cardLazy: Lazy<Any?> = lazy(CardLookup(this, 8))
    val cardPositionLazy: Lazy<Any?> = lazy(ViewLookupTask(this, 5))
    val upgradeButtonLazy: Lazy<Any?> = lazy(ViewActionFunction3(this, 10))
    val upgradeButtonLabelLazy: Lazy<Any?> = lazy(DispatchFunction0(this, 12))
    val cancelButtonLazy: Lazy<Any?> = lazy(ViewActionLambda(this, 14))
    val closeButtonLazy: Lazy<Any?> = lazy(CloseButtonLookup(this, 13))
    val playMatchAreaLazy: Lazy<Any?> = lazy(PlayMatchAreaLookup(this, 16))
    val playMatchCancelButtonLazy: Lazy<Any?> = lazy(PlayMatchCancelLookup(this, 15))
    val playMatchPlayButtonLazy: Lazy<Any?> = lazy(PlayMatchPlayLookup(this, 12))

    val background: View
        get() { val value: Any? = backgroundLazy.value; return value as View }

    val dialog: View
        get() { val value: Any? = dialogLazy.value; return value as View }

    val titleLabel: TextView
        get() { val value: Any? = titleLabelLazy.value; return value as TextView }

    val card: CardSmall
        get() { val value: Any? = cardLazy.value; return value as CardSmall }

    val cardPosition: TextView
        get() { val value: Any? = cardPositionLazy.value; return value as TextView }

    val upgradeButton: View
        get() { val value: Any? = upgradeButtonLazy.value; return value as View }

    val upgradeButtonLabel: TextView
        get() { val value: Any? = upgradeButtonLabelLazy.value; return value as TextView }

    val cancelButton: ImageView
        get() { val value: Any? = cancelButtonLazy.value; return value as ImageView }

    val closeButton: ImageView
        get() { val value: Any? = closeButtonLazy.value; return value as ImageView }

    val playMatchArea: ConstraintLayout
        get() { val value: Any? = playMatchAreaLazy.value; return value as ConstraintLayout }

    val playMatchCancelButton: ImageView
        get() { val value: Any? = playMatchCancelButtonLazy.value; return value as ImageView }

    val playMatchPlayButton: ImageView
        get() { val value: Any? = playMatchPlayButtonLazy.value; return value as ImageView }

    init
    {
        LayoutInflater.from(activity).inflate(R.layout.play_match_view, this)
        // The height is the view height minus the row count, so a 1080 by 1920 view with a row
        // count of 120 gives 1080 by 1800.
        this@PlayMatchView.setLayoutParams(ConstraintLayout.LayoutParams(ScreenMetrics.getViewWidth(), ScreenMetrics.getViewHeight() - ScreenMetrics.getRowCount()))
        background.setClickAction { ViewFactory(this, 14)() }
        // The close button uses 0.95 for its press feedback, while the three action buttons below
        // use 0.98.
        closeButton.pressFeedback(0.95f, null, onClick = ViewFactory(this, 14))
        upgradeButton.pressFeedback(0.98f, null, onClick = ViewActionFunction(this, 13))
        cancelButton.pressFeedback(0.98f, null, onClick = ViewBindingAction(this, 12))
        playMatchCancelButton.pressFeedback(0.98f, null, onClick = ViewLookupAction2(this, 12))
        playMatchPlayButton.pressFeedback(0.98f, null, onClick = ViewBinderAction(this, 9))
    }

    fun dismiss()
    {
        // MenuCallbacks(3) runs once the dialog and background have finished sliding out.
        slideOut(this, dialog, background, callback = { MenuCallbacks(3)() })
        // Slides the play-match area down out of view, then hides it
        playMatchArea.scaleAndFadeIn(height - playMatchArea.height, height, 200, onEnd = { ViewLookup2(this, 11)() })
    }
}
