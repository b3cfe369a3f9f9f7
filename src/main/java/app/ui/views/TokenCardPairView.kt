/*
 * A notification bar with two small cards and a token image. Binding fills the cards from the
 * first two market cards. It shows the icon of the first rewarded market token, or the
 * market_token drawable when no token is rewarded.
 */
package app.ui.views

import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

class TokenCardPairView : NotificationBar(AppServices.mainActivity()) {

    val cardLeft  by lazy { findViewById<CardSmall>(R.id.cardLeft) }
    val cardRight by lazy { findViewById<CardSmall>(R.id.cardRight) }
    val tokenCover by lazy { findViewById<ImageView>(R.id.tokenCover) }

    init {
        LayoutInflater.from(context).inflate(R.layout.stub_token_card_pair, this)
        layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, (ScreenMetrics.screenHeight() * .2536).toInt())
    }

    override fun bindContent() {
        // With fewer than two market cards both cards keep what they showed before, but the token
        // image is still updated.
        if (AppServices.marketHelper().cards.size >= 2) {
            cardLeft.set(AppServices.marketHelper().cards[0].player)
            cardLeft.puzzlesLockedBubble?.setInvisible(true)
            cardRight.set(AppServices.marketHelper().cards[1].player)
            cardRight.puzzlesLockedBubble?.setInvisible(true)
        }
        // With several rewarded tokens, the first in list order wins.
        tokenCover.setImageOrResource(AppServices.marketHelper().tokens.find { it.rewarded }?.getIconResource()
            ?: getDrawableId("market_token"))
    }
}
