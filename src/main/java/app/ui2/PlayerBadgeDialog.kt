/*
 * Shows a slide-in dialog with one badge's name and image. bind fills it from a name and either a
 * Badge or a bare badge name, and its buttons close the badges dialog or pass badgeName to
 * PlayerProfilePanel.handleBadgeSelect.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.badge.Badge
import app.state.AppState
import app.ui3.setClickCallback
import app.ui5.setImageOrResource
import app.ui3.setPressScaleAndAlpha
import app.ui3.showWithSlide
import app.ui3.slideTransition
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class PlayerBadgeDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * Set by bind and read when the set button is pressed, so bind must run before that tap.
     */
    var badgeName = ""
    val backgroundView: View by lazy { findViewById<View>(R.id.backgroundView) }
    val dialog: View by lazy { findViewById<View>(R.id.dialog) }
    val closeButton: View by lazy { findViewById<View>(R.id.closeButton) }
    val name: TextView by lazy { findViewById<TextView>(R.id.nameLabel) }
    val badge: ImageView by lazy { findViewById<ImageView>(R.id.badge) }
    val setButton: View by lazy { findViewById<View>(R.id.setButton) }

    init {
        // Inflation has to come before the callbacks below, because each lazy view is looked up
        // among the inflated children on first use.
        LayoutInflater.from(activity).inflate(R.layout.dialog_player_badge, this)

        backgroundView.setClickCallback {
            PlayersScreen.closeBadgesDialog()
        }
        closeButton.setPressScaleAndAlpha(0.95f) {
            PlayersScreen.closeBadgesDialog()
        }
        setButton.setPressScaleAndAlpha(0.98f) {
            PlayerProfilePanel.handleBadgeSelect(badgeName)
        }
    }


    fun show() {
        slideTransition(dialog, backgroundView, delay = 0, returning = false, callback = { App.onDialogClosed() })
    }


    fun bind(name: String, badgeName: String, badge: Badge?) {
        AppState.badgeChanged = false
        this.badgeName = badgeName
        this.name.text = name.uppercase()

        // A known badge uses its key with _large appended, so key gold gives gold_large; with a
        // null badge, badgeName itself is the resource name.
        this.badge.setImageOrResource(when {
            badge != null -> res.getViewId(badge.key + "_large")
            else -> res.getViewId(badgeName)
        })

        showWithSlide(this, dialog, backgroundView)
    }
}
