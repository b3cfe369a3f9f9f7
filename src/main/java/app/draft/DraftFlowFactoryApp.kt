package app.draft

import app.ui3.ConfirmDialog
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.ui2.CardQueryAdapter

/**
 * Dispatches on index in the same way as LazyAppFactory. Only the kinds app code constructs are
 * here (4, 5, 8, 14); the others stay in DraftFlowFactoryInternals, which the build leaves out.
 * Kind 14 is written as the else branch, so any other value runs it too.
 */
class DraftFlowFactory : () -> Any? {

    @JvmField
    val index: Int



    constructor(i: Int) {

        this.index = i

    }

    /**
     * The owner fragment is not stored; only the index is used.
     */
    constructor(owner: AnimatedFragment?, i: Int) {

        this.index = i

    }

    override fun invoke(): Any? {

        when (index) {
            4 -> {
                FragmentNavigator.showFragment(6, "PlayerPick")
                return Unit
            }
            5 -> {
                ConfirmDialog.showDialog(AppServices.getDialogHost(), "QUIT MATCH", "Are you sure you want to quit this match?", "QUIT", 2, null, null, null, 0, MatchActionFactory(3), 1008)
                return Unit
            }
            8 -> return CardQueryAdapter()
            else /* 14 */ -> {
                AppServices.getTradingController().close()
                return Unit
            }
        }
    }
}
