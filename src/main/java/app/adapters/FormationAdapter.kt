/*
 * Shows the formation names as a two-column grid of tappable cards and applies the tapped
 * formation to the squad screen of the current game mode. onBindViewHolder fills each card's
 * background, pitch image, dots image and label, and stores the name on the holder. The holder's
 * touch listener animates the background on press. On a release inside the card it calls
 * applyFormation. applyFormation writes the name into the active fragment, relinks its cards
 * through the formations helper and then recomputes chemistry, linking before the chemistry update
 * in every branch.
 */
package app.adapters

import android.graphics.drawable.TransitionDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.autoclick.CardTouchListener
import app.market.FragmentNavigator
import app.dispatch.ActionRunner
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui3.HandlerUtils
import app.ui3.ImageViewHelper
import app.ui3.ViewExtensions
import app.util.RandomUtils
import com.jaldavan.madfut.R

class FormationAdapter : RecyclerView.Adapter<FormationAdapter.FormationViewHolder>() {

    /**
     * Replacing this list does not refresh the grid by itself; nothing here notifies the adapter,
     * so the caller has to.
     */
    var formations: List<String> = emptyList()
    /**
     * The screen width less a 30 dp margin, halved for two columns. For example, a 1080 px screen
     * where dpToPx(30) gives 90 yields (1080 - 90) / 2 = 495 px. It is computed once when the
     * adapter is created, so a later width change is not picked up.
     */
    val cellWidth = (ScreenMetrics.getWidth() - RandomUtils.dpToPx(30).toInt()) / 2f

    override fun getItemCount(): Int = formations.size

