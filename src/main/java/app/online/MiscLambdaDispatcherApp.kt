package app.online

import android.util.Log
import android.view.View
import app.draft.AppServices
import app.promotions.PromotionItem
import app.ui3.TimelineGoalView

/**
 * The kinds app code constructs: 0 logs the queued uid, 1 tests for the last promotion, 2
 * capitalises a word; any other kind tests for a timeline goal view. The restart-cup dialog
 * (kind 3, which no caller builds) stays in MiscLambdaDispatcherInternals.
 */
class MiscLambdaDispatcher(val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                Log.i("blah", "Submitted uid to queue for generating")
                Unit
            }
            1 -> {
                val item = p1 as PromotionItem
                // Items are compared with the last item itself; if there is none, the answer is
                // false.
                val last: PromotionItem? = AppServices.promotionsHelperAlt.promotions.lastOrNull()
                last != null && item === last
            }
            2 -> {
                (p1 as String).replaceFirstChar { it.uppercase() }
            }
            else -> {
                (p1 as View) is TimelineGoalView
            }
        }
    }
}
