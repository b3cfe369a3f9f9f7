/*
 * Keeps a queue of section types and a cache of their notification views, building each view the
 * first time its section becomes current. openSection appends a type only once and, when it is the
 * only one queued, calls refreshCurrent. refreshCurrent takes the head of the queue, looks up or
 * creates its view, stores it in the cache and shows it. No method here removes entries from the
 * queue or the cache.
 */
package app.squad

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui.views.BadgeNotificationBar
import app.ui.views.BadgePanel
import app.ui.views.BadgeRowView
import app.ui.views.CardPairView
import app.ui.views.CardsNotificationBar
import app.ui.views.EmptyCardView
import app.ui.views.EmptyEvoSlot
import app.ui.views.EmptyRewardSlot
import app.ui.views.CardScreenView as EvoNotificationView
import app.ui.views.NotificationBar
import app.ui.views.ObjectiveCardView
import app.ui.views.RewardCoversView
import app.ui.views.RewardNotificationBar
import app.ui.views.RewardNotificationView
import app.ui.views.RewardRow
import app.ui.views.SingleCardView
import app.ui.views.SpecialBadgeBar
import app.ui.views.SquadBadgeRow
import app.ui.views.TokenCardPairView
import com.jaldavan.madfut.R

/**
 * Manages section views — lazy-creation, show/hide, and ordered access.
 */
class SectionViewController {

    /**
     * Names each section that can be queued; refreshCurrent maps every value to one view type, so
     * adding a value needs a matching branch there.
     */
    enum class SectionType {
        levelUp,
        dotd,
        cards,
        packs,
        liveSBCs,
        specialBadge,
        objectives,
        newObjectives,
        sbcGroups,
        fatal,
        draftCups,
        market,
        ltmMarket,
        zallaLin,
        zenneTecRanks,
        evo,
        newEvoElite,
        newEvoStandard
    }

    /**
     * The indicator must be assigned before use, or access throws.
     */
    lateinit var indicator: ImageView

    /** Lazy cache — keyed by section type, created on first show; empty at the start. */
    var sectionViews: HashMap<SectionType, NotificationBar> = HashMap()

    /** Ordered list of queued sections; the first one is the current section. None at the start. */
    var activeSections: java.util.ArrayList<SectionType> = java.util.ArrayList()

    // ── refresh the current section, creating its view on first use ───────
    fun refreshCurrent() {
        // first() throws NoSuchElementException on an empty queue, so a section must be queued
        // before refreshing.
        val sec = activeSections.first()
        // levelUp, objectives, specialBadge and evo are shown with false and all others with true;
        // what the flag does depends on each view's show.
        val shouldShow = (
            sec != SectionType.levelUp &&
            sec != SectionType.objectives &&
            sec != SectionType.specialBadge &&
            sec != SectionType.evo
            )
        val sv = sectionViews[sec]
        // A cached view is reused and only shown again, so each section type has at most one view
        // while it stays in the map.
        if (sv != null) {
            sv.show(shouldShow)
            return
        }
        val newView = when (sec) {
            SectionType.levelUp -> RewardNotificationView()
            SectionType.dotd -> RewardNotificationBar()
            SectionType.cards -> CardsNotificationBar()
            SectionType.packs -> RewardCoversView()
            SectionType.liveSBCs -> SquadBadgeRow()
            SectionType.specialBadge -> SpecialBadgeBar()
            SectionType.objectives -> ObjectiveCardView()
            SectionType.newObjectives -> SingleCardView()
            SectionType.sbcGroups -> RewardRow()
            // These three views are built from mainActivity with their layout inflated into them,
            // full width (-1 is MATCH_PARENT) and a height of 0.2536 of the screen width, e.g. 273
            // px on a 1080 px screen.
            SectionType.fatal -> EmptyEvoSlot(AppServices.mainActivity).also {
                LayoutInflater.from(it.context).inflate(R.layout.empty_evo_slot, it)
                it.layoutParams = ConstraintLayout.LayoutParams(-1, (ScreenMetrics.width() * 0.2536).toInt())
            }
            SectionType.draftCups -> BadgeNotificationBar()
            SectionType.market -> TokenCardPairView()
            SectionType.ltmMarket -> EmptyRewardSlot(AppServices.mainActivity).also {
                LayoutInflater.from(it.context).inflate(R.layout.empty_reward_slot, it)
                it.layoutParams = ConstraintLayout.LayoutParams(-1, (ScreenMetrics.width() * 0.2536).toInt())
            }
            SectionType.zallaLin -> BadgePanel()
            SectionType.zenneTecRanks -> BadgeRowView()
            SectionType.evo -> EvoNotificationView()
            SectionType.newEvoElite -> CardPairView()
            SectionType.newEvoStandard -> EmptyCardView(AppServices.mainActivity).also {
                LayoutInflater.from(it.context).inflate(R.layout.empty_card, it)
                it.layoutParams = ConstraintLayout.LayoutParams(-1, (ScreenMetrics.width() * 0.2536).toInt())
            }
        }
        sectionViews[sec] = newView
        newView.show(shouldShow)
    }

    // ── openSection — queues a section and shows it if it is the only one ──
    fun openSection(sectionType: SectionType) {
        // A type already queued is ignored, so repeated calls neither duplicate it nor refresh the
        // view.
        if (!activeSections.contains(sectionType)) {
            activeSections.add(sectionType)
            // Only the first queued section triggers a refresh; later ones wait behind it, since
            // refreshCurrent always works on the head of the list.
            if (activeSections.size <= 1) {
                refreshCurrent()
                return
            }
        }
    }
}
