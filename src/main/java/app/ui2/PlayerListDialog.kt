/*
 * A slide-in dialog that lists friends taken from the online invites helper. refresh loads the
 * adapter, blocks menu interaction and slides the dialog in. hide is called by the backdrop and
 * the close button; it slides the dialog out and restores menu interaction only when the
 * transition finishes. Each refresh therefore needs a later hide, or the menu stays blocked.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.adapters.SimpleFriendsAdapter
import app.state.AppState
import app.ui3.setClickHandler
import app.ui3.setPressScaleAndAlpha
import app.ui3.showWithSlide
import app.ui3.slideTransition
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class PlayerListDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val background: View by lazy { findViewById(R.id.backdrop) }
    val dialog: View by lazy { findViewById(R.id.dialog) }
    val listView: ListView by lazy { findViewById(R.id.listView) }
    val closeButton: View by lazy { findViewById(R.id.closeButton) }
    val adapter: SimpleFriendsAdapter by lazy { SimpleFriendsAdapter() }

    init {
        // Inflation must come before the first use of the lazy views on the next lines, or their
        // lookups would find nothing.
        LayoutInflater.from(activity).inflate(R.layout.player_list_dialog, this)
        background.setClickHandler { hide() }
        val scaleStartOffset = 0.95f
        closeButton.setPressScaleAndAlpha(scaleStartOffset) { hide() }
        listView.adapter = adapter
    }

    fun hide() {
        slideTransition(this, dialog, background, null, 0L, false, null, { AppState.menuInteractive = true }, 60)
    }

    fun refresh() {
        AppState.menuInteractive = false
        val adapter = this.adapter
        adapter.items = AppServices.onlineInvitesHelper.allFriends
        adapter.notifyDataSetChanged()
        showWithSlide(92, 0L, null, this, dialog, background, null, null)
    }
}
