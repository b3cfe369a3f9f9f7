/*
 * A notification bar for a special badge reward. Construction inflates special_badge_reward and
 * sizes the bar to full width, with a height taken from the screen view width. refresh fills the
 * bar from the first entry queued in selectedBadges and picks its item list from the stage value.
 * It logs an event and then removes that entry, so each call uses up one queued reward, and it
 * does nothing when the queue is empty.
 */
package app.ui3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft.CardViewActions
import app.draft.DraftScreenActions
import app.draft.DraftViewTask
import app.draft.ViewLookup
import app.draft.ViewResolver
import app.market.FragmentNavigator
import app.state.ScreenMetrics
import app.ui2.LazyViewLookup
import app.ui2.ViewActionTask
import app.ui5.*
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import java.util.Locale

/**
 * Notification bar shown when a special badge stage is unlocked.
 */
class RewardBadgeView : NotificationBar(AppServices.mainActivity) {
    /**
     * Each child view is looked up lazily on first access and cast to its declared type; a view of
     * another type throws ClassCastException.
     */
    val backgroundView: ImageView by lazy { DraftViewTask(this, 23).invoke() as ImageView }
    val rewardCover: RewardCover by lazy { ViewLookup(this, 24).invoke() as RewardCover }
    val amountBubble: View by lazy { DraftScreenActions(this, 24).invoke() as View }
    val amountLabel: TextView by lazy { CardViewActions(this, 26).invoke() as TextView }
    val coinsLabel: TextView by lazy { ViewResolver(this, 24).invoke() as TextView }
    val name: TextView by lazy { LazyViewLookup(this, 23).invoke() as TextView }
    val badge: ImageView by lazy { ViewActionTask(this, 24).invoke() as ImageView }

    init {
        val themedContext = context
        LayoutInflater.from(themedContext).inflate(R.layout.special_badge_reward, this)

        // For example, a view width of 1000 px gives 253.6, which toInt truncates to a height of
        // 253 px.
        val height = (ScreenMetrics.viewWidth * 0.2536).toInt()

        // Size the container to match our custom layout
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    override fun refresh() {
        // There might be several rewards queued for multiple special badge stages
        // ...but we only want the first one.
        val reward = AppServices.getSpecialBadgesHelper().selectedBadges.firstOrNull() ?: return

        val progressCounter = reward.progressCounter

        // The background drawable name is built from the stage value, so each stage needs its own
        // notification_bar_special_badge_ resource.
        setImageOrResource(backgroundView, getDrawableId("notification_bar_special_badge_${progressCounter.value}"))

        setImageOrResource(badge, reward.getGoal())
        name.text = reward.titleKey

        // A stage value of 1 uses items, 2 uses extraItems, and any other value, including 0 or 3,
        // uses pendingItems.
        val items = when (progressCounter.value) {
            1 -> reward.items
            2 -> reward.extraItems
            else -> reward.pendingItems
        }

        // The chosen list needs at least three entries, because index 0 feeds the cover and index
        // 2 feeds the coins label; a shorter list throws.
        val badgeListReward = items[0]

        rewardCover.bindReward(badgeListReward)

        // Item count drawn as e.g. x7
        val counter = badgeListReward.counter
        // A count of 1 or less hides the bubble and sets the label text to null.
        amountBubble.setInvisible(counter.value <= 1)
        amountLabel.text = if (counter.value <= 1) null else "x" + counter.value

        coinsLabel.text = items[2].formatAmount(true).uppercase(Locale.ROOT)

        val badgeTypeName = reward.badgeId.name.lowercase(Locale.ROOT)
        // Case conversion uses Locale.ROOT, so the event name does not change with the device
        // language. The dequeue after this runs last, so if any earlier step throws, the reward
        // stays queued.
        FragmentNavigator.logEvent("special_badge_unlocked_${badgeTypeName}_stage_${progressCounter.value}")

        // Dequeue the reward so it isn't shown again
        AppServices.getSpecialBadgesHelper().selectedBadges.removeAt(0)
    }
}
