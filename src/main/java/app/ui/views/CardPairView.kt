/*
 * A notification bar that inflates a two-card layout at a fixed share of screen height and, when
 * bound, fills its left and right cards from the first evolution squad's first and last players.
 */
package app.ui.views

import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

class CardPairView : NotificationBar(AppServices.mainActivity()) {

    val cardLeft  by lazy { findViewById<CardSmall>(R.id.cardLeft) }
    val cardRight by lazy { findViewById<CardSmall>(R.id.cardRight) }

    init {
        LayoutInflater.from(context).inflate(R.layout.stub_card_pair, this)
        layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, (ScreenMetrics.screenHeight() * .2536).toInt())
    }

    override fun bindContent() {
        // With no evolution squads the method returns early, so both cards keep whatever they
        // showed before.
        val evolution = AppServices.evosHelper().getEvoSquads().firstOrNull() ?: return

        cardLeft.set(evolution.firstPlayer())
        cardRight.set(evolution.lastPlayer())
    }
}
