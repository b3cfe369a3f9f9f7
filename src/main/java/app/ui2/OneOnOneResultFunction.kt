/*
 * Kind 0 decides the one-on-one winner by comparing ratings. It stores the result in
 * event.oneOnOneResult.active, shows the winner or loser image and fades it in. Other kinds return
 * the background image view.
 */
package app.ui2

import android.widget.ImageView
import app.ui3.fadeAlpha
import app.ui5.setImageOrResource
import app.ui5.getDrawableId
import com.jaldavan.madfut.R

class OneOnOneResultFunction(private val owner: GaldeRexOneOnOneView, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? { return when (kind) {
                0 -> {
                    // Ties go to the left player: 85 against 85 sets active to true.
                    // oneOnOneResult must be non-null, or the !! throws.
                    owner.event.oneOnOneResult!!.active = owner.playerLeft.rating >= owner.playerRight.rating
                    owner.winnerLoser.setImageOrResource((if (owner.event.oneOnOneResult!!.active) "draft_cup_dialog_one_on_one_winner" else "draft_cup_dialog_one_on_one_loser").getDrawableId())
                    owner.winnerLoser.fadeAlpha(
                        duration = 500, applyToChildren = true,
                    )
                }
                else -> {
                    owner.findViewById<ImageView>(R.id.one_on_one_background)
                }
            } }
}
