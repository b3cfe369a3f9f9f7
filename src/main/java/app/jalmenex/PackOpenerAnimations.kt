package app.jalmenex

import android.view.View
import android.view.animation.LinearInterpolator
import app.squad.PlayerCache
import app.challenge.Challenge
import app.common.isRestricted
import app.util.runDelayed
import app.draft.AppServices
import challenge.SbcCondition
import app.state.AppState
import app.state.PackSource
import app.state.ScreenMetrics
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.dp
import app.ui5.drawableId
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.formatWithCommas
import app.ui5.randomInRange
import app.ui5.runOnNextPreDraw
import app.ui5.scaleWithDefaults
import app.ui5.setCenterX
import app.ui5.setDrawable
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.translateY
import kotlin.math.abs

fun animateCardStack(screen: PackOpenerFragment) {
    val animationSpeed = 0.75f
    val baseDuration = 1000f
    val topOffset = 25.dp.toInt()
    // The front bottom cover travels furthest, past the heights of the middle and back covers, so
    // the three bottom covers end stacked below the screen.
    val endY = (screen.rootView.height + screen.topCardArea.height).toFloat() - (screen.topCardArea.y + screen.topCardArea.height) + screen.coverMiddleBottom.height + screen.coverBackBottom.height
    val endYMiddle = (screen.rootView.height + screen.topCardArea.height).toFloat() - (screen.topCardArea.y + screen.topCardArea.height) + screen.coverBackBottom.height
    val endYFloor = (screen.rootView.height + screen.topCardArea.height).toFloat() - (screen.topCardArea.y + screen.topCardArea.height)
    // Top covers move up off screen by the same rule, each clearing the covers above it, shifted
    // by topOffset.
    val endYTop = -(screen.topCardArea.y - topOffset + screen.coverFrontTop.height + screen.coverMiddleTop.height + screen.coverBackTop.height)
    val endYTopMiddle = -(screen.topCardArea.y - topOffset + screen.coverMiddleTop.height + screen.coverBackTop.height)
    val endYTopBack = -(screen.topCardArea.y - topOffset + screen.coverBackTop.height)
    // Top covers take 725 ms and bottom covers 650 ms.
    val topDuration = 0.72499996f * baseDuration
    val bottomDuration = 0.65f * baseDuration
    screen.packShadow.fadeAlpha(200)
    screen.coverFrontTop.fadeAlpha(topDuration, interpolator = LinearInterpolator())
    screen.coverMiddleTop.fadeAlpha(topDuration, interpolator = LinearInterpolator())
    screen.coverBackTop.fadeAlpha(topDuration, interpolator = LinearInterpolator())
    screen.topCard.scaleWithDefaults(1f, animationSpeed * baseDuration, interpolator = LinearInterpolator())
    screen.topCard.translateY(screen.odds[6].toFloat() + topOffset, screen.odds[6], 0.375f * baseDuration, interpolator = LinearInterpolator())
    screen.coverFrontBottom.translateY(screen.odds[0], endY, bottomDuration, interpolator = LinearInterpolator())
    screen.coverMiddleBottom.translateY(screen.odds[1], endYMiddle, bottomDuration, interpolator = LinearInterpolator())
    screen.coverBackBottom.translateY(screen.odds[2], endYFloor, bottomDuration, interpolator = LinearInterpolator())
    screen.coverFrontTop.translateY(screen.odds[3], endYTop, topDuration, interpolator = LinearInterpolator())
    screen.coverMiddleTop.translateY(screen.odds[4], endYTopMiddle, topDuration, interpolator = LinearInterpolator())
    screen.coverBackTop.translateY(screen.odds[5], endYTopBack, topDuration, interpolator = LinearInterpolator())
    // The next setup step runs after 750 ms (1 × 0.75 × 1000).
    runDelayed(1 * animationSpeed * baseDuration, JalmenexSetupAction(screen, 2))
}

