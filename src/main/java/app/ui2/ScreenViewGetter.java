/*
 * Kinds 0 to 2 return uncast views from a VoteView, and kind 3 returns a TextView. Any other kind
 * votes for option "b" through castVote and returns Unit.
 */
package app.ui2;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenViewGetter implements Function0 {
	
	public final int kind;
	public final VoteView owner;
	
	public ScreenViewGetter(VoteView owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = owner.findViewById(2131296999);
                return obj;
            }
            case 1: {
                Object obj = owner.findViewById(2131297216);
                return obj;
            }
            case 2: {
                Object obj = owner.findViewById(2131298245);
                return obj;
            }
            case 3: {
                Object obj = (TextView) owner.findViewById(2131298312);
                return obj;
            }
            // Voting is the default branch, so a kind outside 0 to 3, such as 5 or -1, also casts
            // a "b" vote.
            default: {
                owner.castVote("b");
                return Unit.INSTANCE;
            }
        }
    }
}
