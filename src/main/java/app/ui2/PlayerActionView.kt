/*
 * A player detail dialog that inflates player_dialog, binds a Player to a large card, and shows or
 * hides its quick sell, fatal, evo, like and vote controls by game mode and player data.
 * showPlayer stores the player and the optional recycler cell, fills labels from PlayerCache, the
 * quick sell price and the market like counts, then fades the close button in and slides the
 * dialog in, running SquadCallback at the end. hideDialog turns off touch on every control and
 * slides the dialog out. Each child view is fetched by a lazy lookup action on first access, after
 * init has inflated the layout.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.adapters.PlayerCardAdapter
import app.util.RandomUtils
import app.lookup.PlayerLookup
import app.model.AnimationType
import app.state.AppState
import app.state.GameMode
import app.squad.PlayerCache
import app.squad.SquadCallback
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.runOnGlobalLayout
import app.ui3.setClickCallback
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import app.ui3.slideTransition
import app.util.toIntOrDefault
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.realm.Player

class PlayerActionView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * The cell the dialog was opened from, or null; while it is null the quick sell button stays
     * hidden.
     */
    var recyclerViewCell : PlayerCardAdapter.CardViewHolder? = null
    val backgroundView : View by lazy { FavoritesFragment(this, 2)() as View }
    val dialog : View by lazy { ViewSupplier(this, 0)() as View }
    val closeButton : View by lazy { ViewSupplier2(this, 0)() as View }
    val card : CardBig by lazy { FavoritesFragment(this, 1)() as CardBig }
    val quickSellButton : View by lazy { ScreenView(this, 1)() as View }
    val quickSellCount : TextView by lazy { ViewSupplier(this, 1)() as TextView }
    val quickSellPrice : TextView by lazy { ActionHandler(this, 1)() as TextView }
    val fatalButton : TextView by lazy { ViewSupplier2(this, 1)() as TextView }
    val fatalIconLimitLabel : TextView by lazy { ScreenView(this, 2)() as TextView }
    val likeButton : View by lazy { ViewSupplier(this, 2)() as View }
    val likeButtonLabel : TextView by lazy { FavoritesFragment(this, 3)() as TextView }
    val evoButton : View by lazy { ScreenView(this, 3)() as View }
    val explosion : ImageView by lazy { ViewSupplier(this, 3)() as ImageView }
    val alreadyVoted : TextView by lazy { ActionHandler(this, 3)() as TextView }

    /**
     * A placeholder until showPlayer assigns the player on display.
     */
    var player : Player = Player()

    init {

        LayoutInflater.from(activity).inflate(R.layout.player_dialog, this)

        // Defers ViewSupplier2 mode 3 until a global layout pass has run.
        runOnGlobalLayout(ViewSupplier2(this, 3))

        backgroundView.setClickCallback(FavoritesFragment(this, 4))
        closeButton.setPressScaleAndAlpha(0.95f, onClick = ScreenView(this, 4))
        quickSellButton.setPressScaleAndAlpha(0.95f, onClick = ViewSupplier(this, 4))
        fatalButton.setPressScaleAndAlpha(0.95f, onClick = FavoritesFragment(this, 0))
        evoButton.setPressScaleAndAlpha(0.95f, onClick = ScreenView(this, 0))
        likeButton.setPressScaleAndAlpha(0.95f, onClick = ActionHandler(this, 0))

    }

    /**
     * For example, flags 2 or 3 pass a null cell, which hides quick sell, while flags 0 or 1 keep
     * the given cell.
     */
    companion object {

        // Bit 2 of flags drops the recycler cell.
        @JvmStatic fun showPlayerDefault(view : PlayerActionView, player: Player, recyclerViewCell: PlayerCardAdapter.CardViewHolder?, flags: Int) = view.showPlayer(player,
            if ((flags and 2) != 0) null else recyclerViewCell,
            AnimationType.slide
        )
    }

    /**
     * Touch is turned off on every control first, so nothing reacts while the close button fades
     * and the dialog slides out; showPlayer directly turns touch back on only for the background.
     */
    fun hideDialog(animationType: AnimationType) {
        quickSellButton.setTouchEnabled(false)
        likeButton.setTouchEnabled(false)
        evoButton.setTouchEnabled(false)
        fatalButton.setTouchEnabled(false)
        closeButton.setTouchEnabled(false)
        backgroundView.setTouchEnabled(false)
        fadeAlphaTo(closeButton, 200)
        slideTransition(this, dialog, backgroundView, instant = false, type = animationType, onEnd = ViewSupplier2(this, 2))
    }

    fun showPlayer(player: Player, recyclerViewCell: PlayerCardAdapter.CardViewHolder?, animationType: AnimationType) {

        AppState.flagN = false
        this.player = player
        this.recyclerViewCell = recyclerViewCell

        backgroundView.setTouchEnabled(true)
        card.bindPlayer(player,false)

        fatalButton.setInvisible(AppState.mode!=GameMode.melreNex)
        // The limit label shows only in melreNex, only for special league players, and not when
        // iconLimit is 11.
        fatalIconLimitLabel.setInvisible(AppState.mode!=GameMode.melreNex || !player.isSpecialLeague || AppServices.teldeRixHelper.settings.iconLimit==11)
        fatalIconLimitLabel.text = "MAX. ${AppServices.teldeRixHelper.settings.iconLimit} ICONS IN SQUAD"
        evoButton.setInvisible(AppState.mode!=GameMode.evo)

        // Quick sell shows only outside latestPlayers, packOpener and evo, with a cell present,
        // the player not flagged isNotInMap, and a cached count above zero.
        quickSellButton.setInvisible(AppState.mode==GameMode.latestPlayers || AppState.mode==GameMode.packOpener || AppState.mode==GameMode.evo || recyclerViewCell == null || player.isNotInMap || PlayerLookup.entryFor(player, PlayerCache.counts).count <= 0)
        quickSellCount.text = PlayerCache.counts[player.id]?.count.toString()
        quickSellPrice.text = RandomUtils.formatNumber(AppServices.draftCupsHelper.quickSellPrice(player))
        card.shimmerFrame?.alpha = 0f

        // Stored like counts have the form "likes,dislikes".
        val marketHelper = AppServices.marketHelper
        val playerId = player.id
        val likeEntry = marketHelper.likeCounts[playerId]
        // For example, the entry "12,3" gives 12 likes and no entry gives 0; an entry without a
        // comma throws on parts[1].
        val likes = if (likeEntry == null) {
            Pair(0, 0)
        } else {
            val parts = likeEntry.split(",")
            Pair(toIntOrDefault(0, parts[0]), toIntOrDefault(0, parts[1]))
        }
        val likeCount = likes.first
        // A true vote shows at least 1, so a stored count of 0 displays 1, while a count of 7
        // stays 7.
        likeButtonLabel.text = RandomUtils.formatNumber(if (AppServices.marketHelper.votes[player.id] == true) Math.max(likeCount, 1) else likeCount)
        likeButton.setInvisible(AppState.mode==GameMode.melreNex)
        // Any recorded vote, true or false, shows the label, except in melreNex.
        alreadyVoted.setInvisible(AppServices.marketHelper.votes[player.id] == null || AppState.mode==GameMode.melreNex)

        // The close button fades back in after a 200 delay, reversing the fade in hideDialog.
        fadeAlpha(closeButton, 200, 200, rotate = true)
        // SquadCallback mode 2, holding this view and the player, runs when the slide-in ends.
        showWithSlide(this, dialog, backgroundView, type = animationType, onEnd = SquadCallback(2, this, player))

    }

}
