/*
 * Deferred UI step whose kind picks the action: kind 0 detaches a DuelController, clears its
 * message and then runs the payload callback; any other kind re-enables an EvoDialog's buttons and
 * refreshes its right card.
 */
package app.ui3

import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.ui4.EvoDialog
import app.ui5.removeFromParent
import app.ui5.setInteractive
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.realm.Player

class CardDetailUpdate(
    @JvmField val kind: Int,
    @JvmField val layout: ConstraintLayout?,
    @JvmField val payload: Any?
) : Function0<Any> {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val controller = layout as DuelController
                val block = payload as Function0<*>
                controller.removeFromParent()
                controller.message.text = null
                // The callback runs only after the controller is detached and its message cleared.
                block()
                return Unit
            }
            else -> {
                val evoDialog = layout as EvoDialog
                val player = payload as Player
                evoDialog.closeButton.setInteractive(true)
                evoDialog.evoButton.setInteractive(true)
                // The like button is enabled only while the likes store holds no entry for this
                // player's id.
                evoDialog.likeButton.setInteractive(AppServices.likesStore.likes().get(player.id) == null)
                val cardRight: CardBig = evoDialog.cardRight
                cardRight.updateLayout(true)
                return Unit
            }
        }
    }
}
