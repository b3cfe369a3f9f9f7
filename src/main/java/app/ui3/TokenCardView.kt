/*
 * Notification bar that pairs the first two squad cards with a token cover; each refresh reads the
 * shared squad state afresh.
 */
package app.ui3

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

class TokenCardView : NotificationBar(AppServices.mainActivity) {

    val cardLeft: CardSmall by lazy {
        findViewById(R.id.card_1)
    }

    val cardRight: CardSmall by lazy {
        findViewById(R.id.card_2)
    }

    val tokenCover: ImageView by lazy {
        findViewById(R.id.token_cover)
    }

    init {
        LayoutInflater.from(context).inflate(
            R.layout.token_card_view,
            this
        )

        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            (ScreenMetrics.viewWidth * 0.2536).toInt()
        )
    }

    override fun refresh() {

        // With fewer than two cards, both slots are left untouched and keep whatever they showed
        // before.
        if (AppServices.squadState.cards.size >= 2) {

            cardLeft.set(
                AppServices.squadState.cards[0].player
            )

            // The locked bubble may be absent, hence the safe calls; when present, it is hidden so
            // the card shows plainly.
            cardLeft.puzzlesLockedBubble?.setInvisible(true)

            cardRight.set(
                AppServices.squadState.cards[1].player
            )

            cardRight.puzzlesLockedBubble?.setInvisible(true)
        }

        // Only the first token marked rewarded is used; without one, the cover falls back to the
        // generic market token drawable.
        val token = AppServices.squadState.tokens.firstOrNull {
            it.rewarded
        }

        tokenCover.setImageOrResource(
            token?.getIconResource()
                ?: ResourceUtils.getDrawableId("market_token")
        )
    }
}
