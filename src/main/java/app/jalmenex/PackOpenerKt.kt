package app.jalmenex

import android.view.View
import android.view.animation.LinearInterpolator
import app.draft.AppServices
import app.util.runDelayed as runOnMain
import challenge.SbcCondition as Condition
import app.challenge2.Challenge
import app.state.AppState
import app.state.PackSource
import app.state.ScreenMetrics
import app.model.StorageKey
import app.ui3.ImageViewHelper
import app.ui3.PrefsStore
import app.ui3.centerX
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui5.getDrawableId
import app.ui3.runOnPreDraw
import app.ui3.scaleViewDefault
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.translateY
import app.util.RandomUtils
import kotlin.math.abs

/** animateCardReveal under the name the later steps and PackOpenerResults call it by. */
fun PackOpenerFragment.animateCardStack() = animateCardReveal()

@JvmName("animateCardStackOf")
fun animateCardStack(screen: PackOpenerFragment) = screen.animateCardReveal()

/* Opens the pack: fades out the pack shadow and the top covers, scales the
 * top card, slides the top card and the six covers between their stored
 * positions and the computed open positions, then schedules the next step.
 */
fun PackOpenerFragment.animateCardReveal() {
    // topCardArea.height cancels out, so each value is bottomArea.height - topCardArea.y plus the
    // heights of the bottom covers behind it. For example, 300 - 100 + 40 + 40 = 280 for front,
    // 240 for middle and 200 for back, so the front cover travels furthest.
    val topPositionUpFront = bottomArea.height + topCardArea.height - (topCardArea.y + topCardArea.height) +
            coverMiddleBottom.height + coverBackBottom.height
    val topPositionUpMiddle = bottomArea.height + topCardArea.height - (topCardArea.y + topCardArea.height) +
            coverBackBottom.height
    val topPositionUpBack = bottomArea.height + topCardArea.height - (topCardArea.y + topCardArea.height)

    // These are negative mirrors for the top covers. The value is topCardArea.y less 25dp, plus
    // this cover's height and the heights of the covers behind it, so the front top cover moves
    // furthest upward.
    val topPositionDownFront = -(topCardArea.y - RandomUtils.dpToPx(25).toInt() +
            coverFrontTop.height + coverMiddleTop.height + coverBackTop.height)
    val topPositionDownMiddle =
        -(topCardArea.y - RandomUtils.dpToPx(25).toInt() + coverMiddleTop.height + coverBackTop.height)
    val topPositionDownBack = -(topCardArea.y - RandomUtils.dpToPx(25).toInt() + coverBackTop.height)

    fadeAlphaTo(packShadow, 200)

    // 725 matches the top covers' slide duration below, so they finish fading as they finish
    // moving.
    fadeAlphaTo(coverFrontTop, 725f, interpolator = LinearInterpolator())
    fadeAlphaTo(coverMiddleTop, 725f, interpolator = LinearInterpolator())
    fadeAlphaTo(coverBackTop, 725f, interpolator = LinearInterpolator())

    // The 750 here sets the step length; the next step is scheduled at the same 750 at the end.
    scaleViewDefault(
        topCard,
        1f,
        750f,
        interpolator = LinearInterpolator()
    )

    // The top card moves between its stored position and 25dp below it, in half the scale time.
    translateY(
        topCard,
        topPositionUp = playerWeights[6] + RandomUtils.dpToPx(25).toInt(),
        topPositionDown = playerWeights[6],
        duration = 375f,
        interpolator = LinearInterpolator()
    )

    // playerWeights holds the stored positions: indices 0-5 for the six covers and 6 for the top
    // card, so it needs at least seven entries.
    translateY(
        coverFrontBottom,
        topPositionUp = playerWeights[0],
        topPositionDown = topPositionUpFront,
        duration = 650f,
        interpolator = LinearInterpolator()
    )
    translateY(
        coverMiddleBottom,
        topPositionUp = playerWeights[1],
        topPositionDown = topPositionUpMiddle,
        duration = 650f,
        interpolator = LinearInterpolator()
    )
    translateY(
        coverBackBottom,
        topPositionUp = playerWeights[2],
        topPositionDown = topPositionUpBack,
        duration = 650f,
        interpolator = LinearInterpolator()
    )

    // The top covers run 725 against 650 for the bottom ones, so the bottom covers settle first.
    translateY(
        coverFrontTop,
        topPositionUp = playerWeights[3],
        topPositionDown = topPositionDownFront,
        duration = 725f,
        interpolator = LinearInterpolator()
    )
    translateY(
        coverMiddleTop,
        topPositionUp = playerWeights[4],
        topPositionDown = topPositionDownMiddle,
        duration = 725f,
        interpolator = LinearInterpolator()
    )
    translateY(
        coverBackTop,
        topPositionUp = playerWeights[5],
        topPositionDown = topPositionDownBack,
        duration = 725f,
        interpolator = LinearInterpolator()
    )
    // 750 is the longest animation above, so step 24 starts once every animation has ended.
    runOnMain(
        750f,
        JalmenexAction(
            24, this
        )
    )
}

