/*
 * Shows a single reward or shop item inside a ConstraintLayout, using one of five presentations: a
 * plain image, a query cover, a colour-pack cover, a small card or a big card. The public bind
 * methods first store their options in fields and hide every child, then choose a presentation
 * from the item's category. The private helpers read those fields, so the fields must be set
 * before a helper runs. Each presentation's views are created on first use, added as children and
 * reused on later binds. A bound reward and a bound purchasable exclude each other, because each
 * bind method sets the other one to null.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.cards.CardQuery
import app.cards.RewardItem2
import app.draft.AppServices
import app.draft.AppServices.mainActivity
import app.market.StateHolder
import app.pack.Pack
import app.state.RewardCategory
import app.state.RewardType
import app.tokens.MarketToken
import app.ui3.PackCardLayout
import app.ui3.RewardCoverPivotTask
import app.ui3.RewardQueryView
import app.ui5.ResourceUtils
import app.ui5.gone
import app.ui5.runOnNextLayout
import app.ui5.scale
import app.ui5.setImageOrResource
import app.ui5.setImageOrResourceSafe
import app.squad.CardThemes
import com.jaldavan.madfut.realm.Player
import pack.CardPack
import pack.ColorOdds

class RewardCover(
  context: Context,
  attrs: AttributeSet?
) : ConstraintLayout(
  context,
  attrs,
  0
) {

  /** The first three options under the names the rewards dialog passes them by. */
  fun bindReward(reward: RewardItem2, allowTmp: Boolean, forceSilver: Boolean, forceGold: Boolean) =
      bindReward(reward, withShadow = allowTmp, smallIcon = forceSilver, interactive = forceGold)

  /** bindReward under the name the Fatal squad screens call it by. */
  fun setReward(reward: RewardItem2, allowTmp: Boolean, forceSilver: Boolean, forceGold: Boolean) =
      bindReward(reward, allowTmp, forceSilver, forceGold)

  fun bindReward(
      reward: RewardItem2,
      withShadow: Boolean = false,
      smallIcon: Boolean = false,
      interactive: Boolean = false,
      cardBig: Boolean = false,
      labeled: Boolean = false,
      scaleCoins: Boolean = true,
      useTokenAnchor: Boolean = false,
      showFatalStats: Boolean = false,
      withDropShadow: Boolean = false
  ) {
    val rewardQuery = reward.rewardQuery
    this.reward = reward
    this.purchasable = null
    this.withShadow = withShadow
    this.smallImages = smallIcon
    this.scaleCoins = scaleCoins
    this.useTokenAnchor = useTokenAnchor
    this.showFatalStats = showFatalStats
    this.withDropShadow = withDropShadow
    // Hides the views of the previous binding, so only the presentation chosen below becomes
    // visible; views that were never created stay absent.
    val views = 0.until(childCount).map { getChildAt(it) ?: throw IndexOutOfBoundsException() }
    views.forEach {
      it.gone = true
    }
    // Calling .let on the when turns it into an expression, so the compiler requires a branch for
    // every RewardCategory value.
    when (reward.type) {
      RewardCategory.coins,
      RewardCategory.standardPack,
      RewardCategory.standardPlayerPick,
      RewardCategory.fatalUpgrades,
      RewardCategory.token,
      RewardCategory.ltmPoints,
      RewardCategory.ltmK ->
        bindJustImage(reward.getIcon(interactive, smallIcon, labeled))
      RewardCategory.rewardQuery -> {
        // A query that lists ids is drawn as a real card; a query without ids gets the generic
        // query cover. The !! throws if a rewardQuery-type reward has no query.
        if (rewardQuery!!.hasIds()) {
          if (cardBig)
            bindCardBig(rewardQuery)
          else
            bindCardSmall(rewardQuery)
        }
        else
          bindRewardQuery(rewardQuery)
      }
      RewardCategory.colorPercentPack -> bindColorPack(reward.colorPercentPack!!)
    }.let { }
  }

  var reward: RewardItem2? = null
  var purchasable: StateHolder? = null
  var withShadow = false
  var smallImages = false
  var scaleCoins = true
  var useTokenAnchor = false
  var showFatalStats = false
  var withDropShadow = false

  /**
   * Forces withShadow on and smallImages off. scaleCoins, useTokenAnchor, showFatalStats and
   * withDropShadow keep whatever values the last bindReward call stored.
   */
  fun bindPurchasable(
      purchasable: StateHolder,
      cardBig: Boolean = false) {
    this.purchasable = purchasable
    this.reward = null
    this.withShadow = true
    this.smallImages = false
    val views = 0.until(childCount).map { getChildAt(it) ?: throw IndexOutOfBoundsException() }
    views.forEach {
      it.gone = true
    }
    when (purchasable.config) {
      RewardType.pack -> {
        // Every cast in this when assumes the object's class matches its config, and throws
        // ClassCastException if it does not.
        val pack = (purchasable as CardPack)
        if (pack.hasPackType())
          bindColorPack(pack)
        else
          bindJustImage(pack.getCoverResId(""))
      }
      RewardType.playerPick ->
        bindJustImage((purchasable as Pack).getCoverResId(false))
      RewardType.token ->
        bindJustImage((purchasable as MarketToken).getIconResource())
      RewardType.rewardQuery -> {
        val query = purchasable as CardQuery
        if (query.hasIds()) {
          if (cardBig)
            bindCardBig(query)
          else
            bindCardSmall(query)
        }
        else
          bindRewardQuery(query)
      }
    }.let { }
  }

  private fun bindRewardQuery(query: CardQuery) {
    // All three query views are created together, so checking queryCover alone is enough. The
    // order of addView sets drawing order: the drop shadow is drawn underneath, the ground shadow
    // next and the cover on top.
    if (queryCover == null) {
      queryCoverDropShadow = ImageView(mainActivity).apply {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
      }
      addView(queryCoverDropShadow)
      queryCoverShadow = ImageView(mainActivity).apply {
        setImageOrResource(2131169511)
        layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
          matchConstraintPercentHeight = 0.1152f
          dimensionRatio = "383:42"
          leftToLeft = ConstraintSet.PARENT_ID
          rightToRight = ConstraintSet.PARENT_ID
          // With its top and bottom both tied to the parent's bottom edge, the shadow is centred
          // on that edge. For a 400px parent, its height is 11.52% of that, about 46px, and the
          // 383:42 ratio makes it about 420px wide.
          topToBottom = ConstraintSet.PARENT_ID
          bottomToBottom = ConstraintSet.PARENT_ID
        }
      }
      addView(queryCoverShadow)
      queryCover = RewardQueryView(mainActivity).apply {
        layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
          // The width follows from the full height through the 300:415 ratio; for example, a
          // height of 415px gives a width of 300px.
          dimensionRatio = "300:415"
          leftToLeft = ConstraintSet.PARENT_ID
          rightToRight = ConstraintSet.PARENT_ID
          topToTop = ConstraintSet.PARENT_ID
          bottomToBottom = ConstraintSet.PARENT_ID
        }
      }
      addView(queryCover)
    }
    if (withDropShadow) {
      queryCoverDropShadow?.let {
        it.gone = false
        it.setImageOrResource(
            ResourceUtils.getDrawableId(
                if (ResourceUtils.isKnownKey(query.color)) "rewards_shadow_query_normal"
                else "rewards_shadow_query_special"))
        // A scale above 1 lets the drop shadow extend past the cover. This is visible because
        // clipChildren is turned off in init.
        it.scale = 1.065f
      }
    } else
      queryCoverDropShadow?.gone = true

    queryCoverShadow?.gone = !withShadow
    queryCover?.gone = false
    queryCover?.set(query)
  }

  var queryCover: RewardQueryView? = null
  var queryCoverShadow: ImageView? = null
  var queryCoverDropShadow: ImageView? = null

  private fun bindColorPack(pack: CardPack) {
    if (colorPackCover == null) {
      colorPackCoverShadow = ImageView(mainActivity).apply {
        setImageOrResource(2131169511)
        layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
          matchConstraintPercentHeight = 0.1152f
          dimensionRatio = "383:42"
          leftToLeft = ConstraintSet.PARENT_ID
          rightToRight = ConstraintSet.PARENT_ID
          topToBottom = ConstraintSet.PARENT_ID
          bottomToBottom = ConstraintSet.PARENT_ID
        }
      }
      addView(colorPackCoverShadow)

      colorPackCover = PackCardLayout(mainActivity).apply {
        layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
          dimensionRatio = "241:366"
          leftToLeft = ConstraintSet.PARENT_ID
          rightToRight = ConstraintSet.PARENT_ID
          topToTop = ConstraintSet.PARENT_ID
          bottomToBottom = ConstraintSet.PARENT_ID
        }
      }
      addView(colorPackCover)
    }
    colorPackCoverShadow?.gone = !withShadow

    // smallImages switches every layer to its "_small" drawable and the card art from the small
    // icon to the micro icon.
    colorPackCover?.let {
      it.gone = false
      if (smallImages) {
        it.backgroundView.setImageOrResource(
            ResourceUtils.getDrawableId(
                "pack_cover_color${if (ResourceUtils.isKnownKey(pack.logic.getFirstSourceName())) "_rare" else "_special"}_small"
            )
        )
        AppServices.getImageCache()
        it.card.setImageOrResourceSafe(CardThemes.getMicroIcon(pack.logic.getFirstSourceName()))
        it.percent.setImageOrResource(
            ResourceUtils.findDrawableId("pack_cover_color_percent_${pack.logic.pool.colorOdds[0].probability.toInt()}_small"))
        it.overlayView.setImageOrResource(ResourceUtils.getDrawableId("pack_cover_color_overlay_small"))
      }
      else {
        it.backgroundView.setImageOrResource(
            ResourceUtils.getDrawableId(
                "pack_cover_color${if (ResourceUtils.isKnownKey(pack.logic.getFirstSourceName())) "_rare" else "_special"}"
            )
        )
        AppServices.getImageCache()
        it.card.setImageOrResourceSafe(CardThemes.getSmallIcon(pack.logic.getFirstSourceName()))
        it.percent.setImageOrResource(
            ResourceUtils.findDrawableId("pack_cover_color_percent_${pack.logic.pool.colorOdds[0].probability.toInt()}"))
        it.overlayView.setImageOrResource(ResourceUtils.getDrawableId("pack_cover_color_overlay"))
      }
      // Tints the percent image with the pack's percent text colour.
      it.percent.setColorFilter(ResourceUtils.parseColor(pack.percentTextColor))
    }
  }

  var colorPackCover: PackCardLayout? = null
  var colorPackCoverShadow: ImageView? = null

  var cardSmallDropShadow: ImageView? = null
  var cardSmall: CardSmall? = null
  private fun bindCardSmall(query: CardQuery) {
    if (cardSmall == null) {
      cardSmallDropShadow = ImageView(mainActivity).apply {
        this.setImageOrResource(ResourceUtils.getDrawableId("rewards_shadow_card_small"))
        layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
          // The drop shadow and the card both take 95% of the parent's height but use different
          // ratios. In a 300px parent both are 285px high; the shadow is about 254px wide (0.89)
          // and the card about 243px wide (250:293).
          matchConstraintPercentHeight = 0.95f
          dimensionRatio = "0.89"
          leftToLeft = ConstraintSet.PARENT_ID
          rightToRight = ConstraintSet.PARENT_ID
          topToTop = ConstraintSet.PARENT_ID
          bottomToBottom = ConstraintSet.PARENT_ID
        }
      }
      addView(cardSmallDropShadow)
      cardSmall = CardSmall(mainActivity).apply {
        layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
          matchConstraintPercentHeight = 0.95f
          dimensionRatio = "250:293"
          leftToLeft = ConstraintSet.PARENT_ID
          rightToRight = ConstraintSet.PARENT_ID
          topToTop = ConstraintSet.PARENT_ID
          bottomToBottom = ConstraintSet.PARENT_ID
        }
      }
      addView(cardSmall)
    }

    if (withDropShadow) {
      cardSmallDropShadow?.gone = false
      cardSmallDropShadow?.scale = 1.13f
    }
    else
      cardSmallDropShadow?.gone = true

    cardSmall?.shadow?.gone = !withShadow
    cardSmall?.gone = false
    if (showFatalStats)
      // The tag is written only when showFatalStats is true.
      cardSmall?.tag = 222
    val ids = query.ids
    val color = query.color
    // The ids are joined with commas to form the lookup key; for example, [12, 34] becomes
    // "12,34".
    val joinedIds = ids.joinToString(",")
    val player = Player.findByIdOrNew(joinedIds)
    // A placeholder is shown when the lookup found no id, or when two or more ids were given, as
    // long as a colour is set. For example, ids [5, 6] with colour "gold" show the gold
    // placeholder, while [5] with a found player shows that player. With an empty colour, the
    // player is always bound.
    if ((player.isIdEmpty() || query.ids.size >= 2) && color != "") {
      cardSmall?.resetCard()
      cardSmall?.bottomCard?.let {
        AppServices.getImageCache()
        it.setImageOrResourceSafe(CardThemes.getSmallIcon(color))
      }
    }
    else
    {
      cardSmall?.set(player)
    }
    // Hides the locked bubble on every small-card bind.
    cardSmall?.puzzlesLockedBubble?.gone = true
  }

  var cardBig: CardBig? = null
  private fun bindCardBig(query: CardQuery) {
    if (cardBig == null) {
      cardBig = CardBig(mainActivity).apply {
        layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
          // Fills almost the full height; the 0.815 width-to-height ratio sets the width.
          matchConstraintPercentHeight = 0.999f
          dimensionRatio = "0.815"
          leftToLeft = ConstraintSet.PARENT_ID
          rightToRight = ConstraintSet.PARENT_ID
          topToTop = ConstraintSet.PARENT_ID
          bottomToBottom = ConstraintSet.PARENT_ID
        }
      }
      addView(cardBig)
    }

    cardBig?.shadow?.gone = !withShadow
    cardBig?.gone = false

    val ids = query.ids
    val color = query.color
    val joinedIds = ids.joinToString(",")
    val player = Player.findByIdOrNew(joinedIds)
    // Uses the same placeholder rule as bindCardSmall, but with the big icon.
    if ((player.isIdEmpty() || query.ids.size >= 2) && color != "") {
      cardBig?.reset()
      cardBig?.bottomCard?.let {
        AppServices.getImageCache()
        it.setImageOrResourceSafe(CardThemes.getBigIcon(color))
      }
    }
    else
    {
      cardBig?.bindPlayer(player)
    }
  }

  /**
   * image is passed unchanged to setImageOrResource, which takes either a drawable or a resource.
   */
  private fun bindJustImage(image: Any?) {
    if (justImage == null) {
      justImageDropShadow = ImageView(mainActivity).apply {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
      }
      addView(justImageDropShadow)
      justImageShadow = ImageView(mainActivity).apply {
        setImageOrResource(2131169511)
        layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
          matchConstraintPercentHeight = 0.1152f
          dimensionRatio = "383:42"
          leftToLeft = ConstraintSet.PARENT_ID
          rightToRight = ConstraintSet.PARENT_ID
          topToBottom = ConstraintSet.PARENT_ID
          bottomToBottom = ConstraintSet.PARENT_ID
        }
      }
      addView(justImageShadow)
      justImage = ImageView(mainActivity).apply {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
      }
      addView(justImage)
    }
    // config is null when a purchasable is bound, so no drop-shadow case below matches and the
    // drop shadow keeps the image and scale from an earlier bind. fatalUpgrades also falls through
    // to the else branch.
    val config = reward?.type
    // add drop shadow for icon
    if (withDropShadow) {
      justImageDropShadow?.gone = false
      when (config) {
        RewardCategory.coins,
        RewardCategory.ltmPoints,
        RewardCategory.ltmK -> {
          justImageDropShadow?.let { it.setImageOrResource(ResourceUtils.getDrawableId("rewards_shadow_coins")) }
          justImageDropShadow?.scale = 0.81f
        }
        RewardCategory.token -> {
          justImageDropShadow?.let { it.setImageOrResource(ResourceUtils.getDrawableId("rewards_shadow_token")) }
          justImageDropShadow?.scale = 0.95f
        }
        RewardCategory.standardPack -> {
          justImageDropShadow?.let { it.setImageOrResource(ResourceUtils.getDrawableId("rewards_shadow_pack")) }
          justImageDropShadow?.scale = 1.057f
        }
        RewardCategory.standardPlayerPick -> {
          justImageDropShadow?.let { it.setImageOrResource(ResourceUtils.getDrawableId("rewards_shadow_pp")) }
          justImageDropShadow?.scale = 1.1f
        }
        else -> {}
      }
    }
    else
      justImageDropShadow?.gone = true

    // A token counts as a small icon whether it came in as a reward or as a purchasable.
    val smallIcon = config == RewardCategory.token || purchasable?.config == RewardType.token
    val isDiamond = config == RewardCategory.ltmK

    // Example: with withShadow on, a coins reward shows the ground shadow. A token shows it only
    // if useTokenAnchor is true, and the same holds for ltmK.
    justImageShadow?.gone = !(withShadow && (!smallIcon && !isDiamond || useTokenAnchor))
    // Branches are checked in order. Coin-like rewards get 0.7 only when scaleCoins is true,
    // otherwise 1; fatalUpgrades gets 0.7; tokens get 0.8; everything else gets 1.
    justImage?.scale = if ((config == RewardCategory.coins || config == RewardCategory.ltmPoints || config == RewardCategory.ltmK) && scaleCoins)
      0.7f
    else if (config == RewardCategory.fatalUpgrades)
      0.7f
    else if (smallIcon)
      0.8f
    else
      1f
    justImage?.gone = false
    justImage?.setImageOrResource(image)
    // The pivot task runs after the next layout, once the image has a size to compute a pivot
    // from.
    justImage?.runOnNextLayout(
      RewardCoverPivotTask(this, smallIcon, isDiamond))
  }

  /**
   * Returns true for coins, fatalUpgrades, ltmPoints, ltmK and token rewards, and for a token
   * purchasable.
   */
  fun isTokenBacked(): Boolean
  {
    val config = reward?.type
    return config == RewardCategory.coins ||
        config == RewardCategory.fatalUpgrades ||
        config == RewardCategory.ltmPoints ||
        config == RewardCategory.ltmK ||
        config == RewardCategory.token ||
        purchasable?.config == RewardType.token
  }

  /** The names the code redeem dialog (app.ui2.RedeemCodeView) shows its rewards by. */
  fun showReward(reward: RewardItem2) = bindReward(reward)
  /**
   * Gives the same result as isTokenBacked.
   */
  fun isCurrencyOrToken(): Boolean = isTokenBacked()

  var justImage: ImageView? = null
  var justImageShadow: ImageView? = null
  var justImageDropShadow: ImageView? = null

  var amountBubble: ConstraintLayout? = null
  var amountLabel: TextView? = null

  init {
    // Lets scaled drop shadows draw outside this view's bounds.
    clipChildren = false
  }

  /**
   * Empties the cover: every child is hidden and no reward or purchasable stays bound.
   */
  fun clear() {
    // The option fields keep their values; the next bind call overwrites them.
    0.until(childCount).forEach { getChildAt(it).gone = true }
    reward = null
    purchasable = null
  }

  companion object {
    /** The static form: binds purchasable to cover with the default options (defaultsMask names the defaulted ones). */
    @JvmStatic
    fun bindPurchasable(cover: RewardCover, purchasable: StateHolder, defaultsMask: Int) = cover.bindPurchasable(purchasable)
  }
}
