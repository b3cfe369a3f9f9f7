/*
 * Acts as a callable action on an image view: modes 0 and 1 both detach it from its parent, and
 * any other mode makes it interactive again.
 */
package app.ui3

import android.widget.ImageView
import app.ui5.removeFromParent
import app.ui5.setInteractive

class ImageVisibilityAction(private val mode: Int, private val view: ImageView) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                view.removeFromParent()
                return
            }

            1 -> {
                view.removeFromParent()
                return
            }

            else -> {
                view.setInteractive(true)
                return
            }
        }
    }
}
