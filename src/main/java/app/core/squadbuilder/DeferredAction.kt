/*
 * Packs several deferred UI and game actions into one function object. The constructor takes a
 * target and an integer kind, and invoke casts the target to the type that kind expects and runs
 * the matching branch. Kinds 0 to 3 look up and return a view from a fragment's root view. Kind 4
 * captures the screen into a square image, saves it, restores hidden controls and opens a share
 * chooser, and kind 5 rates the user's team on the current GaldeRex and navigates. Any other kind
 * returns a DraftLeague score. Several branches read and write the AppState and AppServices
 * singletons, so results depend on the screen name held in AppState.lastValue.
 */
package app.core.squadbuilder

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import app.backup2.ScreenshotFooter
import app.backup2.StatTracker
import app.callbacks.SbcFragment
import app.core.players.calculateFormationScore
import app.core.players.meanRatingDeviationAboveAverage
import app.draft.AppServices
import app.draft4.DraftLeague
import app.market.FragmentNavigator
import app.content.GaldeRex
import app.squad.SquadRepository
import app.match.ScoreComparator
import app.state.AppState
import app.state.PositionGroups
import app.trading.TradingFragment
import app.trading.TradingMenuFragment
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.realm.Player
import java.io.File
import java.io.FileOutputStream

/**
 * The target must match the type its kind expects; a mismatch throws ClassCastException inside
 * invoke, not at construction.
 */
