package app.draft

import app.draft3.DraftCupsFragment
import app.market.AnimatedFragment
import app.state.CompetitionType
import app.ui5.removeFromParent
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase

/**
 * Runs one fixed action chosen by caseIndex. Only the kinds app code constructs are here (5, 6,
 * 10, 13); the others stay in StartupActionCallbackInternals, which the build leaves out. Kind 13
 * is written as the else branch, so any other value runs it too.
 */
class StartupActionCallback(val caseIndex: Int) : () -> Any? {
    /**
     * The fragment argument is ignored; only caseIndex decides the action.
     */
    constructor(fragment: AnimatedFragment?, caseIndex: Int) : this(caseIndex)

    override fun invoke(): Any? = when (caseIndex) {
        5 -> {}
        6 -> AppServices.getMainActivity().splashScreenCover.removeFromParent()
        10 -> {
            AppServices.galdeRex.cupStyle = CompetitionType.knockout
            DraftCupsFragment.refreshDraftCups()
        }
        else /* 13 */ -> FirebaseDatabase.getInstance(
            FirebaseApp.getInstance(),
            "https://leaderboard-db.example/",
        ).reference
    }
}
