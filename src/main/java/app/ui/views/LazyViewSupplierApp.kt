package app.ui.views

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.fragments.ReportHackersFragment
import app.state.AppState
import app.ui2.BackHost
import app.ui2.PromotionsDialogView
import app.ui3.detachFromParent
import app.ui5.getViewId
import com.jaldavan.madfut.R

/**
 * The lazy lookups and actions the app's views hand on (kinds 2, 5, 7 and 18); the kinds only the
 * left-out copies build stay in LazyViewSupplierInternals.
 */
class LazyViewSupplier(
    val source: Any,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Each branch casts source to the type that kind expects, so a mismatched pair throws
        // ClassCastException. Any other kind falls to the kind 7 lookup.
        return when (kind) {
            // Detaches the view from its current parent. Returns Unit so the call still yields a
            // value.
            2 -> {
                (source as View).detachFromParent()
                Unit
            }
            // The ids run from emoji1 to emoji12, one for each index 0..11.
            5 -> {
                (source as BackHost).let { host ->
                    (0 until 12).map { i -> host.findViewById<ConstraintLayout?>("emoji${i + 1}".getViewId()) }
                }
            }
            18 -> {
                // Queues a report of the selected user under the reporter's id.
                val fragment = source as ReportHackersFragment
                // The document id is the reporter's user id. The payload holds only the reported
                // user's uid.
                val document = AppState.getFirestore().collection("reportsQueue").document(AppServices.authHelper.userId())
                val uid = fragment.selectedUser.uid
                document.set(mapOf("uid" to uid))
                // The banner is shown right after the write call, without waiting on its result.
                AppServices.messageBanner.show("Thank you!")
                Unit
            }
            else -> (source as PromotionsDialogView).findViewById<ImageView?>(R.id.greencard_image)
        }
    }
}
