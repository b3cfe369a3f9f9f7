/*
 * Positions and animates the eleven cards of a squad screen by formation name, using fixed
 * per-formation coordinate tables. getFormationPositions supplies eleven (x, y) fractions per
 * formation, which placeInFormation and animateToFormation scale into view coordinates for
 * cards[0] to cards[10]. prepareFormation assigns positions, hides the cards, dots and formation
 * image, and then posts CardFanAnimation to bring them in. The companion forwards the common calls
 * to the single instance held by AppServices. Drawable ids for a formation's dots and image are
 * built from its name.
 */
package H2

import app.draft.AppServices
import app.market.FragmentNavigator.postDelayed as delayed
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.backup2.CardFanAnimation
import app.backup2.FormationSetup
import app.state.ScreenMetrics
import app.state.AppState.handler
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardWithPosition

/**
 * Holds no layout state of its own; all positioning reads ScreenMetrics, the views passed in, and
 * the static coordinate table.
 */
class FormationLayout() {
    /**
     * Set only by the list constructor; reading it on an instance built with the no-argument
     * constructor throws UninitializedPropertyAccessException.
     */
    lateinit var resolver: Any

    constructor(list: List<*>) : this() {
        resolver = list
    }




    companion object {
        /**
         * Returns 22 floats as eleven (x, y) pairs, where pair i belongs to cards[i]. Callers
         * multiply x by the view width and y by a height (ScreenMetrics.scale or the formation
         * image height), so every value is a fraction in 0..1.
         */
        fun getFormationPositions(formation: String): List<Float> {
            // Matching is by exact string, so spacing, the hyphens and the "(n)" suffix must match
            // a case below character for character.
            return when (formation) {
                "4-4-2" -> listOf(
                    0.33f, 0.01f, 0.67f, 0.01f,
                    0.15f, 0.31f, 0.37f, 0.36f, 0.63f, 0.36f, 0.85f, 0.31f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-4-2 (2)" -> listOf(
                    0.33f, 0.01f, 0.67f, 0.01f,
                    0.15f, 0.31f, 0.85f, 0.31f, 0.37f, 0.40f, 0.63f, 0.40f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-3-1-2" -> listOf(
                    0.33f, 0.01f, 0.67f, 0.01f,
                    0.50f, 0.18f, 0.22f, 0.35f, 0.50f, 0.40f, 0.78f, 0.35f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "3-4-1-2" -> listOf(
                    0.33f, 0.01f, 0.67f, 0.01f,
                    0.50f, 0.18f, 0.15f, 0.28f, 0.37f, 0.38f, 0.63f, 0.38f,
                    0.85f, 0.28f, 0.2533f, 0.61f, 0.50f, 0.61f, 0.7466f, 0.61f,
                    0.5f, 0.81f
                )
                "3-4-2-1" -> listOf(
                    0.5f, 0.01f, 0.25f, 0.08f,
                    0.75f, 0.08f, 0.15f, 0.28f, 0.37f, 0.38f, 0.63f, 0.38f,
                    0.85f, 0.28f, 0.2533f, 0.61f, 0.50f, 0.61f, 0.7466f, 0.61f,
                    0.5f, 0.81f
                )
                "3-1-4-2" -> listOf(
                    0.33f, 0.01f, 0.67f, 0.01f,
                    0.11f, 0.25f, 0.32f, 0.28f, 0.68f, 0.28f, 0.89f, 0.25f,
                    0.50f, 0.41f, 0.2533f, 0.61f, 0.50f, 0.61f, 0.7466f, 0.61f,
                    0.5f, 0.81f
                )
                "4-4-1-1" -> listOf(
                    0.5f, 0.01f, 0.50f, 0.22f,
                    0.15f, 0.35f, 0.37f, 0.40f, 0.63f, 0.40f, 0.85f, 0.35f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-4-1-1 (2)" -> listOf(
                    0.5f, 0.01f, 0.50f, 0.22f,
                    0.15f, 0.35f, 0.37f, 0.40f, 0.63f, 0.40f, 0.85f, 0.35f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-1-2-1-2" -> listOf(
                    0.33f, 0.01f, 0.67f, 0.01f,
                    0.50f, 0.18f, 0.15f, 0.28f, 0.85f, 0.28f, 0.50f, 0.41f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-1-2-1-2 (2)" -> listOf(
                    0.33f, 0.01f, 0.67f, 0.01f,
                    0.50f, 0.18f, 0.20f, 0.28f, 0.80f, 0.28f, 0.50f, 0.41f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-2-3-1" -> listOf(
                    0.5f, 0.01f, 0.25f, 0.16f,
                    0.5f, 0.23f, 0.75f, 0.16f, 0.32f, 0.40f, 0.68f, 0.40f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-2-3-1 (2)" -> listOf(
                    0.5f, 0.01f, 0.50f, 0.22f,
                    0.17f, 0.22f, 0.83f, 0.22f, 0.32f, 0.40f, 0.68f, 0.40f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-3-2-1" -> listOf(
                    0.5f, 0.01f, 0.25f, 0.08f,
                    0.75f, 0.08f, 0.22f, 0.35f, 0.50f, 0.35f, 0.78f, 0.35f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-3-3" -> listOf(
                    0.5f, 0.01f, 0.18f, 0.08f,
                    0.82f, 0.08f, 0.22f, 0.35f, 0.50f, 0.35f, 0.78f, 0.35f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-3-3 (2)" -> listOf(
                    0.5f, 0.01f, 0.18f, 0.08f,
                    0.82f, 0.08f, 0.22f, 0.35f, 0.78f, 0.35f, 0.50f, 0.42f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-3-3 (3)" -> listOf(
                    0.5f, 0.01f, 0.18f, 0.08f,
                    0.82f, 0.08f, 0.50f, 0.35f, 0.25f, 0.42f, 0.75f, 0.42f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-3-3 (4)" -> listOf(
                    0.5f, 0.01f, 0.18f, 0.08f,
                    0.82f, 0.08f, 0.50f, 0.25f, 0.25f, 0.36f, 0.75f, 0.36f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-3-3 (5)" -> listOf(
                    0.15f, 0.05f, 0.85f, 0.05f,
                    0.5f, 0.15f, 0.22f, 0.35f, 0.78f, 0.35f, 0.50f, 0.42f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-5-1" -> listOf(
                    0.5f, 0.01f, 0.37f, 0.20f,
                    0.63f, 0.20f, 0.15f, 0.33f, 0.50f, 0.40f, 0.85f, 0.33f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-5-1 (2)" -> listOf(
                    0.5f, 0.01f, 0.105f, 0.19f,
                    0.27f, 0.38f, 0.50f, 0.30f, 0.73f, 0.38f, 0.895f, 0.19f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )



                "5-4-1" -> listOf(
                    0.5f, 0.01f, 0.13f, 0.15f,
                    0.87f, 0.15f, 0.32f, 0.31f, 0.68f, 0.31f, 0.13f, 0.445f,
                    0.28f, 0.61f, 0.50f, 0.61f, 0.72f, 0.61f, 0.87f, 0.445f,
                    0.5f, 0.81f
                )
                "5-2-3" -> listOf(
                    0.5f, 0.01f, 0.18f, 0.08f,
                    0.82f, 0.08f, 0.32f, 0.31f, 0.68f, 0.31f, 0.13f, 0.445f,
                    0.28f, 0.61f, 0.50f, 0.61f, 0.72f, 0.61f, 0.87f, 0.445f,
                    0.5f, 0.81f
                )
                "5-3-2" -> listOf(
                    0.33f, 0.01f, 0.67f, 0.01f,
                    0.27f, 0.28f, 0.50f, 0.28f, 0.73f, 0.28f, 0.13f, 0.445f,
                    0.28f, 0.61f, 0.50f, 0.61f, 0.72f, 0.61f, 0.87f, 0.445f,
                    0.5f, 0.81f
                )
                "5-2-1-2" -> listOf(
                    0.33f, 0.01f, 0.67f, 0.01f,
                    0.50f, 0.18f, 0.33f, 0.34f, 0.67f, 0.34f, 0.13f, 0.445f,
                    0.28f, 0.61f, 0.50f, 0.61f, 0.72f, 0.61f, 0.87f, 0.445f,
                    0.5f, 0.81f
                )
                "3-5-2" -> listOf(
                    0.33f, 0.01f, 0.67f, 0.01f,
                    0.50f, 0.18f, 0.15f, 0.28f, 0.85f, 0.28f, 0.37f, 0.41f,
                    0.63f, 0.41f, 0.2533f, 0.61f, 0.50f, 0.61f, 0.7466f, 0.61f,
                    0.5f, 0.81f
                )
                "3-4-3" -> listOf(
                    0.5f, 0.01f, 0.20f, 0.08f,
                    0.80f, 0.08f, 0.15f, 0.33f, 0.37f, 0.38f, 0.63f, 0.38f,
                    0.85f, 0.33f, 0.2533f, 0.61f, 0.50f, 0.61f, 0.7466f, 0.61f,
                    0.5f, 0.81f
                )
                "4-1-4-1" -> listOf(
                    0.5f, 0.01f, 0.11f, 0.25f,
                    0.33f, 0.28f, 0.67f, 0.28f, 0.89f, 0.25f, 0.50f, 0.43f,
                    0.11f, 0.61f, 0.33f, 0.61f, 0.67f, 0.61f, 0.89f, 0.61f,
                    0.5f, 0.81f
                )
                "4-1-3-2" -> listOf(
                    0.33f, 0.01f, 0.67f, 0.01f,
                    0.15f, 0.23f, 0.50f, 0.20f, 0.85f, 0.23f, 0.50f, 0.41f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-2-2-2" -> listOf(
                    0.33f, 0.01f, 0.67f, 0.01f,
                    0.20f, 0.21f, 0.80f, 0.21f, 0.37f, 0.40f, 0.63f, 0.40f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-2-4" -> listOf(
                    0.3766f, 0.01f, 0.6232f, 0.01f,
                    0.13f, 0.11f, 0.87f, 0.11f, 0.37f, 0.32f, 0.63f, 0.32f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                "4-2-1-3" -> listOf(
                    0.5f, 0.01f, 0.18f, 0.08f,
                    0.82f, 0.08f, 0.50f, 0.25f, 0.25f, 0.36f, 0.75f, 0.36f,
                    0.13f, 0.61f, 0.3766f, 0.61f, 0.6232f, 0.61f, 0.87f, 0.61f,
                    0.5f, 0.81f
                )
                else -> {
                    // Any unknown name gives an empty list, and the positions[i * 2] reads in
                    // placeInFormation and animateToFormation then throw
                    // IndexOutOfBoundsException. Callers must pass one of the names above.
                    emptyList()
                }
            }
        }
        // The layout steps in the form most callers write them, FormationLayout.x(...), run on the
        // one shared layout (AppServices.formationLayout).
        fun getDotsResId(formationName: String): Int = AppServices.formationLayout.getDotsResId(formationName)
        /**
         * Resolves through the shared instance, so AppServices.formationLayout must be set before
         * any of these companion calls run.
         */
        fun getFormationResId(formationName: String): Int = AppServices.formationLayout.getFormationResId(formationName)
        fun placeInFormation(cards: List<CardWithPosition>, formation: String, formationImage: FrameLayout?) =
            AppServices.formationLayout.placeInFormation(cards, formation, formationImage)
        /**
         * Keeps the same defaults as the instance method: no formation image and an empty onEnd
         * callback.
         */
        fun prepareFormation(cards: List<CardWithPosition>, formation: String, dotsImage: FrameLayout, formationImage: View? = null, onEnd: () -> Unit = {}) =
            AppServices.formationLayout.prepareFormation(cards, formation, dotsImage, formationImage, onEnd)
    }



        //================================
        //FORMATION ANIMATIONS
        //================================



        /** prepareFormation under the name and argument names the TeldeRix squad screen calls it by. */
        fun animateLinks(cards: List<CardWithPosition>, currentFormation: String, linksArea: FrameLayout, onEnd: () -> Unit = {}) =
            prepareFormation(cards, currentFormation, linksArea, null, onEnd)

        /** prepareFormation in the form the SBC squad screen calls it once its slots are filled. */
        fun setToFormation(cards: List<CardWithPosition>, formation: String, dotsImage: FrameLayout, formationImage: View?, onEnd: () -> Any?) =
            prepareFormation(cards, formation, dotsImage, formationImage) { onEnd() }

        /**
         * Order matters here. Positions are assigned and every view is hidden synchronously, and
         * only then is the fan-in animation queued, so the cards are never drawn at their old
         * alpha before it starts.
         */
        fun prepareFormation(
            cards: List<CardWithPosition>,
            formation: String,
            dotsImage: FrameLayout,
            formationImage: View? = null,
            onEnd:()->Unit = {}
        ) {
            AppServices.positionsHelper
            // Assigns positions before anything is hidden or animated, so CardFanAnimation sees
            // cards that already carry the new formation's positions.
            FormationSetup.assignPositions(formation,cards)

            // Make cards invisible at start (instant)
            cards.forEach { it.alpha = 0f }

            // The dots and the optional formation image start hidden too; CardFanAnimation
            // receives both and is left to reveal them.
            dotsImage.alpha = 0f
            formationImage?.alpha = 0f

            // Post the card animation to the main handler
            val task = CardFanAnimation(cards,this,formation,dotsImage,formationImage,onEnd)
            // Handler.post only enqueues the runnable, so this method returns at once. The
            // animation runs later on the handler's looper, after the zero-alpha state has been
            // applied, and onEnd is passed through for CardFanAnimation to call.
            handler.post(task)
        }

        fun getDotsResId(formationName: String) : Int {
            // Builds the name by turning spaces and hyphens into underscores and dropping
            // parentheses. For example, "4-3-3 (2)" becomes "4-3-3_(2)", then "4_3_3_(2)", then
            // "formation_dots_4_3_3_2".
            val dotsResName = "formation_dots_"+formationName.replace(" ","_").replace("-","_").replace("(","").replace(")","")
            // The lookup is by name at runtime, so a formation needs a drawable with exactly this
            // derived name.
            return ResourceUtils.getDrawableId(dotsResName)
        }

        fun getFormationResId(formationName: String) : Int {
            // Uses the same rewriting as getDotsResId with the "formation_" prefix. For example,
            // "4-2-3-1 (2)" gives "formation_4_2_3_1_2".
            val imageResName = "formation_"+formationName.replace(" ","_").replace("-","_").replace("(","").replace(")","")
            return ResourceUtils.getDrawableId(imageResName)
        }


        // fades the cards out while moving them from their formation positions to the centre
        fun animateToFormation(
            cards: List<CardWithPosition>,
            formation: String,
            dotsImage: FrameLayout?,
            onEnd:()->Unit = {}
        ) {
            // cards.first() throws NoSuchElementException on an empty list, and the loop below
            // needs at least eleven cards.
            val parentLayout = cards.first().parent as ViewGroup

            // For example, with scale 1000, cardSize = 1000 * 0.19 * 0.95 = 180.5.
            val cardSize = ScreenMetrics.scale * 0.19f * 0.95f //height of all the cards

            // final position
            val centerX = (ScreenMetrics.viewWidth / 2) - (cardSize / 2)
            // The vertical centre subtracts half of scale * 0.19, not half of the 0.95-reduced
            // cardSize. With scale 1000 that is 500 - 95 = 405, while viewWidth 1080 gives centerX
            // = 540 - 90.25 = 449.75.
            val centerY = (ScreenMetrics.scale / 2) - ((ScreenMetrics.scale * 0.19f) / 2)

            fun hideUI() {
                cards.forEach {
                    // The 300 ms card fade matches the 300 ms movement below, so fading and
                    // sliding finish together.
                    fadeAlpha(it, 300)
                }
                dotsImage?.apply {
                    // The dots use a shorter 100 ms fade, so they go well before the cards reach
                    // the centre.
                    fadeAlpha(this,100)
                }
            }
            hideUI()


            // animate each card from its formation position to the centre
            val animators = mutableListOf<Animator>()
            // Each start point is recomputed from the table, not read from the card's current x
            // and y. A card placed elsewhere therefore jumps to its table position when the
            // animation begins.
            val positions = getFormationPositions(formation)
            (0..<11).forEach { i ->
                val cardFinalXY =
                    PointF(
                        (positions[i * 2] * ScreenMetrics.viewWidth) - (cardSize / 2),
                        (positions[i * 2 + 1] * ScreenMetrics.scale)
                    )
                // Sets the start x to the table x minus half a card, centring the card on the
                // fraction. For example, pair (0.5, 0.81) with viewWidth 1080 and scale 1000
                // starts at x = 540 - 90.25 = 449.75, which equals centerX, so that card moves
                // only vertically.
                val animX = ObjectAnimator.ofFloat(cards[i], "x", cardFinalXY.x, centerX).apply { duration = 300 }
                // The start y is the table fraction times scale with no half-card offset, so the
                // fraction marks the card's top edge. In the same example the card goes from y =
                // 810 up to 405.
                val animY = ObjectAnimator.ofFloat(cards[i], "y", cardFinalXY.y, centerY).apply { duration = 300 }
                // Both axes use the same interpolator and duration, so each card travels in a
                // straight line to the centre.
                animX.interpolator = DecelerateInterpolator()
                animY.interpolator = DecelerateInterpolator()
                animators.add(animX)
                animators.add(animY)
            }

            AnimatorSet().apply {
                // All 22 animators start at once, so the eleven cards converge simultaneously.
                playTogether(animators.toList())
                start()
            }
            // onEnd is scheduled on a fixed timer rather than on the AnimatorSet finishing, so it
            // still fires if the set is cancelled or runs longer.
            delayed(330) { //card transition time (300) + safe buffer (30)
                onEnd()
            }
        }

        /**
         * Snaps cards straight to their coordinates with no animation, then lays out links and
         * assigns positions for the same formation.
         */
        fun placeInFormation(
            cards: List<CardWithPosition>,
            formation: String,
            formationImage: FrameLayout?
        ) {
            // formationImage is declared nullable but is dereferenced with !!, so a null argument
            // throws NullPointerException. Card size here scales with the image height and a
            // dimension resource, not with ScreenMetrics.scale as in animateToFormation.
            val cardSize = formationImage!!.height * AppUtils.getFloatResource(R.dimen.card_min_scale_factor) * 0.95f
            val positions = getFormationPositions(formation)
            (0..<11).forEach { i ->
                cards[i].x = positions[i * 2] * ScreenMetrics.viewWidth - (cardSize / 2)
                // y is measured against the formation image height. For example, with height 1000,
                // pair (0.13, 0.61) puts the card's top at 610, while x uses the screen's
                // viewWidth.
                cards[i].y = positions[i * 2 + 1] * formationImage.height
            }
            // Runs after every card has its final x and y, so layoutCards receives the cards
            // already placed.
            AppServices.drawLinksHelper.layoutCards(cards,formation,formationImage)
            AppServices.positionsHelper
            // Unlike prepareFormation, positions are assigned here after the cards are placed and
            // laid out.
            FormationSetup.assignPositions(formation,cards)
        }

}
