package app.ui.views

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.AppState
import app.state.GameMode
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import com.jaldavan.madfut.customViews.CardSmall

object CardOverlays {

    // The same steps in the form the card adapters call them, CardOverlays.addNewSign(card).
    @JvmName("addDarkOverlayTo") fun addDarkOverlay(card: CardSmall) = card.addDarkOverlay()
    @JvmName("addNewSignTo") fun addNewSign(card: CardSmall) = card.addNewSign()

    fun CardSmall.addDarkOverlay() {
        // A second call does nothing, so the card never gets two overlays.
        if (darkOverlay != null) return
        darkOverlay = ImageView(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(-1, -1)
            setColorFilter(Color.BLACK)
        }
        darkOverlay?.alpha = 0.7f
        // Inserting at the first alt label's index puts the overlay below that label and every later
        // child, so those stay drawn on top.
        addView(darkOverlay, indexOfChild(altLabels[0]))
    }


    /**
     * The fatal match's layers on an opponent's card: the cover over it and, on top, the hint badge
     * (its club, nation or league) that the match sets and the AI picks by. A second call does
     * nothing.
     */
    fun CardSmall.addFatalLayers() {
        if (fatalHint != null) return
        fatalSquadCover = ImageView(context).apply { layoutParams = FrameLayout.LayoutParams(-1, -1) }
        fatalHint = ImageView(context).apply { layoutParams = FrameLayout.LayoutParams(-1, -1) }
        addView(fatalSquadCover)
        addView(fatalHint)
    }

    fun CardSmall.addNewSign() {
        // There is no guard here, so every call adds another sign view.
        withNewSign = true
        newSign = ImageView(context).apply {
            setImageOrResource(
                getDrawableId(
                    if (AppState.mode == GameMode.market)
                        "my_cards_bubble_new_market"
                    else
                        "pack_opener_new"
                )
            )
        }

        newSign?.layoutParams =
            FrameLayout.LayoutParams(0, 0)

        addView(newSign)
    }
}
