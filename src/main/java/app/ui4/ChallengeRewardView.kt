/*
 * A full-screen challenge-reward overlay that inflates its layout into itself and looks up its
 * views lazily on first use. Tapping the background or pressing the close button runs f, which
 * slides the dialog and background out together, and show slides them back in. The stage views
 * come as three-slot lists, so callers fill a stage by using the same index in each list.
 */
package app.ui4

import app.ui5.slideIn
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui5.setClickAction
import app.ui5.setPressScale
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RewardCover

class ChallengeRewardView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    private val background: View by lazy { findViewById(R.id.background) }
    val dialog: View by lazy { findViewById(R.id.dialog) }
    val closeButton: View by lazy { findViewById(R.id.close_button) }
    val name: TextView by lazy { findViewById(R.id.name) }
    val badge: ImageView by lazy { findViewById(R.id.badge) }
    val stagesImage: ImageView by lazy { findViewById(R.id.stages_image) }
    /**
     * All six lists are built in slot order 1 to 3, so an index refers to the same stage in the
     * descriptions, rings, labels, checkmarks, rewards and amounts.
     */
    val descriptions: List<TextView> by lazy { listOf(findViewById(R.id.description1), findViewById(R.id.description2), findViewById(R.id.description3)) }
    val progressRings: List<ProgressRing> by lazy { listOf(findViewById(R.id.progress_ring1), findViewById(R.id.progress_ring2), findViewById(R.id.progress_ring3)) }
    val progressLabels: List<TextView> by lazy { listOf(findViewById(R.id.progress1), findViewById(R.id.progress2), findViewById(R.id.progress3)) }
    val progressCheckmarks: List<ImageView> by lazy { listOf(findViewById(R.id.progress_checkmark1), findViewById(R.id.progress_checkmark2), findViewById(R.id.progress_checkmark3)) }
    val rewardCovers: List<RewardCover> by lazy { listOf(findViewById(R.id.reward_1), findViewById(R.id.reward_2), findViewById(R.id.reward_3)) }
    val rewardAmounts: List<TextView> by lazy { listOf(findViewById(R.id.amount1), findViewById(R.id.amount2), findViewById(R.id.amount3)) }

    init {
        // The layout is inflated before any click wiring, because each lazy lookup calls
        // findViewById on first access and needs the inflated children to be present.
        LayoutInflater.from(activity).inflate(R.layout.view_dialog_challenge_reward, this)

        background.setClickAction { f() }
        // Taps on the dialog itself run an empty action, while taps on the background close the
        // overlay.
        dialog.setClickAction { }
        closeButton.setPressScale(0.95f) { f() }
    }

    /**
     * This is the one close path: dismiss, the background and the close button all end here, and
     * the slide-out callback is empty.
     */
    fun f() {
        slideOut(this, dialog, background) { }
    }

    fun dismiss() = f()

    /** Slides the dialog in. */
    fun show() {
        slideIn(this, dialog, background) { }
    }
}
