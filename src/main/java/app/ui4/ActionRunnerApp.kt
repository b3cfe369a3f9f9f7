/*
 * Runs one UI step on the captured target, picked by kind, when the function is called. Kinds 1
 * and 6 look up a view and return it, or null when the id is absent. Kind 4 dismisses the draft
 * cups menu and kind 18 calls setGone(true) on it. Both return Unit. The target is cast to the
 * type its kind expects, so a mismatch throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui4

import app.ui5.KeyboardUtils
import app.ui5.ResourceUtils
import app.ui2.RewardPromptView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.backup2.AdManager
import app.draft.AppServices
import app.state.RewardTrigger as AdRewardTrigger
import app.state.AppState
import app.ui5.animateWobble
import app.ui5.getColorCompat
import app.ui5.KeyboardUtils.hideKeyboard
import app.ui5.ResourceUtils.idByName
import app.ui5.refresh
import app.ui5.setGone
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.DialogDailyLoginDayCell
import com.jaldavan.madfut.customViews.RewardCover
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Dispatches on kind like ViewFinder. The else branch takes every kind above 28. Kind 28 calls
 * kotlinx.serialization internal API, which is why the file-level suppressions and the opt-in are
 * there.
 */
@OptIn(InternalSerializationApi::class)
class ActionRunner(
    private val target: Any,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        // Kinds other than 1, 4, 6 and 18 do nothing and return Unit.
        return when (kind) {
            1 -> (target as BadgeDialog).findViewById<View>(R.id.background)
            4 -> {
                (target as DraftCupsMenu).dismiss()
                // The branch ends with Unit so it yields Unit whatever dismiss returns.
                Unit
            }

            // The close button is searched for in the target view's own subtree.
            6 -> (target as View).findViewById<ImageView>(R.id.closeButton1)
            18 -> {
                (target as DraftCupsMenu).setGone(true)
                Unit
            }

            else -> Unit
        }
    }

}