fun revealPackCards(screen: PackOpenerFragment) {
    val delayBetweenCards = 100
    val cardsMaxProcessAtInit = 9
    val scrollWhileCardsAreOppen = 400
    val extraDelayForRating = 1200
    // Card and rewarded buttons stay unclickable while the reveal runs.
    screen.smallCards.forEach { it.setInteractive(false) }
    screen.rewardedButtonSuperRound.setInteractive(false)
    screen.rewardedButtonPack.setInteractive(false)
    if (PackOpenerFragment.isStorePackAvailable()) {
        screen.smallCards.forEach { it.setInvisible(true) }
        screen.adapter.players = screen.players
        screen.adapter.notifyDataSetChanged()
        screen.recyclerViewShadow.fadeTo(200, fadeIn = true)
        // Made visible at alpha 0 so the list lays out before the pre-draw task runs, without
        // being seen first.
        screen.recyclerView.alpha = 0f
        screen.recyclerView.setInvisible(false)
        screen.recyclerView.runOnNextPreDraw(DeferredUpdateTaskHolder(screen, 4))
        runDelayed(scrollWhileCardsAreOppen, JalmenexRevealAction(screen, 3))
    } else {
        screen.smallCards.forEach { it.setInvisible(false) }
        // Slot i maps to smallCards[8 - i], so the last card reveals first; with 100 ms steps the
        // ninth reveal starts at 800 ms.
        for (i in 0..<cardsMaxProcessAtInit) {
            val target: View = if (i == 0) {
                val numPacksSinceCompletedBonus = PreferenceStore.getInt(StorageKey.numPacksSinceCompletedBonus)
                val numPacksSinceLastOfferedSurpriseRewarded = PreferenceStore.getInt(StorageKey.numPacksSinceLastOfferedSurpriseRewarded)
                // abs keeps the gap non-negative even if a stored time is later than the current
                // elapsed seconds.
                val timeSinceLastRewarded = abs(AppState.getElapsedSeconds() - PreferenceStore.getInt(StorageKey.timeLastRewardedAd))
                val timeSinceOfferedRewarded = abs(AppState.getElapsedSeconds() - PreferenceStore.getInt(StorageKey.timeLastOfferedSurpriseRewarded))
                // 35% chance to offer a rewarded surprise in the first slot when all conditions hold
                val showPackInsteadOfCard = randomInRange(1, 1000) <= if (AppServices.ratingHelper.isAvailable() && screen.players.first().isNonStandardColor.not() && screen.players.first().rating <= 86 && numPacksSinceCompletedBonus >= 5 && numPacksSinceLastOfferedSurpriseRewarded > 10 && timeSinceLastRewarded > 240 && timeSinceOfferedRewarded > 480) {
                    350
                } else 0
                if (showPackInsteadOfCard) {
                    // Counters reset only when the surprise is actually offered, so the 10-pack
                    // and 480-second gaps count from that offer.
                    PreferenceStore.putDefault(0, StorageKey.numPacksSinceLastOfferedSurpriseRewarded)
                    PreferenceStore.putDefault(AppState.getElapsedSeconds(), StorageKey.timeLastOfferedSurpriseRewarded)
                }
                if (showPackInsteadOfCard) {
                    // The persisted count cycles through surpriseRounds; the list must not be
                    // empty or the modulo throws.
                    val rewardedPack = AppServices.packOpenerConfig.surpriseRounds[PreferenceStore.getInt(StorageKey.packOpenerSurpriseRewardedCount) % AppServices.packOpenerConfig.surpriseRounds.size]
                    PreferenceStore.increment(1, StorageKey.packOpenerSurpriseRewardedCount)
                    if (rewardedPack == "super_round") {
                        screen.rewardedButtonSuperRound.setDrawable("pack_opener_rewarded_super_round".drawableId)
                        screen.rewardedButtonSuperRound
                    } else {
                        // An unknown pack key falls back to "special", which must exist in the
                        // catalog.
                        screen.packData = AppServices.packCatalog.packs[rewardedPack] ?: AppServices.packCatalog.packs["special"]!!
                        screen.rewardedPackOverlay.setDrawable("pack_opener_rewarded_pack".drawableId)
                        screen.rewardedPackCover.setDrawable(screen.packData.coverDrawable(""))
                        screen.rewardedButtonPack
                    }
                } else {
                    screen.smallCards[8 - i]
                }
            } else {
                screen.smallCards[8 - i]
            }
            // At most one rewarded button is visible in the first slot; both are hidden when a
            // normal card takes it.
            if (i == 0) {
                if (target === screen.rewardedButtonSuperRound) {
                    screen.rewardedButtonSuperRound.setInvisible(false)
                    screen.rewardedButtonPack.setInvisible(true)
                } else if (target === screen.rewardedButtonPack) {
                    screen.rewardedButtonSuperRound.setInvisible(true)
                    screen.rewardedButtonPack.setInvisible(false)
                } else {
                    screen.rewardedButtonSuperRound.setInvisible(true)
                    screen.rewardedButtonPack.setInvisible(true)
                }
            }
            runDelayed(delayBetweenCards * i, CardRevealAction(target, screen))
        }
        if (AppState.planType == PackSource.free && AppState.dotdModel.id == "free") {
            runDelayed(scrollWhileCardsAreOppen, JalmenexPointsAction(screen, 3))
        }
        // Runs at 1200 ms, after the last card reveal starts at 800 ms.
        runDelayed(extraDelayForRating, JalmenexCleanupAction(screen, 4))
    }
}

