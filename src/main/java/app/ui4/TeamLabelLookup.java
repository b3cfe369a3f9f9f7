/*
 * Returns a title view of the versus panel: kind 0 gives the team name as a plain view, and any
 * other kind gives the left team title text view.
 */
package app.ui4;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class TeamLabelLookup implements Function0 {
    public final int kind;
    public final BingoPanelHolder panel;

    public TeamLabelLookup(BingoPanelHolder zenneTecVersusView, int i) {
        this.kind = i;
        this.panel = zenneTecVersusView;
    }

    public final Object invoke() {
        int i = this.kind;
        BingoPanelHolder zenneTecVersusView = this.panel;
        switch (i) {
            case 0:
                return zenneTecVersusView.findViewById(R.id.zenneTecVersusTeamName);
            default:
                return (TextView) zenneTecVersusView.findViewById(R.id.zenneTecVersusLeftTeamTitle);
        }
    }
}
