/*
 * Runs a view callback chosen by kind: kind 3 asks the user to confirm restarting a Draft Cup, and
 * any other kind reports whether the view is a TimelineGoalView.
 */
package app.online

import android.util.Log
import android.view.View
import app.draft.AppServices
import app.dialogs.DialogActionHandler
import app.draft3.GaldeRexFragment
import app.promotions.PromotionItem
import app.ui3.ConfirmDialog
import app.ui3.TimelineGoalView

class MiscLambdaDispatcherInternals(val kind: Int) : Function1<Any?, Any?> {

    /**
     * The fragment is not stored; this constructor only selects kind 3.
     */
    constructor(fragment: GaldeRexFragment) : this(3)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            3 -> {
                p1 as View

                ConfirmDialog.showDialog(
                    AppServices.currentActivity,
                    "RESTART CUP",
                    "Are you sure you want to restart this Draft Cup? You will lose your progress in this Draft Cup.",
                    "RESTART CUP",
                    2,
                    "GO BACK",
                    null,
                    null,
                    0,
                    { DialogActionHandler(4)() },
                    944
                )
                // The confirm action runs DialogActionHandler(4); the dialog's result is not
                // returned.
                Unit
            }
            else -> {
                (p1 as View) is TimelineGoalView
            }
        }
    }
}
