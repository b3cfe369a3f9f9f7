/*
 * Resolves one deferred UI step, chosen by kind, against a single target object. The result is a
 * looked-up child view, a list of views, a serial descriptor, or Unit for pure side effects. Each
 * branch casts target to the one type it expects, so a kind paired with the wrong target throws
 * ClassCastException. Because the class is a zero-argument function, an instance can be built now
 * and run later. Kinds with no branch of their own, such as 1, 4, 6 and 18, reach the final branch
 * and are treated as CommentaryView lookups.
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
import app.callbacks.CodeQueueCallback
import app.draft.AppServices
import app.market.RandomIds
import app.screens.CommentaryView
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

@OptIn(InternalSerializationApi::class)
class ActionRunnerInternals(
    private val target: Any,
    private val kind: Int
) : () -> Any? {
    /**
     * Lookup branches return what findViewById returns, which is null when the id is not under
     * that root; side-effect branches end in Unit so that every branch yields a value.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (target as View).findViewById<View>(R.id.background)
            2 -> {
                val dialog = target as GiftCodeDialog
                KeyboardUtils.hideKeyboard(dialog.editText)
                // A null Editable reads as the empty string, which is then compared and sent like
                // any other entry.
                val enteredText = dialog.editText.text?.toString() ?: ""

                // If the entry matches the last redeemed code, the text only turns red; no request
                // is sent and the button is left as it was.
                if (enteredText == AppServices.codeRedeemer().lastRedeemed.code) {
                    dialog.editText.setTextColor(app.ui5.getColorCompat(R.color.red))
                } else {
                    // The label is hidden, the spinner shown and the blocking view made visible,
                    // so the dialog cannot be used again while the request is in progress.
                    dialog.submitButton.animateWobble()
                    dialog.submitButtonLabel.setInvisible(true)
                    dialog.submitButtonSpinner.setInvisible(false)
                    dialog.blockingView.setInvisible(false)

                    val redeemer = AppServices.codeRedeemer()
                    Log.i("blah", "Redeeming code $enteredText...")
                    // Without a signed-in user there is no user id to write under, so a banner is
                    // shown and the label, spinner and blocking view are put back to their idle
                    // state.
                    if (!AppServices.userInfo.isSignedIn()) {
                        AppServices.banner().show(string = "Please sign in to your account.")
                        dialog.submitButtonLabel.setInvisible(false)
                        dialog.submitButtonSpinner.setInvisible(true)
                        dialog.blockingView.setInvisible(true)
                    } else {
                        // A new 10-character id is stored on the redeemer and also written with
                        // the request, so a later response can be matched to this attempt.
                        val requestId = RandomIds.string(10)
                        redeemer.requestId = requestId
                        val data = mapOf(
                            "id" to requestId,
                            "code" to enteredText,
                            "timestamp" to FieldValue.serverTimestamp(),
                            "year" to 27
                        )
                        // The request is merged into the codesQueue document named by the user id,
                        // so each user has one entry that a new submission overwrites field by
                        // field; the server fills in the timestamp.
                        val task = AppState.getFirestore().collection("codesQueue")
                            .document(AppServices.userInfo.userId())
                            .set(data, SetOptions.merge())
                        val onQueued = CodeQueueCallback(1)
                        // Only success is listened for; CodeQueueCallback(1) receives the result
                        // of the write.
                        task.addOnSuccessListener { onQueued(it) }
                    }
                }
                Unit
            }

            3 -> {
                val view = target as DailyLoginView
                // Builds the names sevenDays1 to sevenDays7 and resolves each by resource name, so
                // the list holds the seven cells in day order.
                val names = Array(7) { "sevenDays${it + 1}" }
                val cells = ArrayList<DialogDailyLoginDayCell>(7)
                for (name in names) {
                    cells.add(view.findViewById<DialogDailyLoginDayCell>(idByName(name)))
                }
                cells
            }

            5 -> (target as ChoiceDialogView).findViewById<TextView>(R.id.titleLabel)
            7 -> (target as View).findViewById<ImageView>(R.id.rowBackground)
            8 -> {
                (target as ViewLookupAction).dismiss()
                Unit
            }

            9 -> (target as EvoResultView).findViewById<View>(R.id.background)
            10 -> (target as PreMatchDialogView).findViewById<TextView>(R.id.goButtonContainer)
            11 -> (target as View).findViewById<View>(R.id.backButton)
            12 -> {
                val dialog = target as RewardPromptView
                // When no rewarded ad is ready, a banner shows the ad load error with 2000L as its
                // first argument, and the button is left untouched.
                if (!AppServices.ads().isRewardedReady()) {
                    val banner = AppServices.banner()
                    AppServices.ads()
                    banner.show(2000L, AdManager.getAdLoadErrorMessage())
                } else {
                    // The button is disabled before the ad starts, so repeated taps cannot request
                    // a second rewarded ad.
                    dialog.shouldShowRewardedButton = true
                    dialog.rewardedButton.setInteractive(false)
                    dialog.rewardedButton.animateWobble()
                    AppServices.ads().showRewarded(AdRewardTrigger.melreNexDoubleRewards)
                }
                Unit
            }

            13 -> (target as View).findViewById<ImageView>(R.id.backButton)
            14 -> (target as View).findViewById<ImageView>(R.id.continueButton)
            // Re-enables the backdrop that PurchaseDialogView.dismiss turns off.
            15 -> {
                (target as PurchaseDialogView).backdrop.setInteractive(true)
                Unit
            }

            16 -> (target as View).findViewById<ConstraintLayout>(R.id.selectButton)
            17 -> (target as View).findViewById<ImageView>(R.id.endScreen)
            19 -> (target as View).findViewById<ImageView>(R.id.counterBackground)
            20 -> (target as View).findViewById<RewardCover>(R.id.rewardCover1)
            21 -> (target as ConfirmDialogView).findViewById<TextView>(R.id.noButton)
            22 -> (target as ClubLeagueView).findViewById<View>(R.id.background)
            23 -> {
                (target as ChallengeRewardView).dismiss()
                Unit
            }

            24 -> {
                (target as ZenneTecDialog).dismiss()
                Unit
            }

            25 -> {
                val wishlistView = target as WishlistView

                // Only fill the list the first time the view is shown
                if (!wishlistView.loaded) {
                    wishlistView.adapter.ids =
                        AppServices.wishlist().wishlistIds()
                    wishlistView.recyclerView.refresh()
                }
                // loaded is set after the check on every run, so later runs skip the reload even
                // if the wishlist has changed since.
                wishlistView.loaded = true
                Unit
            }

            26 -> (target as View).findViewById<TextView>(R.id.teamName)
            27 -> (target as View).findViewById<ImageView>(R.id.heroButton)
            28 -> {
                val serializer = target as ObjectSerializer<*>
                // Builds an OBJECT descriptor under the serial name kotlin.Unit and lets
                // ObjectDescriptorBuilder add its content for this serializer.
                buildSerialDescriptor(
                    "kotlin.Unit",
                    StructureKind.OBJECT,
                    builder = ObjectDescriptorBuilder(serializer, 2)
                )
            }

            else -> (target as CommentaryView).root().findViewById<View>(R.id.statSlideLabel)
        }
    }

}
