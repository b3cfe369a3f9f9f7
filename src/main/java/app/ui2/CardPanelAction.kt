/*
 * Wraps panel callbacks as one function object: invoke picks by caseIndex to look up the card
 * view, start or show the event, hide the panel, or choose the right button.
 */
package app.ui2

import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

// Runs one of the panel's callbacks, picked by caseIndex.
class CardPanelAction(
    val panel: GaldeRexChooseDialog,
    val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? = when(caseIndex){0->panel.findViewById<CardBig>(R.id.cardView)
        1->{
            // The event is prepared only when it reports ready; otherwise the panel is just shown.
            if (panel.event.isReady()) {
                        panel.prepareEvent()
                    } else {
                        panel.show()
                    }
            Unit
        }
        2->{
            panel.hide()
            Unit
        }
        else->{
            panel.onChoose(panel.buttonRight)
            Unit
        }
    }
}
