/*
 * Inflates a row of three SBC badges sized from the screen width and, on each bindContent, fills
 * them from the first three live SBCs. When fewer than three exist, new empty challenges fill the
 * remaining badges.
 */
package app.ui.views

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.sbc.SbcChallenge as Challenge
import app.state.ScreenMetrics
import app.sbc.ViewResolver
import app.util.RandomUtils
import com.jaldavan.madfut.customViews.SBCBadge

class SquadBadgeRow : NotificationBar(AppServices.getMainActivity()) {
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.squad_badge_row, this)
        // -1 is MATCH_PARENT; height is 25.36% of the screen width, e.g. 1080 px gives 273 px.
        setLayoutParams(ConstraintLayout.LayoutParams(-1, (ScreenMetrics.width() * 0.2536).toInt()))
    }

    /**
     * Read by index 0 to 2 below, so it must hold at least three badges.
     */
    val covers: List<SBCBadge> by lazy(ViewResolver(this, 26) as () -> List<SBCBadge>)

    override fun bindContent(): Unit {
        val displayList = RandomUtils.toArrayList(AppServices.getSbcHelper().liveSbcs.take(3))
        // Pad with empty challenges so all three badges get a value
        val fillCount = 3 - displayList.size
        // take(3) caps the list at three, so fillCount ranges from 0 to 3; for example, one live
        // SBC gets two placeholders.
        var index = 0
        while (index < fillCount) {
            val challenge = Challenge()
            displayList.add(challenge)
            index++
        }
        index = 0
        while (index < 3) {
            val badge = covers[index]
            badge.set(displayList[index])
            index++
        }
    }
}
