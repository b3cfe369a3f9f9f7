/*
 * Kind 1 saves a downloaded bitmap as a PNG in app-private storage. For small images whose color
 * matches one of the latest players, it then refreshes the main menu's latest cards. Any other
 * kind toggles an opponent's favorite status and updates the star icon and both friend lists. The
 * constructors store the per-case inputs in payload and source. Every branch returns Unit.
 */
package app.heartbeat

import android.graphics.Bitmap
import android.util.Log
import android.widget.ImageView
import app.draft.AppServices
import app.adapters.TradingFriendsAdapter
import app.bonus.OpponentInfo
import app.backup2.LatestCards
import app.ui3.ImageViewHelper
import card.images.CardImageCache
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * The public constructors fix kind: 1 for the image cache and 2 for the friends adapter (the
 * heartbeat branch is ImageTaskFunctionInternals). The adapter and cache arguments are not kept.
 */
class ImageTaskFunction private constructor(val kind: Int, val payload: Any?, val source: Any?) : (Any?) -> Any? {
    constructor(adapter: TradingFriendsAdapter, source: OpponentInfo, payload: ImageView) : this(2, payload, source)

    /**
     * Here source is a color, compared after saving against the colors of the latest players.
     */
    constructor(payload: String, cache: CardImageCache, source: String) : this(1, payload, source)

    override fun invoke(arg: Any?): Any? = when (kind) {
        1 -> {
            val fileName = payload as String
            val color = source as String
            // A null bitmap skips compression, but the file is still opened, so a file of that
            // name is left empty.
            val bitmap = arg as Bitmap?
            Log.d("blah", "onResourceReady: Downloaded $fileName ${bitmap?.width} ${bitmap?.height}")
            var stream: FileOutputStream? = null

            // Called from the finally block, so it runs after a successful write and after a
            // caught failure alike; a failed save still reaches the refresh check.
            fun afterSave() {
                Log.d("blah", "Saved $fileName to internal storage")
                // Only names containing "_small" lead to the latest-cards refresh.
                if (fileName.contains("_small")) {
                    AppServices.refreshLatestCards()
                    val threeLatestPlayers = LatestCards.players()
                    val colors = threeLatestPlayers.map { player -> player.color }
                    if (colors.contains(color)) {
                        val mainMenu = AppServices.mainMenuFragment
                        if (mainMenu != null && mainMenu.restored) {
                            mainMenu.updateLatestCards(true)
                        }
                    }
                }
                // The stream stays null when openFileOutput threw, so there is then nothing to
                // close.
                stream?.close()
            }

            try {
                // Mode 0 is Context.MODE_PRIVATE, which creates or truncates the file in the app's
                // private files directory.
                stream = AppServices.mainActivity.openFileOutput(fileName, 0)
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, stream)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                Log.d("blah", "saveImageToStorage: File $fileName not found. " + Unit)
            } catch (e: IOException) {
                e.printStackTrace()
                Log.d("blah", "saveImageToStorage: io exception. " + Unit)
            } finally {
                afterSave()
            }
            Unit
        }
        else -> {
            val opponent = source as OpponentInfo
            val starView = payload as ImageView
            // An opponent already in the list gets an empty star and the squads selection is
            // cleared; otherwise it gets a filled star.
            if (opponent.isInOpponentList) {
                ImageViewHelper.setImageOrResource(starView, app.ui3.StringUtils.getDrawableId("trading_friends_ic_star_empty"))
                AppServices.onlineInvitesHelper.removeFavorite(opponent)
                val friends = AppServices.squadsHelper
                if (friends != null) {
                    friends.clearSelection(true)
                }
            } else {
                ImageViewHelper.setImageOrResource(starView, app.ui3.StringUtils.getDrawableId("trading_friends_ic_star"))
                AppServices.onlineInvitesHelper.addFavorite(opponent)
            }
            // Both adapters are refreshed after either branch; a missing helper or adapter is
            // skipped.
            val recentHolder = AppServices.squadsHelper
            if (recentHolder != null) {
                recentHolder.recentAdapter?.notifyDataSetChanged()
            }
            val favoritesHolder = AppServices.squadsHelper
            if (favoritesHolder != null) {
                favoritesHolder.favoritesAdapter?.notifyDataSetChanged()
            }
            Unit
        }
    }
}
