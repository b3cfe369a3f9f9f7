package app.auth

import android.widget.ImageView
import app.draft.AppServices
import app.ui5.getDrawableId
import app.ui5.setImageOrResource

/**
 * The app's view helpers of an R8-merged class; its App Check token continuation stands in
 * [ViewTaskHelperInternals].
 */
class ViewTaskHelper {

    companion object {
        @JvmStatic
        fun bindImage(view: ImageView, kind: String, id: String, target: ImageView) {
            // Only the id picks the image; view and kind are not read.
            target.setImageOrResource(id.getDrawableId())
        }

        @JvmStatic
        fun performHaptic(feedbackType: Int) {
            AppServices.mainActivity.rootView.performHapticFeedback(feedbackType)
        }
    }
}
