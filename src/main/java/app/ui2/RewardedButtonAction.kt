package app.ui2

import android.widget.ImageView
import app.ui4.ViewLoaderFunction
import app.ui5.ResourceUtils
import app.ui5.removeFromParent
import com.jaldavan.madfut.R

/**
 * Runs one lookup or action on the prompt, chosen by kind: 0 and 3 look up views, 1 removes the
 * prompt once its slide-out ends, 2 is the rewarded button's press (ViewLoaderFunction kind 7).
 */
class RewardedButtonAction(val owner: RewardPromptView, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> owner.findViewById<ImageView>(ResourceUtils.getViewId("fatalUpgradesImage"))
        1 -> owner.removeFromParent()
        2 -> ViewLoaderFunction(owner, 7)()
        else /* 3 */ -> owner.findViewById<ImageView>(R.id.resultImage)
    }
}
