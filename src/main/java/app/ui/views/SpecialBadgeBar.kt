/*
 * A notification bar that shows the first selected special badge. bindContent picks a background
 * by unlock stage, sets the badge image and title, binds the first reward with its amount, fills a
 * coins label and logs an unlock event. It then removes the badge from the selected list. Each
 * child view is looked up lazily through a provider the first time its property is read.
 */
package app.ui.views

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.sbc.ViewResolver
import app.ui.LazyActionCallable
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.market.FragmentNavigator
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import java.util.Locale

class SpecialBadgeBar : NotificationBar(AppServices.mainActivity) {
  val backgroundLazy = lazy(RewardPanelViewProvider(this, 0))
  val rewardCoverLazy = lazy(RewardPanelCoverProvider(this, 0))
  val amountBubbleLazy = lazy(ViewLookup(this, 9))
  val amountLabelLazy = lazy(ViewResolver(this, 27))
  val coinsLabelLazy = lazy(LazyActionCallable(this, 28))
  val nameLazy = lazy(RewardPanelViewProvider(this, 1))
  val badgeLazy = lazy(RewardPanelCoverProvider(this, 1))

  init {
    LayoutInflater.from(context).inflate(R.layout.partial_notification_bar_special_badge, this)
    // Full width (-1 is match parent) and a height of 25.36% of the screen width, e.g. 1080 px
    // wide gives 273 px after truncation.
    setLayoutParams(ConstraintLayout.LayoutParams(-1, (ScreenMetrics.screenWidth() * 0.2536).toInt()))
  }

  override fun bindContent() {
    val specialBadge = AppServices.specialBadgesHelper.selectedBadges.firstOrNull()
    // With no selected badge nothing is bound and the list is left as it is.
    if (specialBadge == null) return
    val stage = specialBadge.progressCounter
    val backgroundImage: ImageView = this.backgroundImage
    setImageOrResource(backgroundImage, getDrawableId("notification_bar_special_badge_" + stage.intValue()))
    val badge: ImageView = this.badge
    setImageOrResource(badge, specialBadge.getGoal())
    this.name.setText(specialBadge.titleKey)
    // Each unlock stage has its own reward list
    val rewards = when (stage.intValue()) {
      1 -> {
        specialBadge.items
      }
      2 -> {
        specialBadge.extraItems
      }
      else -> {
        // Any stage other than 1 or 2 uses pendingItems.
        specialBadge.pendingItems
      }
    }
    val reward = rewards[0]
    this.rewardCover.bindReward(reward)
    val amount = reward.counter
    // An amount of 1 or less hides the bubble and clears the label; a counter of 3 shows "x3".
    setInvisible(this.amountBubble, amount.intValue() <= 1)
    this.amountLabel.setText(if (amount.intValue() <= 1) null else "x" + amount.intValue())
    // The coins label reads the third entry of the chosen list, so that list must hold at least
    // three rewards.
    this.coinsLabel.setText(rewards[2].formatAmount(true).uppercase(Locale.ROOT))
    val typeName = specialBadge.badgeId.name.lowercase(Locale.ROOT)
    FragmentNavigator.logEvent("special_badge_unlocked_" + typeName + "_stage_" + stage.intValue())
    // The badge is removed only after binding, so the next call reads the following badge at index
    // 0.
    AppServices.specialBadgesHelper.selectedBadges.removeAt(0)
  }

  val amountBubble: View
    get() = amountBubbleLazy.value as View

  val amountLabel: TextView
    get() = amountLabelLazy.value as TextView

  val backgroundImage: ImageView
    get() = backgroundLazy.value as ImageView

  val badge: ImageView
    get() = badgeLazy.value as ImageView

  val coinsLabel: TextView
    get() = coinsLabelLazy.value as TextView

  val name: TextView
    get() = nameLazy.value as TextView

  val rewardCover: RewardCover
    get() = rewardCoverLazy.value as RewardCover
}
