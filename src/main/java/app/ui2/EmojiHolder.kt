/*
 * A bottom sheet that inflates tab_texts and wires a row of text buttons and emoji buttons, each
 * passing its own index to a separate action on release. showTexts records the message ids and the
 * games-played count it was shown with, fills each text button's label from chatOverlays and
 * slides the sheet in, while hide slides it out. Child views come from lazy lookups on first
 * access, so init inflates the layout before touching any of them.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.model.Location
import app.state.ScreenMetrics
import app.model.StorageKey
import app.ui.views.DelayedViewAction
import app.ui2.LazyViewLookup
import app.ui.views.LazyViewSupplier
import app.ui.views.PlayerCardAction
import app.ui.views.ViewLookup
import app.ui3.PrefsStore
import app.ui3.setClickCallback
import app.ui3.setPressScaleAndAlpha
import app.ui3.showWithSlide
import app.ui3.slideTransition
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class EmojiHolder(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val backgroundView : View by lazy { BackViewSupplier(this, 0)() as View }
    val dialog : View by lazy { BackViewSupplier2(this, 0)() as View }
    val closeButton : View by lazy { LazyViewLookup(this, 16)() as View }
    val textButtons : List<ConstraintLayout> by lazy { ViewLookup(this, 18)() as List<ConstraintLayout> }
    val emojiButtons : List<ConstraintLayout> by lazy { LazyViewSupplier(this, 5)() as List<ConstraintLayout> }

    var textIds = listOf<Int>()
    /**
     * Games-played count captured at the last change of ids; together with textIds it decides
     * whether showTexts stores new values.
     */
    var gamesPlayed = -1

    init {

        LayoutInflater.from(activity).inflate(R.layout.tab_texts, this)

        dialog.layoutParams.apply { this as LayoutParams
            // The bottom margin equals the screen's bottom inset, keeping the dialog clear of it.
            setMargins(0, 0, 0, ScreenMetrics.bottomInset())
        }

        backgroundView.setClickCallback(BackViewSupplier(this, 1))
        closeButton.setPressScaleAndAlpha(0.95f, onRelease = { BackViewSupplier2(this, 1)() })

        textButtons.forEachIndexed { textIndex, buttonPrimary ->
            buttonPrimary.tag = textIndex
            buttonPrimary.setPressScaleAndAlpha(0.98f, onRelease = { PlayerCardAction(this, textIndex, 3)() })
        }

        emojiButtons.forEachIndexed { emojiIndex, emojiButton ->
            emojiButton.tag = emojiIndex
            emojiButton.setPressScaleAndAlpha(0.9f, onRelease = { DelayedViewAction(this, emojiIndex, 2)() })
        }

    }

    fun showTexts(textIds: List<Int>) {
        // New ids and count are stored only when either differs; the refresh after this block runs
        // in every case, so labels reload even when nothing changed.
        if (this.textIds==textIds && gamesPlayed==PrefsStore.getInt(6, StorageKey.zenneTecGamesPlayed)) {} else {
            this.textIds = textIds
            gamesPlayed = PrefsStore.getInt(6, StorageKey.zenneTecGamesPlayed)
            refreshTexts()
        }
        refreshTexts()
        showWithSlide(92, 0L, null, this, dialog, backgroundView, null, null)
    }

    fun refreshTexts() {
        // Button i reads textIds[i], so textIds needs at least as many ids as there are text
        // buttons; an empty list throws on the first button.
        textButtons.forEachIndexed { textIndex, buttonPrimary ->
            (buttonPrimary.getChildAt(0) as TextView).text = AppServices.chatOverlays.getMessage(textIds[textIndex], Location.bottom)
        }
    }

    fun hide() {
        slideTransition(this, dialog, backgroundView, null, 0L, false, null, null, 124)
    }

}
