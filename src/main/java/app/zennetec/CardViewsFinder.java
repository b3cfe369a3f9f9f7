/*
 * Looks up views on the menu fragment's root view, the constructor's index choosing which: a list
 * of three cards for 0, an image for 1 or 2, a progress bar for 3, or a list of three reward
 * covers for anything else. Each call runs a new lookup, so the fragment's view is read at that
 * moment.
 */
package app.zennetec;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;
import com.jaldavan.madfut.customViews.RewardCover;

import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class CardViewsFinder implements Function0 {
    public final int index;
    public final ZenneTecMenuFragment fragment;

    public CardViewsFinder(ZenneTecMenuFragment zenneTecMenuFragment, int i) {
        this.index = i;
        this.fragment = zenneTecMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.index;
        ZenneTecMenuFragment zenneTecMenuFragment = this.fragment;
        switch (i) {
            case 0: {
                String[] cardIds = new String[3];
                for (int slot = 0; slot < 3; slot++) {
                    // IDs are built from names, so slot 0 gives ltmCard1 and slot 2 gives
                    // ltmCard3; StringUtils.getViewId turns each name into a view id.
                    cardIds[slot] = "ltmCard" + (slot + 1);
                }
                // The list keeps slot order, matching the numbered names.
                ArrayList list = new ArrayList(3);
                for (int slot = 0; slot < 3; slot++) {
                    String cardId = cardIds[slot];
                    list.add((CardSmall) zenneTecMenuFragment.getView().findViewById(StringUtils.getViewId(cardId)));
                }
                return list;
            }
            case 1:
                return (ImageView) zenneTecMenuFragment.getView().findViewById(2131298006);
            case 2:
                return (ImageView) zenneTecMenuFragment.getView().findViewById(2131298005);
            case 3:
                return (ProgressBar) zenneTecMenuFragment.getView().findViewById(R.id.ranksClaimRewardsButton);
            // Every index other than 0 to 3 lands here, returning the covers marketCover1 to
            // marketCover3 in order.
            default: {
                String[] coverIds = new String[3];
                for (int slot = 0; slot < 3; slot++) {
                    coverIds[slot] = "marketCover" + (slot + 1);
                }
                ArrayList list2 = new ArrayList(3);
                for (int slot = 0; slot < 3; slot++) {
                    String coverId = coverIds[slot];
                    list2.add((RewardCover) zenneTecMenuFragment.getView().findViewById(StringUtils.getViewId(coverId)));
                }
                return list2;
            }
        }
    }
}
