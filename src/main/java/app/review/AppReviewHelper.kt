package app.review

import app.draft.AppServices
import com.google.android.play.core.review.ReviewManagerFactory

/** Asks Google Play for its in-app review card. */
class AppReviewHelper {
    /** Requests a review flow and, once Play hands one out, launches it over the main activity. */
    fun requestReview() {
        val manager = ReviewManagerFactory.create(AppServices.mainActivity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(AppServices.mainActivity, request.result)
            }
        }
    }
}
