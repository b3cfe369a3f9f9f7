package app.jalmenex

import app.backup2.PackOpenerConfig
import app.badge.SpecialBadgeCatalog
import app.cards.CardQuery
import app.models.RewardConfig
import app.state.ScreenMetrics
import app.ui.views.MessageDialog
import app.ui3.StringUtils

/*
 * The names and forms the pack opener calls the shared helpers by.
 */

/** The bottom bar sits above the system navigation bar, so its height is the bottom inset. */
fun ScreenMetrics.bottomBarHeight(): Int = bottomInset

/** The surprise rewarded offers in the order they rotate: "super_round" or a pack id. */
val PackOpenerConfig.rewards: List<String> get() = surpriseRounds

/** The points a special card scores by rating. */
val PackOpenerConfig.specialPoints get() = levelPointsTable

/** The points a gold card scores by rating. */
val PackOpenerConfig.goldPoints get() = levelRewardTable

/** The bonus being filled now. */
fun PackOpenerConfig.bonus(): RewardConfig = currentBonus()

/** The points the bonus needs. */
val RewardConfig.amount: Int get() = points

/** A reward query has a custom cover when the app holds images for its cover name. */
fun CardQuery.hasCustomCover(): Boolean = StringUtils.drawableId("pack_cover_${cover}_front_top") != 0

/** Records, counts and pays the earned tier of the given badge (see selectBadges). */
fun SpecialBadgeCatalog.clear(key: app.model.StorageKey) = selectBadges(app.state.StorageKey.valueOf(key.name))

/** Records, counts and pays the earned tier of every badge. */
fun SpecialBadgeCatalog.refresh() = selectBadges()

/** The message dialog in the form the pack opener calls it: title, message, button label, button type. */
fun MessageDialog.show(title: String, message: String, okLabel: String, buttonType: Int) =
    MessageDialog.show(this, title, message, okLabel, buttonType)

/** A rewarded ad is loaded and can be shown. */
fun app.backup2.AdManager.isRewardedAdReady(): Boolean = isRewardedLoaded()

/** The pack's cover image with the given suffix ("" for the whole cover). */
fun pack.CardPack.coverImage(suffix: String): Int = getCoverResId(suffix)
