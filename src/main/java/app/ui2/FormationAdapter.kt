/*
 * Lists formation names as tiles in a RecyclerView and applies the chosen formation to whichever
 * squad screen AppState.mode selects. Each holder stores its formation string at bind time and
 * owns a touch listener. A press starts a background transition and schedules a long-press
 * runnable for 300 ms later. A quick tap inside the tile navigates and applies the formation
 * without animation. Holding past 300 ms applies it with animation and marks the following release
 * as already handled.
 */
package app.ui2

import android.graphics.Color
import android.graphics.drawable.TransitionDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices.chemistryCalculator
import app.draft.AppServices.fatalMyClubSquadFragment as fatalMyClubFragment
import app.draft.AppServices.teldeRixSquadFragment as teldeRixFragment
import H2.FormationLayout
import app.draft.AppServices.squadBuilderFragment
import app.market.FeedbackTouchListener
import app.market.FragmentNavigator
import app.sbc.TrackUtils
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui5.dpToPx
import app.ui5.AppUtils.drawableCompat
import app.ui5.isTouchInside
import app.ui5.setImageOrResource
import app.ui5.setSize
import app.ui5.setTransitionDrawable
import app.ui5.startTransition2
import app.ui5.transitionDrawable
import com.jaldavan.madfut.R

class FormationAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var formations: List<String> = listOf()

    /**
     * Two tiles per row, with 30 dp taken off the view width; the height is 0.613 of the width, so
     * a 500 px tile is about 306 px tall.
     */
    val itemWidth = (ScreenMetrics.viewWidth - 30.dpToPx().toInt()) / 2f

    override fun getItemCount() = formations.size

    override fun onCreateViewHolder(parent: ViewGroup, types: Int) = LayoutInflater.from(parent.context).inflate(R.layout.item_formation, parent, false).run {
        setSize(itemWidth, itemWidth * .613f)
        FormationViewHolder(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as FormationViewHolder
        val formation = formations[position]

        with(holder) {
            // Stored so that the touch listener and pressRunnable act on the formation currently
            // shown, since holders are reused for other positions.
            this.formation = formation

            // A new two-layer TransitionDrawable on each bind gives a recycled tile a transition
            // that starts from its first layer.
            backgroundImage.setTransitionDrawable(TransitionDrawable(arrayOf(drawableCompat(R.drawable.bg_formation_old), drawableCompat(R.drawable.bg_formation_old_t))))
            formationPitch.setImageOrResource(FormationLayout.getFormationResId(formation))
            formationDots.setImageOrResource(FormationLayout.getDotsResId(formation))
            formationDots.setColorFilter(Color.WHITE)
            formationLabel.text = formation
        }
    }

    inner class FormationViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val backgroundImage by lazy { rootView.findViewById<ImageView>(R.id.form_1) }
        val formationPitch by lazy { rootView.findViewById<ImageView>(R.id.form_2) }
        val formationDots by lazy { rootView.findViewById<ImageView>(R.id.form_3) }
        val formationLabel by lazy { rootView.findViewById<TextView>(R.id.formation_square_txt) }
        var formation: String = ""

        init {
            // Set once per holder; the listener reads formation and suppressed from this same
            // holder.
            rootView.setOnTouchListener(FormationTouchListener())
        }

        // Set by a long press so that the following release is not handled as a tap
        var suppressed = false
        val pressRunnable = Runnable {
            suppressed = true
            applyFormation(true)
        }

        /**
         * Each branch records the formation on its screen, places that screen's cards, and only
         * then updates chemistry with the same cards and links area. animated is true only from
         * the long press, which also calls the screen's onFormationChanged after a 5 ms post.
         * Modes other than these three do nothing.
         */
        fun applyFormation(animated: Boolean) {
            when {
                AppState.mode == GameMode.squadBuilder -> {
                    squadBuilderFragment.squadName = formation
                    squadBuilderFragment.squadNameText.text = formation
                    FormationLayout.placeInFormation(squadBuilderFragment.cards, formation, squadBuilderFragment.linksArea)
                    // Only the squad builder passes a rating and chemistry bar; the other two
                    // modes pass null.
                    chemistryCalculator.updateChemistry(
                        squadBuilderFragment.cards,
                        squadBuilderFragment.linksArea,
                        formation,
                        squadBuilderFragment.ratingChemistryBar
                    )
                    if (animated) {
                        FragmentNavigator.postDelayed(5) { squadBuilderFragment.onFormationChanged(formation) }
                    }
                }
                AppState.mode == GameMode.fatalMyClub -> {
                    // This mode and teldeRix also store the formation in an AppState model, and
                    // both refresh their top area after the chemistry update.
                    AppState.puzzleModel.formation = formation
                    fatalMyClubFragment.formationName = formation
                    fatalMyClubFragment.squadNameLabel.text = formation
                    FormationLayout.placeInFormation(fatalMyClubFragment.cards, formation, fatalMyClubFragment.linksArea)
                    chemistryCalculator.updateChemistry(
                        fatalMyClubFragment.cards,
                        fatalMyClubFragment.linksArea,
                        formation,
                        null
                    )
                    fatalMyClubFragment.topArea.refresh()
                    if (animated) {
                        FragmentNavigator.postDelayed(5) { fatalMyClubFragment.onFormationChanged(formation) }
                    }
                }
                AppState.mode == GameMode.teldeRix -> {
                    AppState.marketModel.formation = formation
                    teldeRixFragment.formation = formation
                    teldeRixFragment.titleText.text = formation
                    FormationLayout.placeInFormation(teldeRixFragment.cards, formation, teldeRixFragment.linksArea)
                    // Players that cannot play their new position are taken off the pitch
                    for (item in teldeRixFragment.cards) {
                        if (!item.card.player.hasPosition(item.positionId)) {
                            teldeRixFragment.buildPlayerCache.remove(item.card.player.baseId)
                            item.resetDisplay()
                        }
                    }
                    chemistryCalculator.updateChemistry(teldeRixFragment.cards, teldeRixFragment.linksArea, formation, null)
                    teldeRixFragment.topArea.refresh()
                    if (animated) {
                        FragmentNavigator.postDelayed(5) { teldeRixFragment.onFormationChanged(formation) }
                    }
                }
            }
        }

        inner class FormationTouchListener : FeedbackTouchListener {
            override fun onTouch(target: View?, event: MotionEvent?): Boolean {
                val pressRunnable = pressRunnable
                // Null input or a fully transparent tile returns false, leaving the event
                // unconsumed.
                if (target == null || event == null || target.alpha == 0f) return false
                val insideView = target.isTouchInside(event)
                if (event.action == MotionEvent.ACTION_DOWN) {
                    backgroundImage.startTransition2(300L)

                    TrackUtils.postDelayed(pressRunnable, 300)

                    // Returning true on ACTION_DOWN lets this listener receive the later UP or
                    // CANCEL events of the gesture.
                    return true
                }
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    backgroundImage.transitionDrawable.resetTransition()

                    // Cancels a pending long press; if it already ran, suppressed is true and the
                    // tap branch below is skipped.
                    TrackUtils.removeCallbacks(pressRunnable)

                    // A release counts as a tap only if it lands inside the tile, is not a cancel,
                    // and no long press fired.
                    if (!suppressed && insideView && event.action != MotionEvent.ACTION_CANCEL) {
                        FragmentNavigator.navigateAnimated(7, null)
                        applyFormation(false)
                    }
                    // Reset on every release so the next gesture starts unsuppressed.
                    suppressed = false
                    return true
                }
                return false
            }
        }

    }
}
