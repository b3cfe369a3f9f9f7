/*
 * Presents a dismissible dialog with a three-column grid of player cards fed by
 * PlayerCardAdapter2. Construction sets the companion flag, inflates the layout, and makes both
 * the background and the close button call hide. hide disables background touches, tells the
 * online messages helper to stop the trading outline animation, and slides the dialog out while
 * keeping the view attached.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.adapters.PlayerCardAdapter2
import app.online2.OnlineGameHandler
import app.ui3.addSpacing
import app.ui3.setOnClick
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTouchEnabled
import app.ui3.slideRightDialog
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

class PlayerGridView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    var ids: List<String> = emptyList()
    var players: List<Player> = emptyList()
    var loaded = false

    val backgroundView by lazy { findViewById<View>(R.id.background) }
    val dialog by lazy { findViewById<View>(R.id.dialog) }
    val closeButton by lazy { findViewById<View>(R.id.xButton) }
    val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    val adapter by lazy {
        PlayerCardAdapter2()
    }

    companion object {
        /**
         * Set on the first construction and never cleared in this class.
         */
        var initialized = false
    }

    init {
        initialized = true
        // Inflation has to come before the lazy lookups used below, because they search this
        // view's children.
        LayoutInflater.from(activity).inflate(R.layout.dialog_player_grid, this)
        backgroundView.setOnClick { hide() }
        closeButton.setPressScaleAndAlpha(0.95f) { hide() }
        recyclerView.apply {
            layoutManager = GridLayoutManager(AppServices.activity, 3)
            // Keeps up to 20 off-screen card views ready for reuse while scrolling.
            setItemViewCacheSize(20)
            isDrawingCacheEnabled = true
            drawingCacheQuality = DRAWING_CACHE_QUALITY_HIGH
            adapter = this@PlayerGridView.adapter
            addSpacing(10)
        }
    }

    fun hide() {
        // Disabled first, so another tap on the background cannot start hide again while the
        // slide-out runs.
        backgroundView.setTouchEnabled(false)
        AppServices.onlineMessagesHelper.send(OnlineGameHandler.MessageHeader.tradingStopAnimatingOutline, null)
        slideRightDialog(dialog, backgroundView, removeView = false) {
        }
    }
}
