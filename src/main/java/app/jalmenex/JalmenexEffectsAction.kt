/*
 * Kinds 2 and up run steps of the card-reveal sequence through the ui5 animation helpers, with
 * every duration given in frames and turned into milliseconds by AppUtils.framesToMillis. Kind 2
 * scales flare1 and hands off to jalmenexCardReview, and kind 3 hides the nine-cards blob. Every
 * other kind starts the glow burst, a set of fades and scales that start together on views the
 * owner holds. Their completion callbacks call back into the owner in turn: playGlowAnimation,
 * spawnGlows, the sting sound, jalmenexSaveGlow and jalmenexInvisible.
 */
package app.jalmenex

import android.widget.ImageView
import app.draft.AppServices
import app.ui5.AppUtils
import app.ui5.fadeTo
import app.ui5.scaleIfEnabled
import app.ui5.scaleWithDefaults
import app.ui5.scaleWithPreset
import app.ui5.setInvisible
import com.jaldavan.madfut.R

// Pack opener jalmenex effects: kinds 0 and 1 look up views, the other kinds run an animation step.
class JalmenexEffectsAction(
    val owner: PackOpenerFragment,
    val kind: Int,
) : Function0<Any?> {
    /**
     * Callers get a view only for kinds 0 and 1; every other kind returns Unit, and findViewById
     * gives null if rootView lacks the id.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.rootView.findViewById<ImageView>(R.id.jalmenexCardShadow)
            1 -> owner.rootView.findViewById<ImageView>(R.id.jalmenexCardPulse)
            2 -> {
                // jalmenexCardReview waits for the whole 45-frame scale from 1 to 5 to finish.
                scaleWithPreset(
                    owner.flare1,
                    1.0f,
                    5.0f,
                    AppUtils.framesToMillis(45),
                    onFinished = { owner.jalmenexCardReview() }
                )
                Unit
            }
            3 -> {
                // The flag is true here, while the burst branch passes false for each view it is
                // about to animate.
                setInvisible(owner.jalmenexNineCardsBlob, true)
                Unit
            }
            else -> {
                // Kind 4 and any unmatched value, negatives included, land here. The cutout
                // background fades in over 10 frames, and playGlowAnimation waits for that fade to
                // end.
                fadeTo(
                    owner.jalmenexGeoCutoutBackground,
                    AppUtils.framesToMillis(10),
                    fadeIn = true,
                    onFinished = { owner.playGlowAnimation() }
                )

                val glowExplosion = owner.jalmenexCardRevealGlowExplosion
                // The explosion is made visible before its scale starts, so the growth can be
                // seen.
                setInvisible(glowExplosion, false)
                // The target scale comes from scaleIfEnabled with 3.2 and 2.0f, and spawnGlows
                // waits for the 40-frame scale to finish.
                scaleWithDefaults(
                    glowExplosion,
                    scaleIfEnabled(3.2, 2.0f),
                    AppUtils.framesToMillis(40),
                    onFinished = { owner.spawnGlows() }
                )

                val glowLines1 = owner.jalmenexGlowLines1
                setInvisible(glowLines1, false)
                // Both line layers shrink from 2 to 0.1 after the same 10-frame delay. This one
                // takes 25 frames and the sting plays when it ends. The second takes 55 frames, so
                // jalmenexSaveGlow runs 30 frames after the sting.
                scaleWithPreset(
                    glowLines1,
                    2.0f,
                    0.1f,
                    AppUtils.framesToMillis(25),
                    AppUtils.framesToMillis(10),
                    onFinished = {
                        val audioHelper = AppServices.getAudioHelper()
                        audioHelper.play(
                            R.raw.jalmenex_sting,
                            18,
                            1.0f
                        )
                    }
                )

                val glowLines2 = owner.jalmenexGlowLines2
                setInvisible(glowLines2, false)
                scaleWithPreset(
                    glowLines2,
                    2.0f,
                    0.1f,
                    AppUtils.framesToMillis(55),
                    AppUtils.framesToMillis(10),
                    onFinished = {
                        owner.jalmenexSaveGlow(true)
                    }
                )

                // These three tints fade in together over 10 frames with no callback.
                fadeTo(owner.jalmenexFloorBlackBackground, AppUtils.framesToMillis(10), fadeIn = true)
                fadeTo(owner.jalmenexWallTint, AppUtils.framesToMillis(10), fadeIn = true)
                fadeTo(owner.jalmenexFloorTint, AppUtils.framesToMillis(10), fadeIn = true)
                // The reflection fades in only to 0.15 alpha, not to full opacity.
                fadeTo(owner.jalmenexCardReflection, AppUtils.framesToMillis(30), targetAlpha = 0.15f, fadeIn = true)
                // jalmenexInvisible runs when this 30-frame shine fade ends, after the 10-frame
                // fades beside it.
                fadeTo(owner.jalmenexFloorShine, AppUtils.framesToMillis(30), fadeIn = true, onFinished = {
                     owner.jalmenexInvisible()
                })
                // Unlike its neighbours, this fade gets a second frame value, 30, after its
                // 20-frame one, and it stops at 0.3 alpha.
                fadeTo(
                    owner.jalmenexDarkFloor,
                    AppUtils.framesToMillis(20),
                    AppUtils.framesToMillis(30),
                    targetAlpha = 0.3f,
                    fadeIn = true
                )
                Unit
            }
        }
    }
}
