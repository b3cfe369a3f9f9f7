/*
 * A slide-in dialog holding a three-column grid of player cards, fed by a PlayerCardAdapter and
 * closed by a background tap or the close button. Building an instance sets the shared active
 * flag, inflates the layout and sets up the grid, which starts with loading text. dismiss tells
 * the online Duos channel to stop the trading outline animation and then slides the dialog out.
 */
package app.ui4

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.ui2.PlayerCardAdapter
import app.ui5.setClickAction
import app.ui5.setInteractive
import app.ui5.setPressScale
import app.ui5.showLoadingText
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.realm.Player

class PlayerPickerView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val background by lazy { findViewById<View>(R.id.player_picker_view_background) }
    val dialog by lazy { findViewById<View>(R.id.player_picker_view_dialog) }
    val recyclerView by lazy { findViewById<RecyclerView>(R.id.player_picker_view_recycler_view) }
    val closeButton by lazy { findViewById<View>(R.id.player_picker_view_close_button) }
    val adapter by lazy { PlayerCardAdapter() }
    var loaded: Boolean = false
    var players: List<Player> = emptyList()
    var ids: List<String> = emptyList()

    init {
        // The companion flag is set before inflation, as soon as any instance is built, and all
        // instances share it. Nothing in this class sets it back to false.
        active = true
        LayoutInflater.from(activity).inflate(R.layout.player_picker_view, this)

        background.setClickAction { dismiss() }
        closeButton.setPressScale(onRelease = { dismiss() })
        recyclerView.layoutManager = GridLayoutManager(AppServices.getMainActivity(), 3)
        // Keeps up to 20 off-screen item views ready for rebinding and turns on a high-quality
        // drawing cache for the grid.
        recyclerView.setItemViewCacheSize(20)
        recyclerView.isDrawingCacheEnabled = true
        recyclerView.drawingCacheQuality =  View.DRAWING_CACHE_QUALITY_HIGH
        recyclerView.adapter = adapter
        recyclerView.showLoadingText(10)
    }

    /**
     * The background is disabled so another outside tap cannot start a second slide-out. The
     * outline stop message is sent at once; the view stays attached so the grid can be shown again.
     */
    fun dismiss() {
        background.setInteractive(false)
        AppServices.onlineMessagesHelper.sendMessage(DuosMessageListener.MessageHeader.tradingStopAnimatingOutline, null)
        slideOut(this, dialog, background)
    }

    companion object {
        var active = false
    }
}
