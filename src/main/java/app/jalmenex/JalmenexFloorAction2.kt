/*
 * Kinds 2 and up drive the nation stage of the pack opener. Kind 2 scales flare2 from 1 to 5 over
 * 45 frames and then calls onFlare2Finished. Every other kind shows the skip button and the top
 * screen, then slides the nation cover across it. It tints the three floor strips with the
 * nation's colours from the bitmap loader's colour map. It also queues the later stages on
 * FragmentNavigator.postDelayed at fixed frame offsets, so each one is timed from the moment this
 * step runs and not from any animation's end.
 */
package app.jalmenex

import android.widget.ImageView
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.scaleWithPreset
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.translateX
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView

// Pack opener jalmenex floor: kinds 0 and 1 look up views, the other kinds run an animation step.
class JalmenexFloorAction2Internals(
    val owner: PackOpenerFragment,
    val kind: Int,
) : Function0<Any?> {
    /**
     * As in the other jalmenex actions, kinds 0 and 1 return a view and every other kind returns
     * Unit.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.rootView.findViewById<ImageView>(R.id.jalmenexNationCoverPlaceholder)
            1 -> owner.rootView.findViewById<GradientView>(R.id.jalmenexNationCover)
            2 -> {
                // The finish hook is passed as completion here, not onFinished.
                scaleWithPreset(
                    owner.flare2,
                    1.0f,
                    5.0f,
                    AppUtils.framesToMillis(45),
                    completion = { owner.onFlare2Finished() }
                )
                Unit
            }
            else -> {
                // onSkipJalmenexButtonShown waits for the 300 ms fade to end.
                fadeTo(owner.skipJalmenexButton, 300, targetAlpha = 1.0f, fadeIn = true, onFinished = {
                    owner.onSkipJalmenexButtonShown()
                })

                // The top screen and its nation layer are shown before the cover is placed on
                // them.
                setInvisible(owner.jalmenexTopScreen, false)
                setInvisible(owner.jalmenexTopScreenNation, false)

                // The cover drawable is found from its name string, not from an R id.
                owner.jalmenexTopScreenNationCover.setImageOrResource(ResourceUtils.getDrawableId("jalmenex_nation_cover_1"))
                setInvisible(owner.jalmenexTopScreenNationCover, false)

                // On a 1000 px wide view, startX is -1761.0, and translateX gets -1761.0 and 1000
                // with a 70-frame duration.
                val startX = ScreenMetrics.getViewWidth() * -1.761
                translateX(
                    owner.jalmenexTopScreenNationCover,
                    startX,
                    ScreenMetrics.getViewWidth(),
                    AppUtils.framesToMillis(70)
                )

                // The wall glow is queued 20 frames after this step, independent of the slide.
                FragmentNavigator.postDelayed(AppUtils.framesToMillis(20), { owner.showJalmenexWallGlow() })

                // Floor colours from the loaded colour map, green when an entry is missing
                val nationId = owner.topCardPlayer.nationId
                val bitmapLoader = AppServices.getBitmapLoader()
                // The unchecked cast expects each nation id to map to colour strings at index 0, 1
                // and 2, for left, middle and right.
                val colorMap = bitmapLoader.colorMap as Map<Int, List<String?>>

                // The green fallback covers a nation with no entry or a null slot; get still needs
                // the list to have at least three items.
                owner.jalmenexFloorColorLeft.setColorFilter(ResourceUtils.parseColor(colorMap[nationId]?.get(0) ?: "#00FF73"))
                owner.jalmenexFloorColorMiddle.setColorFilter(ResourceUtils.parseColor(colorMap[nationId]?.get(1) ?: "#00FF73"))
                owner.jalmenexFloorColorRight.setColorFilter(ResourceUtils.parseColor(colorMap[nationId]?.get(2) ?: "#00FF73"))

                // The three floor colours and the shine get the same 25 and 15 frame values, so
                // they fade in together.
                fadeTo(owner.jalmenexFloorColorLeft, AppUtils.framesToMillis(25), AppUtils.framesToMillis(15), fadeIn = true)
                fadeTo(owner.jalmenexFloorColorMiddle, AppUtils.framesToMillis(25), AppUtils.framesToMillis(15), fadeIn = true)
                fadeTo(owner.jalmenexFloorColorRight, AppUtils.framesToMillis(25), AppUtils.framesToMillis(15), fadeIn = true)
                fadeTo(owner.jalmenexFloorShine, AppUtils.framesToMillis(25), AppUtils.framesToMillis(15), fadeIn = true)

                // Later stages are queued 25 frames apart: the nation cover at 70 frames, which
                // matches the slide's length, then the ground at 95 frames and the points setup at
                // 120.
                FragmentNavigator.postDelayed(AppUtils.framesToMillis(70), {
                    owner.revealJalmenexNationCover()
                })

                FragmentNavigator.postDelayed(AppUtils.framesToMillis(95), {
                    owner.revealJalmenexGround()
                })

                 FragmentNavigator.postDelayed(AppUtils.framesToMillis(120), {
                     owner.jalmenexPointsSetup()
                 })

                 // The top card's nation badge gets 20 and 70 frame values and no fadeIn flag,
                 // unlike the fade-ins above.
                 fadeTo(owner.topCard.nation, AppUtils.framesToMillis(20), AppUtils.framesToMillis(70))
                 Unit
            }
        }
    }
}
