/*
 * Maps an integer kind to one deferred step on a GameModeSelectorView: kinds 0, 4 and any other
 * value look up and return a child view, while kinds 1 to 3 call view helpers on the owner or its
 * buttons and return Unit.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R

/**
 * Ленивые supplier и действия для [GameModeSelectorView].
 */
class ButtonViewSupplier(private val owner: GameModeSelectorView, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> owner.findViewById<View>(R.id.button_back)
        1 -> { ViewExtensions.setHidden(owner, true); Unit }
        2 -> { ViewExtensions.setTouchEnabled(owner.simButton, true); Unit }
        3 -> { ViewExtensions.setTouchEnabled(owner.fatalDraftButton, true); Unit }
        4 -> owner.findViewById<ImageView>(R.id.top_bar2)
        else -> owner.findViewById<ImageView>(R.id.help_icon)
    }
}
