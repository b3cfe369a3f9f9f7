package app.ui4

import android.util.Log
import app.telderix.FatalMyClubSquadFragment
import app.zennetec.ZenneTecFragment
import app.ui5.setInvisible
import app.util.ValueConverter
import com.google.firebase.firestore.DocumentSnapshot as h
import F8.a_2
import H8.L0_2

public class ActionDispatcher public constructor(val owner: Any, val kind: Int) : (Any?) -> Any? {

    public override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> (this.owner as ChemistryDialogView).hide()
            1 -> {
                var data: Map<String, Any?>? = null
                // A null snapshot leaves data null, and the update below is skipped.
                if (p0 != null) data = (p0 as h).d()
                @Suppress("UNCHECKED_CAST")
                val votes = data as? HashMap<String, Any?>
                if (votes != null) {
                    (this.owner as VoteView2).votesA = Math.max(ValueConverter.toInt(0, votes.get("a")), 0)
                    this.owner.votesB = Math.max(ValueConverter.toInt(0, votes.get("b")), 0)
                    this.owner.spinner.setInvisible(true)
                    // Results are redrawn only once an option is picked or a vote is recorded.
                    if (this.owner.myOption != "" || this.owner.vote.hasVoted()) {
                        this.owner.updateResults()
                    }
                    Log.i("blah", "Votes: $votes")
                    return Unit
                } else {
                    return Unit
                }
            }
            2 -> {
                val serializer = this.owner as L0_2
                val builder = p0 as a_2
                // Three elements are registered in order: first, second and third, using the
                // descriptors of a, b and c.
                a_2.a(builder, "first", serializer.a.descriptor)
                a_2.a(builder, "second", serializer.b.descriptor)
                a_2.a(builder, "third", serializer.c.descriptor)
            }
            3 -> (this.owner as FatalMyClubSquadFragment).hideBoost()
            else -> (this.owner as ZenneTecFragment).openBottomPack()
        }
        return Unit
    }
}

/** The snapshot's fields (DocumentSnapshot.getData). */
private fun h.d(): Map<String, Any?>? = data
