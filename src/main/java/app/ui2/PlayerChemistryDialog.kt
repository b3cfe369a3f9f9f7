/*
 * Popup that shows one player's club, league and nation chemistry in three cells. The constructor
 * inflates the layout, keeps the dialog clear of the bottom inset and wires the background and
 * close button to hidePopup. bindPlayer fills the cells and then slides the dialog in, so nothing
 * shows until it is called.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.draft.AppServices
import app.challenge3.TeamNames
import app.images.setDrawableByName
import app.state.ScreenMetrics
import app.player.utils.buildFormationMaps
import app.ui3.applyTextColor
import app.ui3.isTouchEnabled
import app.ui3.setClickHandler
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.showWithSlide
import app.ui3.slideTransition
import app.ui3.toDrawableId
import app.ui3.toDrawableIdOrNull
import app.utils.toLargeId
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.dialogs.CellIndividualChemistry
import com.jaldavan.madfut.realm.Player

class PlayerChemistryDialog(activity: MainActivity?) : ConstraintLayout(
  activity, null, 0
) {
  val backgroundView: View by lazy { findViewById(R.id.popupBackground) }
  val dialog: View by lazy { findViewById(R.id.dialog) }
  val closeButton: ImageView by lazy { findViewById(R.id.closeButton) }
  /**
   * Index 0 is club, 1 league and 2 nation; bindPlayer relies on this order throughout.
   */
  val cells: List<CellIndividualChemistry> by lazy {
    listOf(
      findViewById(R.id.playerChemistryCellClub),
      findViewById(R.id.playerChemistryCellLeague),
      findViewById(R.id.playerChemistryCellNation)
    )
  }

  init {
    LayoutInflater.from(activity).inflate(R.layout.popup_player_individual_chemistry, this)
    val params = dialog.layoutParams as LayoutParams
    params.setMargins(0, 0, 0, ScreenMetrics.bottomInset())
    backgroundView.setClickHandler { hidePopup() }
    dialog.setClickHandler { }
    closeButton.setPressScaleAndAlpha(0.95f) { hidePopup() }
  }

  fun hidePopup() {
    backgroundView.isTouchEnabled = false
    dialog.isTouchEnabled = false
    // Touch is off on both views before the slide-out; closing uses 150 with no background fade,
    // against 200 when showing.
    slideTransition(dialog, backgroundView, duration = 150L, fadeBackground = false)
  }

  fun bindPlayer(p: Player, teamPlayers: ArrayList<Player>?, formation: String) {

    // The triple is nations, clubs, leagues in that order, each map keyed by id.
    val formationData = buildFormationMaps(formation, teamPlayers)
    val nations = formationData.first
    val clubs = formationData.second
    val leagues = formationData.third

    // A name missing from TeamNames shows as ERROR.
    cells[0].name.text = TeamNames.namesById["club_${p.clubId}"] ?: "ERROR"
    cells[1].name.text = TeamNames.namesById["league_${p.leagueId}"] ?: "ERROR"
    cells[2].name.text = TeamNames.namesById["nation_${p.nationId}"] ?: "ERROR"

    // When no large drawable exists, the null id is passed on to setImageOrResource.
    cells[0].icon.setImageOrResource(
      "club_large_${p.clubId}".toDrawableIdOrNull()?.toLargeId()
    )
    cells[1].icon.setImageOrResource(
      "league_large_${p.leagueId}".toDrawableIdOrNull()?.toLargeId()
    )
    cells[2].icon.setImageOrResource(
      "nation_large_${p.nationId}".toDrawableIdOrNull()?.toLargeId()
    )

    // Untagged players skip the chemistry calculation: every cell gets cleared markers, a visible
    // action-coloured Out of Position label and the total_0 icon.
    if (p.isNotTagged()) {
      cells.forEach { c ->
        c.markers.forEach { m -> m.setImageOrResource(0) }
        c.fullChemLabel.setInvisible(false)
        c.fullChemLabel.applyTextColor(ContextCompat.getColor(context, R.color.action))
        c.fullChemLabel.text = "Out of Position"
        setDrawableByName("new_chemistry_dialog_total_0", c.chemistryIcon)
      }
    } else {
      // An id missing from its count map counts as 0 before it reaches updateChemistryMarkers.
      AppServices.getChemistryCalculator().updateChemistryMarkers(
        cells[0].markers, cells[0].chemistryIcon, "club", clubs[p.clubId] ?: 0
      )
      AppServices.getChemistryCalculator().updateChemistryMarkers(
        cells[1].markers, cells[1].chemistryIcon, "league", leagues[p.leagueId] ?: 0
      )
      AppServices.getChemistryCalculator().updateChemistryMarkers(
        cells[2].markers, cells[2].chemistryIcon, "nation", nations[p.nationId] ?: 0
      )
      // The full chemistry label stays hidden unless the special club or league case below shows
      // it again.
      cells.forEach { c ->
        c.fullChemLabel.setInvisible(true)
        c.fullChemLabel.applyTextColor(-1)
        c.fullChemLabel.text = "Automatically Full Chemistry"
      }

      // These cases overwrite the marker update above with cleared markers, the total_3 icon and a
      // visible label; special club changes only the club cell, special league the club and league
      // cells, and when both hold only the club case runs.
      if (p.isSpecialClub()) {
        cells[0].name.text = "Heroes (Club)"
        cells[0].markers.forEach { m -> m.setImageOrResource(0) }
        cells[0].chemistryIcon.setImageOrResource("new_chemistry_dialog_total_3".toDrawableId())
        cells[0].fullChemLabel.setInvisible(false)
      } else if (p.isSpecialLeague()) {
        cells[0].name.text = "Icons (Club)"
        cells[0].markers.forEach { m -> m.setImageOrResource(0) }
        cells[0].chemistryIcon.setImageOrResource("new_chemistry_dialog_total_3".toDrawableId())
        cells[0].fullChemLabel.setInvisible(false)
        cells[1].name.text = "Icons (League)"
        cells[1].markers.forEach { m -> m.setImageOrResource(0) }
        cells[1].chemistryIcon.setImageOrResource("new_chemistry_dialog_total_3".toDrawableId())
        cells[1].fullChemLabel.setInvisible(false)
      }

      // A suffix is added only for an index above 1: with colour name X and index 2 the club cell
      // reads Name (X cards give +2).
      if (p.indexOfSpecialChem("club") > 1) {
        cells[0].name.text = "${cells[0].name.text} (${AppServices.getCardColorHelper()
          .colorName(p.color)} cards give +${p.indexOfSpecialChem("club")})"
      }
      if (p.indexOfSpecialChem("league") > 1) {
        cells[1].name.text = "${cells[1].name.text} (${AppServices.getCardColorHelper()
          .colorName(p.color)} cards give +${p.indexOfSpecialChem("league")})"
      }
      if (p.indexOfSpecialChem("nation") > 1) {
        cells[2].name.text = "${cells[2].name.text} (${AppServices.getCardColorHelper()
          .colorName(p.color)} cards give +${p.indexOfSpecialChem("nation")})"
      }
    }

    // Showing comes last, after every cell is filled; its completion runs
    // PlayerChemistryDialogAction kind 1.
    showWithSlide(dialog, backgroundView, duration = 200L) {
      PlayerChemistryDialogAction(this@PlayerChemistryDialog, 1).invoke()
    }
  }
}
