/*
 * JalmenexStepInternals is a Function0 that chooses one piece of pack-opener work by the step
 * index it was built with, and acts through the owning PackOpenerFragment. Some branches update
 * bonus labels, buttons or messages. Branches 4 to 20 look up views in the fragment's root view
 * and return them. Branch 24 prepares the reveal screen for the current player and schedules a
 * timed chain of further step objects. Any index without its own branch, such as 23 or 26, runs
 * the else branch, which tints and fades in the floor.
 */
package app.jalmenex

import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import app.draft.AppServices
import app.collections.ArrayUtils
import app.collections.ListUtils2
import app.state.AppState
import app.state.PackSource
import app.state.ScreenMetrics
import app.ordering.SequenceFilter
import app.squad.DispatchingCallback
import app.timing.Delays
import app.ui3.StringUtils
import app.ui3.animateIntValue
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.scaleViewIn
import app.ui3.setClickHandler
import app.ui3.setDrawable
import app.ui3.setInvisible
import app.ui3.setMainImageDimensAndBg
import app.ui3.setScale
import app.ui3.setTouchEnabled
import app.ui3.showMessage
import app.ui3.translateX
import app.util.RandomUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RoundedView

// One deferred step of the pack opener screen, selected by its index.
class JalmenexStepInternals(
  val step: Int,
  val owner: PackOpenerFragment
) : Function0<Any?> {

  /**
   * Action branches return Unit, while the lookup branches return the found view or list, so
   * callers that need a view must use the returned value; the Any? return type covers both kinds.
   */
  override fun invoke(): Any? {
    when (step) {
      0 -> {
        // Reward-query plans always use the query's own description; otherwise the selected store
        // pack's name is joined with the model name plus "s" when a store pack is available, and
        // the model name is used alone when none is.
        val packInfo: String = if (AppState.planType != PackSource.rewardQuery) {
          if (PackOpenerFragment.isStorePackAvailable()) {
            val packName: String = AppServices.getPacksHelper().selectedPack.displayName()
            "${packName} ${AppState.dotdModel.name}s"
          } else {
            AppState.dotdModel.name
          }
        } else {
          AppState.currentRewardQuery.describe(true)
        }
        owner.showMessage(message = packInfo)
        return Unit
      }
      1 -> {
        val button: View = owner.rewardedButtonSuperRound
        // Passing false to setInvisible makes the rewarded button visible again.
        button.setInvisible(false)
        return Unit
      }
      2 -> {
        val button: View = owner.openButton
        // Touch handling on the open button is turned back on here, so taps reach it again.
        button.setTouchEnabled(true)
        return Unit
      }
      3 -> {
        // Both labels pass through RandomUtils.formatNumber: the current label shows points earned
        // so far, and the value label shows the maximum from the bonus settings.
        owner.bonusCurrentLabel.setText(
          RandomUtils.formatNumber(AppServices.getPackOpenerHelperNamed().getCurrentBonusPoints())
        )
        owner.bonusValueText.setText(
          RandomUtils.formatNumber(AppServices.getPackOpenerHelperNamed().bonusSettings().maxPoints)
        )
        val progressBar: RoundedView = owner.bonusProgressBar
        // The animation starts from the bar's current width and ends at the computed offset, with
        // 1 passed as the final argument.
        val fromValue: Int = owner.bonusProgressBar.width
        val trackWidth: Float = owner.bonusProgressTrack.width.toFloat()
        // The bar is shifted left by the share of points still missing.
        val toValue: Float = (1 - AppServices.getPackOpenerHelperNamed().getCurrentBonusPoints().toFloat() / AppServices.getPackOpenerHelperNamed().bonusSettings().maxPoints) * trackWidth
        // For example, 250 of 1000 points on a 400 px track gives (1 - 0.25) * 400 = 300. The
        // division is done in floats, so a maxPoints of zero yields infinity or NaN instead of
        // throwing.
        progressBar.animateIntValue(fromValue, toValue, 1)
        // With zero points the corner radius is half the bar height, which gives fully rounded
        // ends; any other count sets square corners.
        owner.bonusProgressBar.setCornerRadius(
          if (AppServices.getPackOpenerHelperNamed().getCurrentBonusPoints() == 0) owner.bonusProgressBar.height / 2.0f else 0.0f
        )
        return Unit
      }
      4 -> {
        // Branches 4 to 20 each fetch views from the fragment's root view. requireView throws if
        // the fragment's view does not exist, so these branches must only run while it does.
        return owner.requireView().findViewById<ImageView>(R.id.cardBottomBackground)
      }
      5 -> {
        return owner.requireView().findViewById<RoundedView>(R.id.cardBorder)
      }
      6 -> {
        return owner.requireView().findViewById<View>(R.id.cardBase)
      }
      7 -> {
        return owner.requireView().findViewById<TextView>(R.id.jalmenexPlayerName)
      }
      8 -> {
        return owner.requireView().findViewById<ImageView>(R.id.coverBackBottom)
      }
      9 -> {
        return owner.requireView().findViewById<ImageView>(R.id.coverFrontBottom)
      }
      10 -> {
        return owner.requireView().findViewById<ImageView>(R.id.coverBackTop)
      }
      11 -> {
        return owner.requireView().findViewById<ImageView>(R.id.coverFrontTop)
      }
      12 -> {
        return owner.requireView().findViewById<ImageView>(R.id.coverMiddleBottom)
      }
      13 -> {
        // The list holds card1 through card9 in id order, so list index n holds card(n+1). The
        // bound of 10 stops before any card10.
        val list = mutableListOf<CardSmall>()
        var index = 1
        while (index < 10) {
          // The view id is resolved by name at runtime through StringUtils.getViewId rather than
          // through a generated R.id constant.
          list.add(owner.requireView().findViewById<CardSmall>(StringUtils.getViewId("card$index")))
          index++
        }
        return list
      }
      14 -> {
        return owner.requireView().findViewById<View>(R.id.cardPattern)
      }
      15 -> {
        return owner.requireView().findViewById<ImageView>(R.id.jalmenexBackground)
      }
      16 -> {
        return owner.requireView().findViewById<ImageView>(R.id.jalmenexFloor)
      }
      17 -> {
        return owner.requireView().findViewById<ImageView>(R.id.jalmenexSpacer)
      }
      18 -> {
        return owner.requireView().findViewById<ImageView>(R.id.jalmenexSwirl)
      }
      19 -> {
        // The loop collects jalmenexGeoShapes1 through jalmenexGeoShapes5.
        val list = mutableListOf<ImageView>()
        var index = 1
        while (index < 6) {
          list.add(owner.requireView().findViewById<ImageView>(StringUtils.getViewId("jalmenexGeoShapes$index")))
          index++
        }
        return list
      }
      20 -> {
        return owner.requireView().findViewById<ImageView>(R.id.jalmenexCardBack)
      }
      21 -> {
        // Eight y positions are stored in this fixed order: the three bottom covers, the three top
        // covers, the top card and its area. Any reader of playerWeights that reads by index
        // depends on this order.
        owner.playerWeights = ArrayUtils.listOf(
          arrayOf(
            owner.coverFrontBottom.y,
            owner.coverMiddleBottom.y,
            owner.coverBackBottom.y,
            owner.coverFrontTop.y,
            owner.coverMiddleTop.y,
            owner.coverBackTop.y,
            owner.topCard.y,
            owner.topCardArea.y
          )
        )
        return Unit
      }
      22 -> {
        owner.revealPlayers()
        return Unit
      }
      24 -> {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in pixels. For example, a 200 px
        // top screen gives 200 * 0.65 * 0.85 = 110.5 px.
        owner.jalmenexRibbon.setTextSize(
          0,
          owner.jalmenexTopScreen.height * 0.65f * 0.85f
        )
        // The top card goes back to full scale, and each of its children is made fully
        // transparent.
        owner.topCard.setScale(1.0f)
        for (child in owner.topCard.children) {
          child.setAlpha(0.0f)
        }
        // Tints come from the card colour map, falling back to the default entry, else white.
        val revealFlare: ImageView = owner.jalmenexCardRevealFlare
        val flareColors = AppServices.getCardColorHelper().colors
        val flareColor = flareColors[owner.currentPlayer.color + "_jalmenex_card_reveal_flare"]
          ?: flareColors["default_jalmenex_card_reveal_flare"]
        // The key is the player's colour plus a suffix; for a colour "gold" the lookup is
        // "gold_jalmenex_card_reveal_flare". A value of -1 is opaque white. Color.parseColor
        // throws on a string it cannot parse.
        revealFlare.setColorFilter(if (flareColor != null) Color.parseColor(flareColor) else -1)
        val glowExplosion: ImageView = owner.jalmenexCardRevealGlowExplosion
        val explosionColors = AppServices.getCardColorHelper().colors
        val explosionColor = explosionColors[owner.currentPlayer.color + "_jalmenex_card_reveal_glow_explosion"]
          ?: explosionColors["default_jalmenex_card_reveal_glow_explosion"]
        // The same colour-key and default-key lookup is used for the glow explosion.
        glowExplosion.setColorFilter(if (explosionColor != null) Color.parseColor(explosionColor) else -1)
        val glowLines1: ImageView = owner.jalmenexGlowLines1
        val lines1Colors = AppServices.getCardColorHelper().colors
        val lines1Color = lines1Colors[owner.currentPlayer.color + "_jalmenex_glow_lines_1"]
          ?: lines1Colors["default_jalmenex_glow_lines_1"]
        // The same lookup is used for the first set of glow lines.
        glowLines1.setColorFilter(if (lines1Color != null) Color.parseColor(lines1Color) else -1)
        val glowLines2: ImageView = owner.jalmenexGlowLines2
        val lines2Colors = AppServices.getCardColorHelper().colors
        val lines2Color = lines2Colors[owner.currentPlayer.color + "_jalmenex_glow_lines_2"]
          ?: lines2Colors["default_jalmenex_glow_lines_2"]
        // The same lookup is used for the second set of glow lines.
        glowLines2.setColorFilter(if (lines2Color != null) Color.parseColor(lines2Color) else -1)
        // These five overlays do not follow the player's colour and always get the captureWhite
        // tint.
        owner.jalmenexTopScreenPositionTriangleLeft.setColorFilter(
          RandomUtils.getColor(R.color.captureWhite)
        )
        owner.jalmenexTopScreenPositionTriangleRight.setColorFilter(
          RandomUtils.getColor(R.color.captureWhite)
        )
        owner.jalmenexTopScreenPositionCover.setColorFilter(
          RandomUtils.getColor(R.color.captureWhite)
        )
        owner.jalmenexFinalRevealGreenLinesWall.setColorFilter(
          RandomUtils.getColor(R.color.captureWhite)
        )
        owner.jalmenexFinalRevealGreenLinesFloor.setColorFilter(
          RandomUtils.getColor(R.color.captureWhite)
        )
        // Every background child is hidden first, and then three views are shown. If any of the
        // three is among those children, the later call decides its visibility.
        for (child in owner.jalmenexBackgroundView.children) {
          child.setInvisible(true)
        }
        owner.jalmenexBackgroundImage.setInvisible(false)
        owner.jalmenexWallTint.setInvisible(false)
        owner.jalmenexFloorTint.setInvisible(false)
        // The reflection and the bottom reveal card both take the big icon for the player's
        // colour.
        owner.jalmenexCardReflection.setMainImageDimensAndBg(
          AppServices.getCardColorHelper().getBigIcon(owner.currentPlayer.color)
        )
        owner.jalmenexCardRevealBottomCard.setMainImageDimensAndBg(
          AppServices.getCardColorHelper().getBigIcon(owner.currentPlayer.color)
        )
        // The bottom card copies the top card's height. Its y is the sum of the area's y, the top
        // offset plus one, and the top card's own y.
        owner.jalmenexCardRevealBottomCard.layoutParams.height = owner.topCard.height
        owner.jalmenexCardRevealBottomCard.setY(
          owner.topCardArea.y + (ScreenMetrics.topOffset() + 1).toFloat() + owner.topCard.y
        )

        // All top-screen children are hidden before the nation image, the badge image and the
        // ribbon text are set.
        for (childView in owner.jalmenexTopScreen.children) {
          childView.setInvisible(true)
        }
        owner.jalmenexTopScreenNation.setDrawable(
          StringUtils.getDrawableId(
            "nation_large_${owner.currentPlayer.nationId}"
          )
        )
        val bottomImg: ImageView = owner.jalmenexTopScreenClub
        // When showsLeagueBadge is true the league badge is shown, otherwise the club badge; both
        // drawable ids pass through RandomUtils.validDrawable.
        if (owner.currentPlayer.showsLeagueBadge) {
          bottomImg.setDrawable(
            RandomUtils.validDrawable(
              StringUtils.getDrawableId(
                "league_large_${owner.currentPlayer.leagueId}"
              )
            )
          )
        } else {
          bottomImg.setDrawable(
            RandomUtils.validDrawable(
              StringUtils.getDrawableId(
                "club_large_${owner.currentPlayer.clubId}"
              )
            )
          )
        }

        owner.jalmenexRibbon.setText(
          owner.currentPlayer.displayName
        )
        // Every view in packOpenAnimation is hidden.
        for (animView in owner.packOpenAnimation) {
          animView.setInvisible(true)
        }
        // Nine further steps are scheduled: the first with no delay, the rest at step2Delay
        // through step9Delay. They run in the order of those delay values, not in the order of
        // these calls, and each constructor number selects that step's branch.
        Delays.delayedAction(
          0L,
          JalmenexFloorStep(2, owner)
        )
        Delays.delayedAction(
          PackOpenerFragment.PackOpenerTimings.step2Delay,
          JalmenexRevealStep(3, owner)
        )
        Delays.delayedAction(
          PackOpenerFragment.PackOpenerTimings.step3Delay,
          JalmenexStep3(5, owner)
        )
        Delays.delayedAction(
          PackOpenerFragment.PackOpenerTimings.step4Delay,
          JalmenexLayerStep(3, owner)
        )
        Delays.delayedAction(
          PackOpenerFragment.PackOpenerTimings.step5Delay,
          JalmenexStep2(7, owner)
        )
        Delays.delayedAction(
          PackOpenerFragment.PackOpenerTimings.step6Delay,
          JalmenexFloorStep(7, owner)
        )
        Delays.delayedAction(
          PackOpenerFragment.PackOpenerTimings.step7Delay,
          JalmenexRevealStep(6, owner)
        )
        Delays.delayedAction(
          PackOpenerFragment.PackOpenerTimings.step8Delay,
          JalmenexStep3(6, owner)
        )
        // JalmenexAction(28) is the last step this branch schedules, at step9Delay.
        Delays.delayedAction(
          PackOpenerFragment.PackOpenerTimings.step9Delay,
          JalmenexAction(28, owner)
        )
        return Unit
      }
      25 -> {
        // The show button accepts touches again, and tapping the top card now goes to
        // DispatchingCallback with index 16.
        owner.showButton.setTouchEnabled(true)
        owner.topCard.setClickHandler(
          DispatchingCallback(owner, 16)
        )
        return Unit
      }
      27 -> {
        // The triangles are made visible before the slide starts, so they show throughout the
        // movement.
        owner.jalmenexWallFlyingTriangles.setInvisible(false)
        // The triangles start fully off the left edge and end at the right screen edge, so they
        // cross the whole width. JalmenexStep2(5) runs when they finish.
        owner.jalmenexWallFlyingTriangles.translateX(
          startX = (-owner.jalmenexWallFlyingTriangles.width).toFloat(),
          endX = ScreenMetrics.screenWidth().toFloat(),
          duration = RandomUtils.animDuration(90),
          onEnd = JalmenexStep2(5, owner)
        )
        return Unit
      }
      else -> {
        // The three floor colour strips are tinted with the colour mapped from the player's
        // colour, and then six floor views fade in, each over animDuration(40).
        owner.jalmenexFloorColorLeft.setColorFilter(
          AppServices.getCardColorHelper().colorFor(owner.currentPlayer.color)
        )
        owner.jalmenexFloorColorMiddle.setColorFilter(
          AppServices.getCardColorHelper().colorFor(owner.currentPlayer.color)
        )
        owner.jalmenexFloorColorRight.setColorFilter(
          AppServices.getCardColorHelper().colorFor(owner.currentPlayer.color)
        )
        owner.jalmenexFloorColorLeft.fadeAlpha(
          duration = RandomUtils.animDuration(40),
          fadeIn = true
        )
        owner.jalmenexFloorColorMiddle.fadeAlpha(
          duration = RandomUtils.animDuration(40),
          fadeIn = true
        )
        owner.jalmenexFloorColorRight.fadeAlpha(
          duration = RandomUtils.animDuration(40),
          fadeIn = true
        )
        owner.jalmenexFinalFloorBottom.fadeAlpha(
          duration = RandomUtils.animDuration(40),
          fadeIn = true
        )
        owner.jalmenexFinalFloorFront.fadeAlpha(
          duration = RandomUtils.animDuration(40),
          fadeIn = true
        )
        // Only the shine fade has an onEnd callback, so JalmenexFloorStep(5) starts once the shine
        // has finished fading in.
        owner.jalmenexFloorShine.fadeAlpha(
          duration = RandomUtils.animDuration(40),
          fadeIn = true,
          onEnd = JalmenexFloorStep(5, owner)
        )
        return Unit
      }
    }
  }
}