class DeferredAction(private val target: Any, private val kind: Int) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> (target as SquadsFragment).getRootView().findViewById<View>(R.id.buildNewDraftButton)
        1 -> (target as SbcFragment).rootView.findViewById<RatingChemistryBar>(R.id.sbcBar)
        2 -> (target as TradingFragment).rootView.findViewById<View>(R.id.market_header_spinner)
        3 -> (target as TradingMenuFragment).rootView.findViewById<View>(R.id.playCupButton)
        4 -> {
            val footer = target as ScreenshotFooter
            val rootView = AppServices.getMainActivity().window.decorView.findViewById<View>(android.R.id.content)
            // Throws IllegalStateException until the content view has been laid out, because its
            // width and height feed createBitmap, which rejects a zero size.
            check(rootView.isLaidOut) { "View needs to be laid out before calling drawToBitmap()" }
            val screenshot = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(screenshot)
            // Translating by the negative scroll offset draws the scrolled-to region rather than
            // the view's origin.
            canvas.translate(-rootView.scrollX.toFloat(), -rootView.scrollY.toFloat())
            rootView.draw(canvas)

            // The square's side equals the screenshot height, and the capture is centred
            // horizontally: width 1080 and height 2220 give an x offset of (2220 - 1080) / 2 =
            // 570, with white on both sides. A capture wider than it is tall gets a negative
            // offset, and its sides are cropped.
            val square = Bitmap.createBitmap(screenshot.height, screenshot.height, Bitmap.Config.ARGB_8888)
            square.eraseColor(Color.WHITE)
            val squareCanvas = Canvas(square)
            squareCanvas.drawBitmap(
                screenshot,
                ((squareCanvas.width - screenshot.width) / 2).toFloat(),
                0f,
                Paint()
            )
            squareCanvas.setBitmap(null)


            // Each capture overwrites the same file name in a Screenshots folder in external
            // storage; mkdirs runs only when the folder is missing.
            val path = Environment.getExternalStorageDirectory().absolutePath + "/Screenshots"
            val folder = File(path)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val imgFile = File(path, "MyScreenshot.png")

            // The bitmap is written to the file and also inserted into the system media store. Any
            // exception here is printed, and the flow still goes on to restore controls and share.
            try {
                val outputStream = FileOutputStream(imgFile)
                square.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)
                MediaStore.Images.Media.insertImage(AppServices.getMainActivity().contentResolver, square, "", "")
                outputStream.flush()
                outputStream.close()
            } catch (io: Exception) {
                io.printStackTrace()
            }

            // After the capture, the footer image is hidden, and setInvisible(false) is applied to
            // the controls of the screen named by AppState.lastValue; any other screen name
            // restores nothing.
            footer.footerImage?.setInvisible(true)
            when (AppState.lastValue) {
                "SquadBuilder" -> AppServices.getSquadBuilderFragment().formationButton.setInvisible(false)
                "Draft" -> {
                    AppServices.getDraftFragment().getBenchButton().setInvisible(false)
                    AppServices.getDraftFragment().getBenchScrollView().setInvisible(false)
                }
                "SBC" -> {
                    (AppServices.getSbcFragment().conditionsButton as View).setInvisible(
                        AppState.draftController.isCompleted()
                    )
                    // Passing isCompleted and its negation sets exactly one of the two SBC buttons
                    // invisible: the conditions button when the draft controller is completed, the
                    // completed button otherwise.
                    AppServices.getSbcFragment().completedButton.setInvisible(!AppState.draftController.isCompleted())
                }
            }
            // getUriForFile throws IllegalArgumentException if the file lies outside the paths the
            // provider exposes.
            val uri = FileProvider.getUriForFile(
                AppServices.getMainActivity(),
                "com.jaldavan.madfut.provider",
                imgFile
            )

            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_SUBJECT, "")
            intent.putExtra(Intent.EXTRA_TEXT, "")
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // The saved message shows only if startActivity returns; with no app for ACTION_SEND,
            // the ActivityNotFoundException branch shows the other message.
            try {
                AppServices.getMainActivity().startActivity(intent)
                AppServices.getLoginDialog()
                    .show(string = "Screenshot saved to gallery")
            } catch (e: ActivityNotFoundException) {
                AppServices.getLoginDialog().show(string = "No App Available")
            }
            System.gc()
        }
        5 -> {
            val galdeRex = target as GaldeRex
            FragmentNavigator.logEvent("draft_cup_clicked_play")
            val currentGaldeRex: GaldeRex? = AppServices.getCurrentGaldeRex()


            // Chemistry, exhaustiveness, formation and squad come from AppState.playerPickModel
            // when the squad builder is enabled and from the draft fragment otherwise. In the
            // squad builder case exhaustiveness is fixed at 100, and a level missing from
            // chemistryByLevel counts as 0.
            val rewardPercentage =  if (SquadRepository.isSquadBuilderEnabled())
                AppState.playerPickModel.chemistry.value
            else AppServices.getDraftFragment().getRatingChemistry().chemistryValue
            val exhaustiveness = if (SquadRepository.isSquadBuilderEnabled()) 100
            else AppServices.getDraftFragment().chemistryByLevel[AppState.level] ?: 0

            val formation = if (SquadRepository.isSquadBuilderEnabled())
                AppState.playerPickModel.formation else AppServices.getDraftFragment().formation
            val squad = if (SquadRepository.isSquadBuilderEnabled()) AppState.playerPickModel.playerIds.map { Player.findByIdOrNew(it) } else AppServices.getDraftFragment().players()

            val stats = AppServices.getStats()
            // Help is refused when draft33Chem is at least 20 and either rewardPercentage is below
            // 20 or at least two cups are champions; otherwise help follows exhaustiveness >= 65.
            // Example: draft33Chem 25, rewardPercentage 30, one champion cup and exhaustiveness 70
            // give true.
            val shouldGetHelp = if (stats.getStat(StatTracker.StatType.draft33Chem) >= 20 && rewardPercentage < 20) false else
                if (stats.getStat(StatTracker.StatType.draft33Chem) >= 20 && AppServices.getDraftCupsHelper().cups.filter { it.isChampion }.size >= 2) false else
                    exhaustiveness >= 65

            // Throws if no current cup is set. needsHelp carries the help flag and guaranteedVictory
            // the guaranteed-victory flag.
            currentGaldeRex!!.needsHelp = shouldGetHelp
            // A guaranteed victory needs fewer than five draft cup games played and an
            // exhaustiveness of at least 65.
            currentGaldeRex.guaranteedVictory =
                stats.getStat(StatTracker.StatType.draftCupsGamesPlayed) < 5 && exhaustiveness >= 65

            Log.i("blah", "Needs help with draft cup: ${currentGaldeRex.needsHelp}, 33-chem drafts: ${stats.getStat(StatTracker.StatType.draft33Chem)}, time: $exhaustiveness. Guaranteed victory: ${currentGaldeRex.guaranteedVictory}, games played: ${stats.getStat(StatTracker.StatType.draftCupsGamesPlayed)}")

            val userTeam = currentGaldeRex.userTeam
            userTeam.formation = formation
            // The squad needs at least 18 players or subList throws; indices 0 to 10 start and 11
            // to 17 are the seven substitutes.
            userTeam.startingPlayers = squad.take(11)
            userTeam.substitutes = squad.subList(11, 18)

            val guaranteedVictory = currentGaldeRex.guaranteedVictory

            // Either flag pins the base to 33; only a game with neither flag uses the formation
            // score.
            val baseRating = if (guaranteedVictory || currentGaldeRex.needsHelp) 33f else calculateFormationScore(formation, userTeam.startingPlayers).toFloat()

            val averageRating = if (guaranteedVictory) {
                95f
            } else if (currentGaldeRex.needsHelp) {
                meanRatingDeviationAboveAverage(userTeam.substitutes.plus(userTeam.startingPlayers)).toFloat() + 2
            } else meanRatingDeviationAboveAverage(userTeam.substitutes.plus(userTeam.startingPlayers)).toFloat() + 0.5f

            // Only the closed ranges are lifted: 27 becomes 31 and 30 becomes 32, while 28.5
            // matches no range and is kept. Example: base 27, mean deviation 1.5 and no flags give
            // 31 + (1.5 + 0.5) = 33.
            val adjustedBaseRating = when (baseRating) {
                in 26f..28f -> 31f
                in 29f..30f -> 32f
                in 31f..32f -> 33f
                else -> baseRating
            }
            userTeam.rating = adjustedBaseRating + averageRating

            // Forward and back ratings are taken over substitutes and starters together, split by
            // PositionGroups.
            val starting11 = userTeam.substitutes.plus(userTeam.startingPlayers)
            val forwardRating = starting11.filter { it.position in PositionGroups.forwardsAndMidfield }
            userTeam.forwardRating = meanRatingDeviationAboveAverage(forwardRating).toFloat()
            val defenseRating = starting11.filter { it.position in PositionGroups.defensiveLine }

            userTeam.backRating = meanRatingDeviationAboveAverage(defenseRating).toFloat()

            Log.i("blah", "My Team: name=${userTeam.name}, overall=${userTeam.rating}," +
                    " starting11: ${userTeam.startingPlayers.map { it.name }}, " +
                    "subs: ${userTeam.substitutes.map { it.name }}")
            // This runs after the user team is fully rated, so the tier pass below sees its final
            // ratings. A guaranteed victory then sets currentTeam's rating to AppState.getLimit()
            // + 50.
            currentGaldeRex.fillEmptySquads()
            if (currentGaldeRex.guaranteedVictory) currentGaldeRex.currentTeam.rating = AppState.getLimit() + 50f
            val sortedForward = currentGaldeRex.teams.map { it.forwardRating }.sortedWith(naturalOrder<Float>())
            val sortedBack = currentGaldeRex.teams.map { it.backRating }.sortedWith(naturalOrder<Float>())
            // Five cut points split the sorted ratings into bands. With 10 teams, scaleFactor is 2
            // and the thresholds are 1, 3, 5, 7, 9, so a team at sorted index 4 gets band 2.
            val scaleFactor = currentGaldeRex.teams.size / 5f

            val thresholds = listOf(1.0, 2.0, 3.0, 4.0, 5.0).map { (it * scaleFactor - 1).toInt() }

            currentGaldeRex.teams.sortedWith(ScoreComparator())
                .forEach { team ->
                    val forwardIndex = sortedForward.indexOf(team.forwardRating)
                    val backIndex = sortedBack.indexOf(team.backRating)

                    team.tier = thresholds.indexOfFirst { forwardIndex <= it }
                    team.reserveCount = thresholds.indexOfFirst { backIndex <= it }
                }
            currentGaldeRex.hasPlayed = false
            AppServices.getSavedSquadsHelper().refreshSquads()
            // The target's label records the current screen name, with DraftSummary stored as
            // Draft.
            galdeRex.label = if (AppState.lastValue == "DraftSummary") "Draft" else AppState.lastValue
            FragmentNavigator.showFragment(6, "GaldeRexSquads")
            Unit
        }
        else -> {
            // Takes the first non-eliminated team in RatingDescComparator order whose score does
            // not exceed the pick state's count and returns that score, or 84 when no team
            // qualifies.
            val topTeams = (target as DraftLeague).activeTeams.filter { !it.isEliminated() }
                .sortedWith(DraftLeague.RatingDescComparator()).firstOrNull { it.score <= AppServices.getPickState().count }
            (topTeams?.score ?: 84f)
        }
    }
}
