/*
 * For kind 0, returns the progress text view of ZenneTecRewardsView. Any other kind enables the
 * no-thanks button and returns Unit.
 */
package app.ui4

import android.widget.TextView

import com.jaldavan.madfut.R

import app.ui5.setInteractive

class ViewLookupAction(private val owner: ZenneTecRewardsView, private val kind: Int) : () -> Any {

    override fun invoke() = when(kind) {
        0 -> owner.findViewById<TextView>(R.id.progressTextView)
        else -> owner.noThanksButton.setInteractive(true)
    }
}
