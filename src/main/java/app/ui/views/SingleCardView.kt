/*
 * A notification bar holding one small card, sized to a fixed share of screen height and filled
 * from the first objective group's player each time content is bound.
 */
package app.ui.views

import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.challenge2.SquadChallenge
import app.state.ScreenMetrics
import app.ui3.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

class SingleCardView : NotificationBar(AppServices.mainActivity()) {

    val card by lazy { findViewById<CardSmall>(R.id.card) }

    init {
        LayoutInflater.from(context).inflate(R.layout.stub_single_card, this)
        // The height is truncated to whole pixels: a 2000 px screen gives 2000 × 0.2536 = 507.2,
        // stored as 507.
        layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, (ScreenMetrics.screenHeight() * .2536).toInt())
    }

    override fun bindContent() {
        // With no objective groups the card is cleared.
        val challenge = AppServices.objectivesHelper().groups.firstOrNull()
        card.set(challenge?.findPlayer())
        // When the card has no locked bubble the call is skipped.
        card.puzzlesLockedBubble?.setInvisible(true)
    }
}
