package app.online

import android.util.Log
import android.view.View
import app.draft.AppServices
import app.dialogs.DialogActionHandler
import app.galderex.GaldeRexFragment
import app.promotions.PromotionItem
import app.ui3.TimelineGoalView
import I6.w
import n8.n_2

class MiscLambdaDispatcher(val kind: Int) : Function1<Any?, Any?> {

    /**
     * The fragment argument is not used; this constructor only selects kind 3.
     */
    constructor(fragment: GaldeRexFragment) : this(3)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                Log.i("blah", "Submitted uid to queue for generating")
                Unit
            }
            1 -> {
                val item = p1 as PromotionItem
                // Items are compared by id with w.G's result; if that result is null, the answer
                // is false.
                val last: PromotionItem? = w.G(AppServices.promotionsHelperAlt.items())
                last != null && item.id == last.id
            }
            2 -> {
                n_2.G(p1 as String)
            }
            3 -> {
                // The cast requires a View, though the view is not used afterwards.
                p1 as View

                AppServices.alertDialogs.showDialog(
                    "RESTART CUP",
                    "Are you sure you want to restart this Draft Cup? You will lose your progress in this Draft Cup.",
                    "RESTART CUP",
                    2,
                    "GO BACK",
                    null,
                    null,
                    0,
                    DialogActionHandler(4)
                )
                Unit
            }
            else -> {
                (p1 as View) is TimelineGoalView
            }
        }
    }
}