    override fun onBindViewHolder(holder: FormationViewHolder, position: Int) {
        val name = formations[position]
        // The holder keeps the name because the tap path reads it from here, not from the adapter
        // position.
        holder.formation = name

        // A new two-layer TransitionDrawable is built on every bind, so a recycled holder starts
        // from its first layer. The touch listener runs and resets this drawable.
        ImageViewHelper.setTransitionDrawable(
            holder.backgroundImage.value,
            TransitionDrawable(
                arrayOf(
                    RandomUtils.getDrawable(R.drawable.panel_cyan7),
                    RandomUtils.getDrawable(R.drawable.panel_cyan8)
                )
            )
        )
        ImageViewHelper.setImageOrResource(
            holder.formationPitch.value,
            AppServices.getFormationsHelper().getPitchImage(name)
        )
        ImageViewHelper.setImageOrResource(
            holder.formationDots.value,
            AppServices.getFormationsHelper().getDotsImage(name)
        )
        holder.formationDots.value.setColorFilter(-1)
        holder.formationName.value.text = name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormationViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_formation_button, parent, false)
        // The height is 0.613 of the width, so the 495 px cell above is about 303 px tall.
        ViewExtensions.setSize(itemView, cellWidth, cellWidth * 0.613f)
        return FormationViewHolder(itemView)
    }

    inner class FormationViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val backgroundImage = lazy { root.findViewById<ImageView>(R.id.backgroundImage) }
        val formationPitch = lazy { root.findViewById<ImageView>(R.id.formationPitch) }
        val formationDots = lazy { root.findViewById<ImageView>(R.id.formationDots) }
        val formationName = lazy { root.findViewById<TextView>(R.id.formationText) }
        var formation = ""
        /**
         * Started on press and cancelled on every release or cancel by the touch listener.
         */
        val pressRunnable = ActionRunner(this, 17)
        /**
         * When true, the next release does not apply the formation; every release or cancel clears
         * it back to false.
         */
        var suppressClick = false

        init {
            // The listener is attached once per holder and reads the current formation at release
            // time, so rebinding needs no new listener.
            root.setOnTouchListener(TouchFeedbackListener())
        }

        /**
         * Only squadBuilder, fatalMyClub and teldeRix do anything; any other state leaves
         * everything unchanged. The delayed links task is posted only when randomize is true, and
         * taps pass false.
         */
        fun applyFormation(randomize: Boolean) {
            when {
                AppState.mode == GameMode.squadBuilder -> {
                    // The fragment's name field and label are updated before relinking, so its
                    // state matches the chosen card.
                    AppServices.getSquadBuilderFragment().squadName = formation
                    AppServices.getSquadBuilderFragment().squadNameText.value.text = formation
                    AppServices.getFormationsHelper().linkCards(
                        AppServices.getSquadBuilderFragment().getCards(),
                        formation,
                        AppServices.getSquadBuilderFragment().linksArea
                    )
                    // Chemistry is recomputed after linkCards so it uses the new links; this is
                    // the only branch that passes a rating bar, the other two pass null.
                    AppServices.getChemistryHelper().updateFormationChemistry(
                        AppServices.getSquadBuilderFragment().getCards(),
                        AppServices.getSquadBuilderFragment().linksArea,
                        formation,
                        AppServices.getSquadBuilderFragment().getRatingChemistryBar()
                    )
                    if (randomize) {
                        FragmentNavigator.postDelayedOnMain(5, SquadLinksFunction(this, 1))
                    }
                }

                AppState.mode == GameMode.fatalMyClub -> {
                    // The !! throws if puzzleModel is null in this mode, before any fragment field
                    // is changed.
                    AppState.puzzleModel!!.formation = formation
                    AppServices.getFatalMyClubSquadFragment().formationName = formation
                    AppServices.getFatalMyClubSquadFragment().formationLabel.value.text = formation
                    AppServices.getFormationsHelper().linkCards(
                        AppServices.getFatalMyClubSquadFragment().getCards(),
                        formation,
                        AppServices.getFatalMyClubSquadFragment().linksArea
                    )
                    AppServices.getChemistryHelper().updateFormationChemistry(
                        AppServices.getFatalMyClubSquadFragment().getCards(),
                        AppServices.getFatalMyClubSquadFragment().linksArea,
                        formation,
                        null
                    )
                    // The top area is refreshed last so it shows the chemistry just computed.
                    AppServices.getFatalMyClubSquadFragment().getTopArea().refresh()
                    if (randomize) {
                        FragmentNavigator.postDelayedOnMain(5, ClubLinksFunction(this, 1))
                    }
                }

                AppState.mode == GameMode.teldeRix -> {
                    // As above, the !! throws if marketModel is null.
                    AppState.marketModel!!.formation = formation
                    AppServices.getTeldeRixSquadFragment().formationName = formation
                    AppServices.getTeldeRixSquadFragment().titleText.value.text = formation
                    AppServices.getFormationsHelper().linkCards(
                        AppServices.getTeldeRixSquadFragment().getCards(),
                        formation,
                        AppServices.getTeldeRixSquadFragment().linksArea
                    )
                    // A card whose player cannot play its new slot is reset and its player id is
                    // removed from selectedCardIds. This happens before chemistry is recomputed,
                    // so the result is computed on the cleared cards.
                    for (card in AppServices.getTeldeRixSquadFragment().getCards()) {
                        if (!card.card.player.canPlayPosition(card.positionId)) {
                            AppServices.getTeldeRixSquadFragment().selectedCardIds.remove(card.card.player.getId())
                            card.reset()
                        }
                    }
                    AppServices.getChemistryHelper().updateFormationChemistry(
                        AppServices.getTeldeRixSquadFragment().getCards(),
                        AppServices.getTeldeRixSquadFragment().linksArea,
                        formation,
                        null
                    )
                    AppServices.getTeldeRixSquadFragment().getTopArea().refresh()
                    if (randomize) {
                        FragmentNavigator.postDelayedOnMain(5, NationLinksFunction(this, 1))
                    }
                }
            }
        }

        /**
         * Gives press feedback and detects taps for one formation card.
         */
        inner class TouchFeedbackListener : CardTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                val runnable = pressRunnable
                val background = backgroundImage
                // Null arguments or a fully transparent card are reported as unhandled, so a
                // hidden card cannot be pressed.
                if (view == null || event == null || view.alpha == 0.0f) {
                    return false
                }
                // Checked for every event but used only on release, to reject a finger that slides
                // off the card before lifting.
                val containsTouch = ViewExtensions.containsTouch(view, event)
                when {
                    // Returning true on down is what lets the later up and cancel events reach
                    // this listener.
                    event.action == MotionEvent.ACTION_DOWN -> {
                        ImageViewHelper.startTransition2(background.value, 300L)
                        HandlerUtils.startAction(runnable, 300)
                        return true
                    }

                    event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL -> {
                        // The transition is reset whether or not the tap counts, so the card
                        // always returns to its first layer.
                        ImageViewHelper.getTransitionDrawable(background.value).resetTransition()
                        HandlerUtils.cancelAction(runnable)
                        // The formation is applied only on an up inside the card that was not
                        // suppressed. navigateToDefault runs first, then applyFormation.
                        if (!suppressClick && containsTouch && event.action != MotionEvent.ACTION_CANCEL) {
                            FragmentNavigator.navigateToDefault(7, null)
                            applyFormation(false)
                        }
                        suppressClick = false
                        return true
                    }

                    else -> return false
                }
            }
        }
    }
}
