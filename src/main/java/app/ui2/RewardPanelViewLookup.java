/*
 * Returns a MatchResultView child selected by kind: 0 btnOK, 1 gamesPanel, 2 messageText, and any
 * other value progressBar. GamesViewLookup reaches other children of the same view type.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class RewardPanelViewLookup
        implements Function0<Object> {

    public final int kind;
    public final MatchResultView owner;

    public RewardPanelViewLookup(MatchResultView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        MatchResultView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.btnOK);
        if (which == 1) return view.findViewById(R.id.gamesPanel);
        if (which == 2) return view.findViewById(R.id.messageText);
        return view.findViewById(R.id.progressBar);
    }
}
