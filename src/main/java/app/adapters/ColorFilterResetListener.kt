/*
 * Image-request listener that clears the condition icon's color filter when the request ends.
 */
package app.adapters

import app.images.ImageRequest

class ColorFilterResetListener(val holder: EvoDialogAdapter.EvoConditionHolder) : ImageRequest.Listener {
    override fun onStart() {}
    override fun onEnd() {
        holder.conditionIcon.clearColorFilter()
    }
}
