package app.ui4

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

/** The card shown on the play-match dialog. */
class CardLookup(val view: PlayMatchView, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = view.findViewById<CardSmall>(R.id.card)
}

/** The dialog's close button. */
class CloseButtonLookup(val view: PlayMatchView, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = view.findViewById<ImageView>(R.id.closeButton)
}

/** The area holding the play-match buttons. */
class PlayMatchAreaLookup(val view: PlayMatchView, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = view.findViewById<ConstraintLayout>(R.id.playMatchArea)
}

/** The cancel button of the play-match area. */
class PlayMatchCancelLookup(val view: PlayMatchView, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = view.findViewById<ImageView>(R.id.playMatchCancelButton)
}

/** The play button of the play-match area. */
class PlayMatchPlayLookup(val view: PlayMatchView, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = view.findViewById<ImageView>(R.id.playMatchPlayButton)
}
