/*
 * Serves as a zero-argument callback for RedeemCodeView chosen by index. Indexes 0, 3, 4 and the
 * else branch return the background, progress bar, reward cover and dialog views. Index 1 copies
 * the redeemed code text to the clipboard, and index 2 scales the text sizes to the dialog's
 * height.
 */
package app.ui2

import android.content.ClipData
import android.content.ClipboardManager
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import app.draft.AppServices
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class DialogViewLookup(val owner: RedeemCodeView, val index: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> return owner.findViewById<View>(R.id.background)
            1 -> {
                (
                        AppServices.getMainActivity().getSystemService("clipboard") as ClipboardManager
                        ).setPrimaryClip(
                        ClipData.newPlainText(
                            "label",
                            AppServices.getCodesHelper().redeemedCode.text
                        )
                    )
            }

            2 -> {
                // Sizes are raw pixels taken from the laid-out dialog height, so this only works
                // after layout. For example, a 1000 px dialog gives 60 px input text and a 30 px
                // reward label.
                owner.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.dialog.height * 0.06f)
                owner.rewardLabel.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    owner.dialog.height * 0.03f
                )
            }

            3 -> return owner.findViewById<ProgressBar>(R.id.progress)
            4 -> return owner.findViewById<RewardCover>(R.id.rewardCover)
            else -> return owner.findViewById<View>(R.id.dialog)
        }
        return Unit
    }
}
