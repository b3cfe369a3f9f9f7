/*
 * Builds a modal panel by inflating the emote layout into itself, then wiring taps on the backdrop
 * and the close button to hide it and giving each child of the horizontal scroller an index tag
 * and a press handler. The view lookups are lazy, so they resolve on first use, which in init
 * comes after inflation. The shared active flag is raised as soon as any panel is constructed.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft.IndexedThunk
import app.ui3.DuelActionFunction
import app.ui5.setClickAction
import app.ui5.setInteractive
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class EmotePanel constructor(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val scrollView: HorizontalScrollView by lazy { findViewById<HorizontalScrollView>(R.id.scrollView) }
    val background by lazy { findViewById<View>(R.id.background) }
    val dialog by lazy { findViewById<View>(R.id.dialog) }
    val closeButton by lazy { findViewById<View>(R.id.close) }

    val emotes: List<ImageView> by lazy { scrollView.children() }
    val buttons: List<TextView> by lazy { scrollView.children() }

    init {
        active = true
        LayoutInflater.from(activity)
                .inflate(
                        R.layout.emote_panel,
                        this
                )
        background.setClickAction { hide() }
        closeButton.setPressScale(0.95f) { hide() }

        // Labels need AppServices.emotes.keys to hold at least as many entries as there are
        // buttons; a key with no name leaves the text null, which a TextView shows as empty.
        buttons.forEachIndexed { index, view ->
            view.tag = index
            view.setPressFeedback(onRelease = { ViewClickAction(1, this, view)() })
            // Label comes from the emote name table, looked up by the key at this position
            view.text = AppServices.emotes.map[AppServices.emotes.keys[index]]?.uppercase()
        }
        emotes.forEachIndexed { i, emote ->
            emote.tag = i

            emote.setPressScale(onRelease = { DuelActionFunction(1, this, emote)() })
        }
    }

    fun hide() {
        // Input on the backdrop is turned off before the slide-out starts, so later taps there
        // don't call hide again during the animation.
        background.setInteractive(false)
        slideOut(this, dialog, background, callback = { IndexedThunk(3)() })
    }

    companion object {
        var active = false
    }
}