/* Shows the opened cards. When a store pack is available the cards go into the
 * recycler view; otherwise the nine small cards are revealed one after another,
 * and the first slot may be replaced by a surprise rewarded offer (super round
 * or a rewarded pack).
 */
fun showCardsAndRewards(screen: PackOpenerFragment) {
    val helper = screen
    val animatedIndex = 400
    for (item in helper.smallCards) {
        item.setTouchEnabled(false) // Disable interactions during animation
    }
    helper.rewardedButtonSuperRound.setTouchEnabled(false)
    helper.rewardedButtonPack.setTouchEnabled(false)
    // The store-pack path returns early: there is no surprise offer, no free-plan action and no
    // step 25 at 1200.
    if (PackOpenerFragment.isStorePackAvailable()) {
        for (itemView in helper.smallCards) {
            itemView.setInvisible(true)
        }
        helper.packAdapter.players = helper.players
        helper.packAdapter.notifyDataSetChanged()
        fadeAlpha(helper.recyclerViewShadow, 200, makeVisible = true)
        // Alpha is zeroed before the view becomes visible, so the list does not appear at full
        // opacity.
        helper.recyclerView.alpha = 0f
        helper.recyclerView.setInvisible(false)
        helper.recyclerView.runOnPreDraw(
            JalmenexStep(
                26, helper
            )
        )
        runOnMain(
            animatedIndex,
            JalmenexStep(
                23, helper
            )
        )
        return
    }
    for (itemView in helper.smallCards) {
        itemView.setInvisible(false) // Reset all
    }
    // Slots run from smallCards[8] down to smallCards[0], so smallCards needs nine entries. Only
    // the first revealed slot (i == 0) can be swapped for a rewarded button.
    for (i in 0 until 9) {
        val view: View
        if (i == 0) {
            val packsSinceBonus = PrefsStore.getInt(6, StorageKey.numPacksSinceCompletedBonus)
            val packsSinceOffer = PrefsStore.getInt(6, StorageKey.numPacksSinceLastOfferedSurpriseRewarded)
            // abs() keeps the elapsed time positive even if the clock went backwards. Times are
            // compared in seconds: 240 since the last rewarded ad and 480 since the last offer.
            val sinceRewardedAd =
                abs(AppState.getElapsedSeconds() - PrefsStore.getInt(6, StorageKey.timeLastRewardedAd))
            val sinceOffer =
                abs(AppState.getElapsedSeconds() - PrefsStore.getInt(6, StorageKey.timeLastOfferedSurpriseRewarded))
            // 35% chance of a surprise offer once all conditions and cooldowns are met
            val showSurprise = RandomUtils.randomInt(1, 1000) <= (
                    if (AppServices.adManager.isRewardedAdReady() && !helper.players.first().isSpecial() &&
                        helper.players.first().rating <= 86 && packsSinceBonus >= 5 && packsSinceOffer > 10 &&
                        sinceRewardedAd > 240 && sinceOffer > 480
                    ) 350 else 0)
            // Resetting the counter and the timestamp restarts both cooldowns from this pack.
            if (showSurprise) {
                PrefsStore.put(0, StorageKey.numPacksSinceLastOfferedSurpriseRewarded)
                PrefsStore.put(AppState.getElapsedSeconds(), StorageKey.timeLastOfferedSurpriseRewarded)
            }
            if (showSurprise) {
                val rewardConfig = AppServices.surpriseRewardConfig
                // Rewards rotate by the stored counter. For example, a count of 7 with three
                // rewards gives index 1. The list must be non-empty, or the modulo throws.
                val reward = rewardConfig.rewards[
                    PrefsStore.getInt(6, StorageKey.packOpenerSurpriseRewardedCount) % rewardConfig.rewards.size]
                PrefsStore.increment(1, StorageKey.packOpenerSurpriseRewardedCount)
                if (reward == "super_round") {
                    ImageViewHelper.setImageOrResource(
                        helper.rewardedButtonSuperRound,
                        getDrawableId("pack_opener_rewarded_super_round")
                    )
                    view = helper.rewardedButtonSuperRound
                } else {
                    // An unknown reward key falls back to the "special" pack. If that entry is
                    // missing too, !! throws.
                    val pack = AppServices.packStore.packs[reward]
                        ?: AppServices.packStore.packs["special"]!!
                    helper.rewardedPack = pack
                    ImageViewHelper.setImageOrResource(
                        helper.rewardedPackOverlay,
                        getDrawableId("pack_opener_rewarded_pack")
                    )
                    ImageViewHelper.setImageOrResource(helper.rewardedPackCover, pack.coverImage(""))
                    view = helper.rewardedButtonPack
                }
            } else {
                view = helper.smallCards[8 - i]
            }
        } else {
            view = helper.smallCards[8 - i]
        }
        // At most one rewarded button is visible, and both are hidden when the slot is a regular
        // card.
        if (i == 0) {
            if (view == helper.rewardedButtonSuperRound) {
                helper.rewardedButtonSuperRound.setInvisible(false)
                helper.rewardedButtonPack.setInvisible(true)
            } else if (view == helper.rewardedButtonPack) {
                helper.rewardedButtonSuperRound.setInvisible(true)
                helper.rewardedButtonPack.setInvisible(false)
            } else {
                helper.rewardedButtonSuperRound.setInvisible(true)
                helper.rewardedButtonPack.setInvisible(true)
            }
        }
        // Slot i == 0 appears at 0 ms and the last card at 800 ms.
        val delay = i * 100 // Stagger: 100ms between cards
        runOnMain(
            delay,
            RewardButtonAction(
                view, helper, 0
            )
        )
    }
    // Only a free plan on the "free" trade store gets step 27, 400 ms in.
    if (AppState.planType == PackSource.free && AppState.dotdModel.id == "free") {
        runOnMain(
            animatedIndex,
            PackOpenerAction(
                27, helper
            )
        )
    }
    // 1200 ms leaves time after the last card at 800 ms.
    runOnMain(
        1200,
        JalmenexAction2(
            25, helper
        )
    )
}

