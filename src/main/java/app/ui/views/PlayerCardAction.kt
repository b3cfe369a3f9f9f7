/*
 * Runs one UI step chosen by kind, against a target whose type depends on that kind, with index as
 * its numeric argument. The two-argument constructor fixes kind 5 for pack-opening animation
 * layers, while the other constructor takes kind directly. Kind 4 reveals one card of the current
 * pack on the squad screen and schedules its follow-up actions.
 */
package app.ui.views

import android.view.View
import app.draft.AppServices
import chat.ChatHelper
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.realm.Player
import app.ui3.Animations
import app.ui3.TextViewUtils
import app.ui3.ViewExtensions
import app.util.RandomUtils
import kotlin.jvm.internal.Ref
import app.state.AppState
import app.state.ScreenMetrics
import model.Side
import packs.PackOpeningScreen
import popups.ChatOptionsView
import popups.ShopItemView
import squad.CardRevealAction
import squad.SquadScreen
import app.market.FragmentNavigator
import app.ui3.StringUtils

class PlayerCardActionInternals : () -> Any {
    val kind: Int
    val index: Int
    val target: Any?

    constructor(index: Int, target: PackOpeningScreen) {
        this.kind = 5
        this.index = index
        this.target = target
    }

    constructor(target: Any?, index: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.index = index
    }

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val screen = target as TeldeRixDuelScreen
                screen.selectOption(index)
            }
            1 -> {
                val panel: View = target as BottomPanel
                // Slides the panel up from just below the screen so its bottom stops index pixels
                // above the screen bottom. For example, height 2000, panel 400 and index 50 end at
                // y 1550.
                Animations.translateY(panel, ScreenMetrics.height(), ScreenMetrics.height() - panel.height - index, 200, null, null, 120)
            }
            2 -> {
                val priceLabel = (target as ShopItemView).priceLabel
                TextViewUtils.animateTextColor(priceLabel, index, 300, 1000)
            }
            4 -> {
                val screen = target as SquadScreen
                // index counts into the sorted selected slots: with {7, 2, 5} selected, index 1
                // picks slot 5, which then indexes both the card slots and the pack's player ids.
                val slot = (screen.selectedSlots.sorted().get(index) as Number).toInt()
                val firstRef = Ref.ObjectRef<Any?>()
                val secondRef = Ref.ObjectRef<Any?>()
                val position = screen.cardSlots().get(slot) as CardWithPosition
                val cardView = position.card
                val playerId = AppState.currentPack().playerIds.get(slot) as String
                cardView.set(Player.fromId(playerId))
                // Raising elevation keeps the enlarged card drawn above its neighbours. The card
                // starts at twice its size, fades in over 100 ms and shrinks back to 1.0 over 200
                // ms after that fade.
                position.elevation = 1.0f
                ViewExtensions.setScale(cardView, 2.0f)
                val fadeDuration = 100
                Animations.fadeInScale(cardView, fadeDuration, null, null, 0.0f, true, false, null, 110)
                Animations.scaleViewDefault(cardView, 1.0f, 200, fadeDuration, null, null, null, 120)
                FragmentNavigator.postDelayedOnMain(300, CardRevealAction(firstRef, secondRef, cardView, screen))
                FragmentNavigator.postDelayedOnMain(700, CardAction(cardView, 21))
            }
            else -> {
                // Every kind not listed above lands here, including 5. Index 6 is the one layer
                // that scales down before fading; every other layer fades with zero duration after
                // a five-frame delay.
                val screen = target as PackOpeningScreen
                if (index == 6) {
                    Animations.fadeScaleImage((screen.packOpenAnimation.value as List<*>).get(index) as View, 1.3f, 1.0f, RandomUtils.framesToMillis(23), null, null, null, 248)
                    Animations.fadeOut((screen.packOpenAnimation.value as List<*>).get(index) as View, RandomUtils.framesToMillis(10), RandomUtils.framesToMillis(13), null, 0.0f, false, null, 124)
                } else {
                    Animations.fadeOut((screen.packOpenAnimation.value as List<*>).get(index) as View, 0, RandomUtils.framesToMillis(5), null, 0.0f, false, null, 124)
                }
            }
        }
        return kotlin.Unit
    }
}
