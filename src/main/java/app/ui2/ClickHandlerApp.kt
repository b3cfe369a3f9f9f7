package app.ui2

import app.draft.AppServices
import app.models.OpponentRecord
import app.telderix.PlayerPickFragment
import app.ui3.ConfirmDialog

// Shared click callback: kind selects the action to run on target.
/**
 * The kinds app code constructs (0, 3; 3 written as the else);
 * the others stay in ClickHandlerInternals, which the build leaves out.
 */
class ClickHandler(
    val target: Any,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Binds the block-user action (kind 0) to record.
     */
    constructor(adapter: TradingFriendsAdapter2, record: OpponentRecord) : this(record as Any, 0)

    /**
     * The argument is read only by the last branch, which needs a View carrying an int tag. Every
     * branch returns Unit.
     */
    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                val record = target as OpponentRecord
                // This only asks for confirmation. The block itself is ViewFinder2's kind 13 handed
                // to the dialog, which drops the record's invite.
                ConfirmDialog.showDialog(
                    AppServices.currentActivity(),
                    "BLOCK USER",
                    "Are you sure you want to block ${record.username}? This user won't be able to invite you to trade anymore.",
                    "BLOCK",
                    2,
                    "CANCEL",
                    null,
                    null,
                    0,
                    ViewFinder2(record, 13),
                    1008
                )
            }
            else /* 3 */ -> {
                val pickFragment = target as PlayerPickFragment
                pickFragment.resetConfirmButton()
            }
        }
        return Unit
    }

}
