/*
 * Returns one child view of the rewards screen, chosen by kind: 0 gives the player image view and
 * any other value gives the pack name text view. Each invoke runs the lookup again, and nothing is
 * cached here, so callers must cast the result by kind.
 */
package app.ui4;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ImageOrTextLookup implements Function0 {
    public final int kind;
    public final ZenneTecRewardsView screen;

    public ImageOrTextLookup(ZenneTecRewardsView zenneTecRewardsView, int i) {
        this.kind = i;
        this.screen = zenneTecRewardsView;
    }

    public final Object invoke() {
        int i = this.kind;
        ZenneTecRewardsView zenneTecRewardsView = this.screen;
        switch (i) {
            case 0:
                return (ImageView) zenneTecRewardsView.findViewById(R.id.playerImg);
            default:
                return (TextView) zenneTecRewardsView.findViewById(R.id.packName);
        }
    }
}