fun updateActionButtons(screen: PackOpenerFragment, isAnimationTypeJalmenex: Boolean) {
    val jalmenexHalo = screen.jalmenexHalo
    val buyMoreCounterBubble = screen.buyMoreCounterBubble
    if (screen.hasJalmenex && PlayerCache.allPlayers().size > 5000 && !PreferenceStore.getBoolean(StorageKey.jalmenexSettingsSeenDialog)) {
        AppServices.jalmenexSettingsView.dismissDialog()
    }
    // Fades in over 200 ms after a jalmenex animation, at once otherwise.
    screen.saveButton.fadeTo(if (isAnimationTypeJalmenex) 200 else 0, fadeIn = true, endAction = JalmenexFinalWallFunction(screen, 4))
    AppServices.lazyAdsCache.select(Challenge.Category.packAny)
    AppServices.codesHelper.select(SbcCondition.Category.pack)
    if (AppState.planType == PackSource.store && AppState.dotdModel.isDirty && AppState.dotdModel.numAvailable.value > 0 && !PackOpenerFragment.isStorePackAvailable()) {
        // Moves the save button left of centre by its width plus 10 dp to make room for the second
        // button.
        screen.saveButton.x = ScreenMetrics.viewWidth / 2f - screen.saveButton.width - 10.dp.toInt()
        screen.jalmenexView.text = AppState.dotdModel.numAvailable.value.toString()
        screen.openMoreButton.fadeTo(if (isAnimationTypeJalmenex) 200 else 0, fadeIn = true, endAction = OpenMoreShownAction(screen, 4))
    } else if ((AppState.planType == PackSource.store || AppState.planType == PackSource.market) && !AppState.dotdModel.isDirty && !isRestricted(AppState.dotdModel) && ((AppState.dotdModel.numAvailable.value) == -1 || AppState.dotdModel.numAvailable.value > 0) && !PackOpenerFragment.isStorePackAvailable()) {
        screen.saveButton.x = ScreenMetrics.viewWidth / 2f - screen.saveButton.width - 10.dp.toInt()
        if (AppState.dotdModel.numAvailable.value == -1) {
            buyMoreCounterBubble.setInvisible(true)
            jalmenexHalo.text = null
        } else {
            buyMoreCounterBubble.setInvisible(false)
            jalmenexHalo.text = AppState.dotdModel.numAvailable.value.toString()
        }
        // Coins icon for store packs, points icon for market packs.
        screen.buyMorePriceIcon.setDrawable((if (AppState.planType == PackSource.store) "ic_coins_small" else "ic_ltm_points_small").drawableId)
        screen.jalmenexGlow.text = AppState.dotdModel.price.value.formatWithCommas
        screen.buyMoreButton.fadeTo(if (isAnimationTypeJalmenex) 200 else 0, fadeIn = true, endAction = DispatchLambda(screen, 3))
    } else {
        // With no second button, the save button sits alone at the centre.
        screen.saveButton.setCenterX(ScreenMetrics.viewWidth / 2f)
    }
    AppServices.specialBadgesHelper.refresh()
}
