/*
 * Dialog that summarizes a formation's chemistry. showFormation stores the players and the arrow
 * image and decides whether the tutorial text shows. It then builds nation, club and league score
 * entries sorted by score and hands them to ChemistryAdapter with one special-chemistry player per
 * colour before sliding in. dismiss rotates the arrow back to 0 and slides out. The tutorial
 * button toggles the tutorial text.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.player.utils.buildFormationMaps
import app.ui3.RecyclerUtils
import app.ui3.rotateView
import app.ui3.isHidden
import app.ui3.setInvisible
import app.ui3.setClickCallback
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import app.ui3.slideTransition
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

class SquadTutorialView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    var players: List<Player> = emptyList()
    var arrowImage: ImageView? = null

    companion object {
        const val defaultIndex = 0
    }

    val background: View by lazy { findViewById(R.id.squad_tutorial_background) }

    val dialog: View by lazy { findViewById(R.id.squad_tutorial_dialog) }

    val closeButton: ImageView by lazy { findViewById(R.id.squad_tutorial_close_button) }

    val recyclerView: RecyclerView by lazy { findViewById(R.id.squad_tutorial_recyclerview) }

    val tutorialScrollView: ScrollView by lazy { findViewById(R.id.squad_tutorial_scrollview) }

    val tutorialButton: ImageView by lazy { findViewById(R.id.squad_tutorial_button) }

    val adapter: ChemistryAdapter by lazy { ChemistryAdapter() }

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_squad_tutorial, this)
        background.setClickCallback { dismiss() }
        closeButton.setPressScaleAndAlpha(0.95f) { dismiss() }
        tutorialButton.setPressScaleAndAlpha(0.95f) {
            tutorialScrollView.setInvisible(!tutorialScrollView.isHidden)
        }
        with(recyclerView) {
            // A single-column grid, which lays the items out as a plain list.
            layoutManager = GridLayoutManager(AppServices.getMainActivity(), 1)
            adapter = this@SquadTutorialView.adapter
            RecyclerUtils.applyItemSpacing(this, 5)
        }
    }

    fun dismiss() {
        background.setTouchEnabled(false)
        // The arrow rotates back only when showFormation received one.
        arrowImage?.let { arrow ->
            rotateView(arrow, 0.0f, 200, null, 0x10)
        }
        slideTransition(this, dialog, background, null, 200L, false, null, null, 116)
    }

    fun showFormation(players: ArrayList<Player>, formation: String, arrowImage: ImageView?) {
        this.players = players
        this.arrowImage = arrowImage
        recyclerView.setInvisible(false)
        // The tutorial is hidden once any player has a non-empty id. With an empty list or only
        // empty ids, the tutorial shows and the button below is hidden.
        val hasValidPlayer = players.isNotEmpty() && players.any { !it.isIdEmpty() }
        tutorialScrollView.setInvisible(hasValidPlayer)
        // The button shows only while the tutorial text is hidden, so it can bring the text back.
        tutorialButton.setInvisible(!tutorialScrollView.isHidden)
        // Each of the three maps pairs an Int id with a score; the first is tagged nation, the
        // second club, the third league.
        val formationMaps = buildFormationMaps(formation, players)
        val allSpecials = mutableListOf<Triple<String, Int, Int>>()
        for ((name, score) in formationMaps.first) {
            allSpecials += Triple("nation", name, score)
        }
        for ((name, score) in formationMaps.second) {
            allSpecials += Triple("club", name, score)
        }
        for ((name, score) in formationMaps.third) {
            allSpecials += Triple("league", name, score)
        }
        // Sorts by score across all three kinds: a club at 5 comes before a nation at 3. The sort
        // is stable, so ties keep the nation, club, league order.
        allSpecials.sortWith(compareByDescending { it.third })
        adapter.chemistryTriples = allSpecials
        val playersWithSpecial = players.filter { it.specialChem.isNotEmpty() }
        // Keeps the first special-chemistry player of each colour.
        adapter.specialChemPlayers = playersWithSpecial.distinctBy { it.color }
        adapter.notifyDataSetChanged()
        showWithSlide(20, 200L, null, this, dialog, background, null,
            { })
    }

}
