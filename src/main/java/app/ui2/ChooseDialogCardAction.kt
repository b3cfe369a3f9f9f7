/*
 * A callable that runs one of four actions on a DualCardView, chosen by an integer code. Code 0
 * returns the single card view. Code 1 places an indicator image over the compared stat on both
 * the left and right card. Code 2 hides the view and shows the left or right defense, based on
 * whether the event setup is active. Any other code chooses the left card. Codes 1, 2 and the rest
 * return Unit.
 */
package app.ui2

import android.view.ViewGroup
import android.widget.ImageView
import app.draft.AppServices
import app.galderex.showLeftDefense
import app.galderex.showRightDefense
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

class ChooseDialogCardAction(val cardView: DualCardView, val action: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (action) {
            0 -> return cardView.findViewById<CardBig>(R.id.eventSingleCard)

            1 -> {
                val height = cardView.cardLeft.height
                val width = cardView.cardLeft.width

                val nationLeft = cardView.cardLeft.getStatLabel(cardView.cardStat)
                // If loading the drawable throws an Error, the indicator is still added, just
                // without a background.
                val indicatorLeft = ImageView(AppServices.getMainActivity())
                try {
                    indicatorLeft.setBackgroundResource(R.drawable.card_indicator_left)
                } catch (e: Error) {
                }

                // The indicator is 10% of the card width and 12% of its height. It is centred on
                // the stat's horizontal fraction and at 77.28% of the height. Example: a 200×300
                // card with stat position 0.25 gives a 20×36 indicator at x = 50 − 10 = 40 and y =
                // 231.84 − 18 = 213.84.
                val indicatorWidth = 0.1f * width
                val indicatorHeight = height * 0.12f
                val posLeft = cardView.cardLeft.getStatPosition(cardView.cardStat) * width - indicatorWidth / 2
                val posY = 0.7728f * height - indicatorHeight / 2
                val widthPx = indicatorWidth.toInt()
                val heightPx = indicatorHeight.toInt()

                if (indicatorLeft.layoutParams == null) {
                    // The view has no params until it is added, so MATCH_PARENT params are created
                    // here only to hold the pixel size set below.
                    indicatorLeft.layoutParams = ViewGroup.LayoutParams(-1, -1)
                }
                val leftParams = indicatorLeft.layoutParams
                indicatorLeft.x = posLeft
                indicatorLeft.y = posY
                leftParams.width = widthPx
                leftParams.height = heightPx
                // Inserting at the label's index draws the indicator just beneath the label. If
                // the label is not a child, indexOfChild gives -1 and the indicator is appended at
                // the end.
                cardView.cardLeft.addView(
                    indicatorLeft,
                    cardView.cardLeft.indexOfChild(nationLeft)
                )

                val nationRight = cardView.cardRight.getStatLabel(cardView.cardStat)
                val indicatorRight = ImageView(AppServices.getMainActivity())
                try {
                    indicatorRight.setBackgroundResource(R.drawable.card_indicator_right)
                } catch (e: Error) {
                }

                // The right indicator reuses the left card's size and y, and takes only its x from
                // the right card's stat position.
                val posRight = cardView.cardRight.getStatPosition(cardView.cardStat) * width - indicatorWidth / 2
                if (indicatorRight.layoutParams == null) {
                    indicatorRight.layoutParams = ViewGroup.LayoutParams(-1, -1)
                }
                val rightParams = indicatorRight.layoutParams
                indicatorRight.x = posRight
                indicatorRight.y = posY
                rightParams.width = widthPx
                rightParams.height = heightPx
                cardView.cardRight.addView(
                    indicatorRight,
                    cardView.cardRight.indexOfChild(nationRight)
                )
                return Unit
            }

            2 -> {
                cardView.hide()
                // setup must be non-null here, or the !! throws; an active setup shows the left
                // defense, otherwise the right.
                if (cardView.event.setup!!.active) {
                    AppServices.getGaldeRexMatchFragment().showLeftDefense(cardView.selectedPlayer)
                } else {
                    AppServices.getGaldeRexMatchFragment().showRightDefense(cardView.selectedPlayer)
                }
                return Unit
            }

            else -> {
                val cardLeft = cardView.cardLeft
                cardView.onChoose(cardLeft)
                return Unit
            }
        }
    }
}
