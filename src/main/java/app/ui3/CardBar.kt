/*
 * Previews the first entry of draftBonusHelper.newLeagues in a notification bar. Each refresh
 * loads that entry's badge and shows its first raw row, converted by playerFromMap, on the small
 * card.
 */
package app.ui3

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.players.playerFromMap
import app.draft.AppServices
import app.draft.MixedViewTask
import app.draft.ViewLookups
import app.state.ScreenMetrics
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

class CardBar : NotificationBar(AppServices.mainActivity) {
    val badge: ImageView by lazy { ViewLookups(this, 22)() as ImageView }
    val card: CardSmall by lazy(MixedViewTask(this, 22))

    override fun refresh() {
        // With no new league, refresh returns early and the bar keeps what it showed before.
        val duoPack = AppServices.draftBonusHelper.newLeagues.firstOrNull() ?: return
        duoPack.loadBadge(badge)
        // If rawRows is empty, card.set receives null.
        card.set(duoPack.rawRows.firstOrNull()?.let { playerFromMap(it) })
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.notification_bar_card, this)
        layoutParams = ConstraintLayout.LayoutParams(-1, (ScreenMetrics.viewWidth * 0.2536).toInt())
    }
}
