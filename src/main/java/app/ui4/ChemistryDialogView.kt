/*
 * A full-screen chemistry dialog inflated from chemistry_dialog, with three cells for club, league
 * and nation, in that order. bindPlayer fills each cell's name and large logo. It then either
 * marks every cell out of position or draws chemistry markers from the squad's formation maps,
 * applying name and icon overrides for special clubs and icon leagues. Only after that does it
 * slide the dialog in. hide turns touch off and slides the dialog out, and a tap on the
 * background, or a press on the close button, calls it.
 */
package app.ui4

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.draft.AppServices
import app.state.ScreenMetrics
import app.text.ImageLoader
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.setClickActionWithView
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setTextColorValue
import app.ui5.slideIn
import app.ui5.slideOut
import app.core.ads.ChemistryCalculator
import app.core.players.buildFormationMaps
import app.sbc.TeamNames
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.dialogs.CellIndividualChemistry
import com.jaldavan.madfut.realm.Player

class ChemistryDialogView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * These lookups are first used in init, after the inflate call, so they resolve against the
     * inflated layout.
     */
    val backgroundView by lazy { findViewById<View>(R.id.chemistry_dialog_background) }
    val dialog by lazy { findViewById<View>(R.id.chemistry_dialog_dialog) }
    val closeButton by lazy { findViewById<ImageView>(R.id.chemistry_dialog_close_button) }
    /**
     * Cell order is fixed: index 0 is the club, 1 the league and 2 the nation. The when blocks and
     * marker calls in bindPlayer depend on this order.
     */
    val cells: List<CellIndividualChemistry> by lazy {
        listOf(
            findViewById(R.id.cell1),
            findViewById(R.id.cell2),
            findViewById(R.id.cell3)
        )
    }

    init {
        LayoutInflater.from(activity).inflate(R.layout.chemistry_dialog, this)
        (dialog.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, ScreenMetrics.rowCount)
        backgroundView.setClickActionWithView {
            hide()
        }
        // The dialog itself gets an empty click action, so a tap on it does nothing of its own,
        // while a tap on the background hides it.
        dialog.setClickActionWithView {
        }
        closeButton.setPressScale(0.95f) { hide() }
    }

    fun hide() {
        // Touch is turned off on both views before the 150 ms slide-out starts, so taps during the
        // animation don't reach them.
        backgroundView.setInteractive(false)
        dialog.setInteractive(false)
        slideOut(this, dialog, backgroundView, null, 150L, false)
    }

    fun bindPlayer(player: Player, players: ArrayList<Player>?, formation: String) {
        // players must not be null, or the !! throws. buildFormationMaps gives the nation, club
        // and league maps in that order, and the chemistry counts below are read from them by the
        // player's ids.
        val (nationLevels, clubLevels, leagueLevels) = buildFormationMaps(formation, players!!)
        for ((index, cell) in cells.withIndex()) {
            // Set team names for the club/league/nation
            cell.name.setText(
                when (index) {
                    // Names are looked up by keys such as "club_" plus the id, and a missing entry
                    // shows "ERROR". With exactly three cells, the else branches are not reached.
                    0 -> TeamNames.names["club_" + player.clubId]
                    1 -> TeamNames.names["league_" + player.leagueId]
                    2 -> TeamNames.names["nation_" + player.nationId]
                    else -> TODO()
                } ?: "ERROR"
            )
            // Set the large logo for the club/league/nation
            val logoId = when (index) {
                0 -> ResourceUtils.findDrawableId("club_large_" + player.clubId)
                1 -> ResourceUtils.findDrawableId("league_large_" + player.leagueId)
                2 -> ResourceUtils.findDrawableId("nation_large_" + player.nationId)
                else -> TODO()
            }
            // When no drawable matches the key, null is passed to setImageOrResource.
            cell.icon.setImageOrResource(logoId?.let { AppUtils.getLogoResource(it) })
        }

        // Out of position: every cell loses its markers, shows "Out of Position" in the
        // not-alternative colour, and gets the zero-total chemistry icon.
        if (player.isNotAltPositionOf()) {
            cells.forEach { cell ->
                cell.markers.forEach { marker -> marker.setImageOrResource(0) }
                cell.fullChemLabel.setInvisible(false)
                cell.fullChemLabel.setTextColorValue(ContextCompat.getColor(context, R.color.color_buttonPlayerCatNotAlternative))
                cell.fullChemLabel.text = "Out of Position"
                ImageLoader.loadResource("new_chemistry_dialog_total_0", cell.chemistryIcon)
            }
        } else {
            AppServices.chemistryHelper()
            // The level passed for each cell is the count stored under the player's id in the
            // matching map, or 0 when that id has no entry.
            ChemistryCalculator.updateChemistryMarkers(
                cells[0].markers,
                cells[0].chemistryIcon,
                "club",
                clubLevels[player.clubId] ?: 0
            )
            AppServices.chemistryHelper()
            ChemistryCalculator.updateChemistryMarkers(
                cells[1].markers,
                cells[1].chemistryIcon,
                "league",
                leagueLevels[player.leagueId] ?: 0
            )
            AppServices.chemistryHelper()
            ChemistryCalculator.updateChemistryMarkers(
                cells[2].markers,
                cells[2].chemistryIcon,
                "nation",
                nationLevels[player.nationId] ?: 0
            )
            // The full-chemistry label is hidden on every cell first, so only the special cases
            // below reveal it.
            cells.forEach { cell ->
                cell.fullChemLabel.setInvisible(true)
                cell.fullChemLabel.setTextColorValue(Color.WHITE)
                cell.fullChemLabel.text = "Automatically Full Chemistry"
            }
            when {
                // The special-club case is checked first. A player who has both a special club id
                // and an icon league therefore gets only the club override. Club id 114605 shows
                // "Heroes (Club)", and any other special id shows "Hall of FUT (Club)".
                player.isSpecialClubId -> {
                    cells[0].name.text =
                        if (player.clubId == 114605) "Heroes (Club)" else "Hall of FUT (Club)"
                    cells[0].markers.forEach { marker -> marker.setImageOrResource(0) }
                    cells[0].chemistryIcon.setImageOrResource(ResourceUtils.getDrawableId("new_chemistry_dialog_total_3"))
                    cells[0].fullChemLabel.setInvisible(false)
                }
                // Icon players get both their club and league cells forced to the full-total icon,
                // with markers cleared.
                player.isIconLeague -> {
                    cells[0].name.text = "Icons (Club)"
                    cells[0].markers.forEach { marker -> marker.setImageOrResource(0) }
                    cells[0].chemistryIcon.setImageOrResource(ResourceUtils.getDrawableId("new_chemistry_dialog_total_3"))
                    cells[0].fullChemLabel.setInvisible(false)
                    cells[1].name.text = "Icons (League)"
                    cells[1].markers.forEach { marker -> marker.setImageOrResource(0) }
                    cells[1].chemistryIcon.setImageOrResource(ResourceUtils.getDrawableId("new_chemistry_dialog_total_3"))
                    cells[1].fullChemLabel.setInvisible(false)
                }
            }
            // The suffix is appended to whatever name is set by now, including the override names.
            // A level of 1 or less adds nothing, while a level of 2 appends " (<colour name> cards
            // give +2)".
            if (player.getChemLevel("club") > 1) {
                cells[0].name.text = cells[0].name.text.toString() + " (${AppServices.chemistryHelper.colorName(player.color)} cards give +${player.getChemLevel("club")})"
            }
            if (player.getChemLevel("league") > 1) {
                cells[1].name.text = cells[1].name.text.toString() + " (${AppServices.chemistryHelper.colorName(player.color)} cards give +${player.getChemLevel("league")})"
            }
            if (player.getChemLevel("nation") > 1) {
                cells[2].name.text = cells[2].name.text.toString() + " (${AppServices.chemistryHelper.colorName(player.color)} cards give +${player.getChemLevel("nation")})"
            }
        }

        // The dialog slides in over 200 ms, only after every cell has been filled.
        slideIn(this, dialog, backgroundView, slideDuration = 200L) { }
    }

    /** The tapped (blinking) card's chemistry in its squad, as the draft screen's card tap shows it. */
    fun showFormationWithPlayer(player: Player, players: ArrayList<Player>?, formation: String) = bindPlayer(player, players, formation)
}
