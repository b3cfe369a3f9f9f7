/*
 * Acts as a one-argument callback whose kind picks the target: 0 hides a ChemistryDialogView, 1
 * loads vote counts from a Firestore DocumentSnapshot into a VoteView2, 3 hides the boost on a
 * FatalMyClubSquadFragment, and any other kind, 2 included, opens the bottom pack on a
 * ZenneTecFragment. owner is cast to the type its kind expects, so a mismatched pair throws
 * ClassCastException.
 */
package app.ui4

import android.util.Log
import app.telderix.FatalMyClubSquadFragment
import app.zennetec.ZenneTecFragment
import app.ui5.setInvisible
import app.util.ValueConverter
import com.google.firebase.firestore.DocumentSnapshot as h

public class ActionDispatcher public constructor(val owner: Any, val kind: Int) : (Any?) -> Any? {

    public override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> (this.owner as ChemistryDialogView).hide()
            1 -> {
                var data: Map<String, Any?>? = null
                // A null snapshot leaves data null, so the safe cast below yields null and the
                // view is left unchanged.
                if (p0 != null) data = (p0 as h).d()
                @Suppress("UNCHECKED_CAST")
                val votes = data as? HashMap<String, Any?>
                if (votes != null) {
                    (this.owner as VoteView2).votesA = Math.max(ValueConverter.toInt(0, votes.get("a")), 0)
                    this.owner.votesB = Math.max(ValueConverter.toInt(0, votes.get("b")), 0)
                    this.owner.spinner.setInvisible(true)
                    if (this.owner.myOption != "" || this.owner.vote.hasVoted()) {
                        this.owner.updateResults()
                    }
                    Log.i("blah", "Votes: $votes")
                    return Unit
                } else {
                    return Unit
                }
            }
            3 -> (this.owner as FatalMyClubSquadFragment).hideBoost()
            else -> (this.owner as ZenneTecFragment).openBottomPack()
        }
        return Unit
    }
}

/** The snapshot's fields (DocumentSnapshot.getData). */
private fun h.d(): Map<String, Any?>? = data
