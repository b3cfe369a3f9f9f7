/*
 * Runs one step of the jalmenex card reveal on a PackOpenerFragment, chosen by the index given at
 * construction, so one class can be handed to the scheduler as many different callbacks. The setup
 * step resets and recolours the reveal views from the top player's data, then queues nine staged
 * callbacks at fixed offsets. The default branch starts the top-screen and floor animations and
 * queues three more callbacks at frame-based delays. Every branch reads and writes views and
 * player data held by the target fragment, so those views must exist before invoke is called.
 */
package app.jalmenex

import android.view.View
import android.widget.ImageView
import androidx.core.view.children
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.ui3.HandlerUtils as TaskScheduler
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.setImageOrResource
import app.ui5.setImageOrResourceSafe
import app.ui5.setInvisible
import app.ui5.setScale
import app.ui5.translateX

/**
 * Jalmenex callbacks of [PackOpenerFragment]; [index] selects which one runs.
 * Indices 0 to 2 look up views, the others drive the jalmenex animation.
 */
class JalmenexLambdaInternals(
    val target: PackOpenerFragment,
    val index: Int
) : Function0<Any?> {
    /**
     * Indices 0 to 2 return the looked-up view, or null when findViewById finds no match. Index 3
     * and every other index, including negative ones, return Unit after their side effects.
     */
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                target.rootView.findViewById<View>(2131296667)
            }
            1 -> {
                target.rootView.findViewById<View>(2131299056)
            }
            2 -> {
                target.rootView.findViewById<ImageView>(2131299052)
            }
            3 -> {
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is a pixel value taken from
                // the top screen's current height. For example, a 200 px screen gives 200 * 0.65 *
                // 0.85 = 110.5 px. Before layout the height is 0, so the text size would become 0.
                target.jalmenexTopScreenPosition.setTextSize(
                    0,
                    target.jalmenexTopScreen.height * 0.65f * 0.85f
                )
                // Resets the top card's scale and hides each child through alpha rather than
                // visibility, so the children keep their layout space and can be faded back in.
                target.topCard.setScale(1.0f)
                for (child in target.topCard.children) {
                    child.alpha = 0.0f
                }

                // Tint the reveal effects with the card colour, falling back to the default colour
                val flare = target.jalmenexCardRevealFlare
                val flareColors = AppServices.bitmapLoader.colors
                // Lookup order, with level "A" and colour "B": it first tries
                // "A_B_jalmenex_card_reveal_flare", then "A_default_jalmenex_card_reveal_flare".
                // When both miss, -1 is used, which as an ARGB colour int is opaque white.
                val flareColor =
                    flareColors[AppState.level + "_" + target.topPlayer.color + "_jalmenex_card_reveal_flare"]
                        ?: flareColors[AppState.level + "_default_jalmenex_card_reveal_flare"]
                flare.setColorFilter(if (flareColor != null) ResourceUtils.parseColor(flareColor) else -1)

                val glowExplosion = target.jalmenexCardRevealGlowExplosion
                val glowExplosionColors = AppServices.bitmapLoader.colors
                val glowExplosionColor =
                    glowExplosionColors[AppState.level + "_" + target.topPlayer.color + "_jalmenex_card_reveal_glow_explosion"]
                        ?: glowExplosionColors[AppState.level + "_default_jalmenex_card_reveal_glow_explosion"]
                glowExplosion.setColorFilter(
                    if (glowExplosionColor != null) ResourceUtils.parseColor(glowExplosionColor) else -1
                )

                // Each glow layer repeats the same lookup, first by player colour and then by
                // default. A new layer needs both keys in the colours map, or it falls back to -1.
                val glowLines1 = target.jalmenexGlowLines1
                val glowLines1Colors = AppServices.bitmapLoader.colors
                val glowLines1Color =
                    glowLines1Colors[AppState.level + "_" + target.topPlayer.color + "_jalmenex_glow_lines_1"]
                        ?: glowLines1Colors[AppState.level + "_default_jalmenex_glow_lines_1"]
                glowLines1.setColorFilter(if (glowLines1Color != null) ResourceUtils.parseColor(glowLines1Color) else -1)

                val glowLines2 = target.jalmenexGlowLines2
                val glowLines2Colors = AppServices.bitmapLoader.colors
                val glowLines2Color =
                    glowLines2Colors[AppState.level + "_" + target.topPlayer.color + "_jalmenex_glow_lines_2"]
                        ?: glowLines2Colors[AppState.level + "_default_jalmenex_glow_lines_2"]
                glowLines2.setColorFilter(if (glowLines2Color != null) ResourceUtils.parseColor(glowLines2Color) else -1)

                // These five views all take one fixed app colour resource, not the player's
                // colour.
                target.jalmenexTopScreenPositionTriangleLeft.setColorFilter(AppUtils.getColor(2131034204))
                target.jalmenexTopScreenPositionTriangleRight.setColorFilter(AppUtils.getColor(2131034204))
                target.jalmenexTopScreenPositionCover.setColorFilter(AppUtils.getColor(2131034204))
                target.jalmenexFinalRevealGreenLinesWall.setColorFilter(AppUtils.getColor(2131034204))
                target.jalmenexFinalRevealGreenLinesFloor.setColorFilter(AppUtils.getColor(2131034204))

                // Hides every background child before re-showing the image and the two tints. If
                // those three are children of the background view, swapping this order would leave
                // them hidden.
                for (child in target.jalmenexBackgroundView.children) {
                    child.setInvisible(true)
                }
                target.jalmenexBackgroundImage.setInvisible(false)
                target.jalmenexWallTint.setInvisible(false)
                target.jalmenexFloorTint.setInvisible(false)

                // The reflection and the bottom card both use the image picked by the top player's
                // colour.
                target.jalmenexCardReflection.setImageOrResourceSafe(
                    AppServices.bitmapLoader.colorImage(target.topPlayer.color)
                )
                target.jalmenexCardRevealBottomCard.setImageOrResourceSafe(
                    AppServices.bitmapLoader.colorImage(target.topPlayer.color)
                )
                target.jalmenexCardRevealBottomCard.layoutParams.height = target.topCard.height
                val bottomCard = target.jalmenexCardRevealBottomCard
                // Worked example: with topCard.y 40, topCardArea.y 100 and borderSize 2, the
                // bottom card's y is 40 + 100 + 3 = 143.
                val offset: Float = (ScreenMetrics.borderSize + 1).toFloat()
                val areaY = target.topCardArea.y + offset
                bottomCard.y = target.topCard.y + areaY

                for (child in target.jalmenexTopScreen.children) {
                    child.setInvisible(true)
                }
                target.jalmenexTopScreenNation.setImageOrResource(
                    ResourceUtils.getDrawableId("nation_large_" + target.topPlayer.nationId)
                )
                val club = target.jalmenexTopScreenClub
                // League players show the league logo keyed by leagueId, and other players show
                // the club logo keyed by clubId. The drawable id found by name is then passed
                // through resolveLogo.
                val logoName = if (target.topPlayer.isLeague) {
                    "league_large_" + target.topPlayer.leagueId
                } else {
                    "club_large_" + target.topPlayer.clubId
                }
                club.setImageOrResource(AppUtils.resolveLogo(ResourceUtils.getDrawableId(logoName)))
                target.jalmenexTopScreenPosition.text = target.topPlayer.position
                for (view in target.jalmenexConfetti) {
                    view.setInvisible(true)
                }

                // Queues the later stages at absolute offsets from PackOpenerFragment.Offsets. The
                // first runs at 0 and the rest at the stage two to nine offsets. The index each
                // callback is built with selects its step inside that class.
                TaskScheduler.scheduleAt(0, JalmenexSteps(target, 5))
                TaskScheduler.scheduleAt(PackOpenerFragment.Offsets.stageTwoOffset, JalmenexActions(target, 4))
                TaskScheduler.scheduleAt(PackOpenerFragment.Offsets.stageThreeOffset, JalmenexTasks(target, 4))
                TaskScheduler.scheduleAt(PackOpenerFragment.Offsets.stageFourOffset, JalmenexCallbacks(target, 4))
                TaskScheduler.scheduleAt(PackOpenerFragment.Offsets.stageFiveOffset, JalmenexHandlers(target, 4))
                TaskScheduler.scheduleAt(PackOpenerFragment.Offsets.stageSixOffset, JalmenexLambda(target, 5))
                TaskScheduler.scheduleAt(PackOpenerFragment.Offsets.stageSevenOffset, JalmenexCues(target, 5))
                TaskScheduler.scheduleAt(PackOpenerFragment.Offsets.stageEightOffset, JalmenexTriggers(target, 6))
                TaskScheduler.scheduleAt(PackOpenerFragment.Offsets.stageNineOffset, JalmenexPhases(target, 4))
                Unit
            }
            else -> {
                // Default branch, reached for index 4 and above and for negative indices.
                target.jalmenexTopScreen.setInvisible(false)
                target.jalmenexTopScreenClub.setInvisible(false)
                target.jalmenexTopScreenNationCover.setImageOrResource(
                    ResourceUtils.getDrawableId("jalmenex_nation_cover_1")
                )
                target.jalmenexTopScreenNationCover.setInvisible(false)
                // On a 1000 px wide screen the first argument is -1761 and the second 1000. The
                // duration is 70 frames, converted to milliseconds by framesToMillis.
                target.jalmenexTopScreenNationCover.translateX(
                    ScreenMetrics.width * -1.761,
                    ScreenMetrics.width,
                    AppUtils.framesToMillis(70)
                )
                // Uses scheduleAfter delays measured from this call, unlike the absolute offsets
                // used by index 3.
                TaskScheduler.scheduleAfter(AppUtils.framesToMillis(20), JalmenexEffects(target, 3))

                // All three floor segments get the same colour for the top player; floorColor is
                // called once per segment.
                target.jalmenexFloorColorLeft.setColorFilter(AppServices.bitmapLoader.floorColor(target.topPlayer))
                target.jalmenexFloorColorMiddle.setColorFilter(AppServices.bitmapLoader.floorColor(target.topPlayer))
                target.jalmenexFloorColorRight.setColorFilter(AppServices.bitmapLoader.floorColor(target.topPlayer))

                // The four floor views get identical fade arguments (25 and 15 frames, reversed),
                // so they animate in step.
                target.jalmenexFloorColorLeft.fadeTo(
                    AppUtils.framesToMillis(25), AppUtils.framesToMillis(15), reverse = true
                )
                target.jalmenexFloorColorMiddle.fadeTo(
                    AppUtils.framesToMillis(25), AppUtils.framesToMillis(15), reverse = true
                )
                target.jalmenexFloorColorRight.fadeTo(
                    AppUtils.framesToMillis(25), AppUtils.framesToMillis(15), reverse = true
                )
                target.jalmenexFloorShine.fadeTo(
                    AppUtils.framesToMillis(25), AppUtils.framesToMillis(15), reverse = true
                )

                // Three follow-up steps run 25 frames apart, at 70, 95 and 120 frames. The first
                // coincides with the end of the nation cover's 70-frame slide.
                TaskScheduler.scheduleAfter(AppUtils.framesToMillis(70), JalmenexJobs(target, 4))
                TaskScheduler.scheduleAfter(AppUtils.framesToMillis(95), JalmenexEvents(target, 4))
                TaskScheduler.scheduleAfter(AppUtils.framesToMillis(120), JalmenexRunnables(target, 4))

                // The club crest fades for every player, while the league crest fades only when
                // the top player is a league player.
                target.topCard.club.fadeTo(AppUtils.framesToMillis(20), AppUtils.framesToMillis(70))
                if (target.topPlayer.isLeague) {
                    target.topCard.league.fadeTo(AppUtils.framesToMillis(20), AppUtils.framesToMillis(70))
                }
                Unit
            }
        }
    }
}