/* Shows the save button and, depending on where the pack came from, either the
 * open-more button, the buy-more button with its price and counter, or only the
 * centered save button.
 */
fun PackOpenerFragment.updateBottomButtons(shouldFadeIn: Boolean) {
    // With no fade-in, the duration is 0, so the buttons appear at once.
    val fadeInDuration = if (shouldFadeIn) 200 else 0
    fadeAlpha(saveButton, fadeInDuration, makeVisible = true, callback = JalmenexAction(
        27, this
    ))

    AppServices.objectivesHelper.updateChallengeEvent(Challenge.ChallengeType.packAny)

    AppServices.evosHelper.onCategoryEvent(Condition.Category.pack)

    val openerPack = AppState.dotdModel
    val fromStore = AppState.planType == PackSource.store
    // An owned store pack with copies left gets the open-more button beside save.
    if (fromStore && openerPack.isCollected() && openerPack.count > 0 &&
        !PackOpenerFragment.isStorePackAvailable()
    ) {
        // The right edge of the save button sits 10dp left of center. For example, 540 - 300 - 30
        // = 210 on a 1080px screen.
        saveButton.x = (ScreenMetrics.screenWidth() / 2f) - saveButton.width - (RandomUtils.dpToPx(10).toInt())
        packsRemainingLabel.text = AppState.dotdModel.count.toString()
        fadeAlpha(
            openMoreButton,
            if (shouldFadeIn) 200 else 0,
            makeVisible = true,
            callback = PackOpenerAction(
                28, this
            )
        )
    } else if ((fromStore || AppState.planType == PackSource.market) && !AppState.dotdModel.isCollected() &&
        !isUnavailable(
            AppState.dotdModel
        ) &&
        (AppState.dotdModel.count == -1 || AppState.dotdModel.count > 0) &&
        !PackOpenerFragment.isStorePackAvailable()
    ) {
        saveButton.x = (ScreenMetrics.screenWidth() / 2f) - saveButton.width - (RandomUtils.dpToPx(10).toInt())
        if (AppState.dotdModel.count == -1) {
            buyMoreCounterBubble.setInvisible(true)
            bonusPackTitle.text = null
        } else {
            buyMoreCounterBubble.setInvisible(false)
            bonusPackTitle.text = AppState.dotdModel.count.toString()
        }
        // Store purchases are priced in coins, and market purchases in points.
        ImageViewHelper.setImageOrResource(
            buyMorePriceIcon,
            imageOrResource = getDrawableId(
                if (AppState.planType == PackSource.store) "ic_coins_small" else "ic_ltm_points_small"
            )
        )
        packCounterText.text =
            RandomUtils.formatNumber(AppState.dotdModel.price.value)
        fadeAlpha(
            buyMoreButton,
            if (shouldFadeIn) 200 else 0,
            makeVisible = true,
            callback = JalmenexAction2(
                26, this
            )
        )
    } else {
        // Center save button
        saveButton.centerX(ScreenMetrics.screenWidth() / 2f)
    }
    AppServices.specialBadgesHelper.refresh()
}
