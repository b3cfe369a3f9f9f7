/*
 * Looks up views of a RewardPromptView, chosen by kind. Kinds 0 and 1 return ImageViews by
 * resource id, kind 2 returns a list of the two bubble ImageViews, and any other kind returns the
 * dialog view.
 */
package app.ui2;

import com.jaldavan.madfut.R;
import android.widget.ImageView;

import java.util.ArrayList;

import app.ui3.StringUtils;

import kotlin.jvm.functions.Function0;

public final class BubbleImagesLoader implements Function0 {
    public final int kind;
    public final RewardPromptView owner;

    public BubbleImagesLoader(RewardPromptView rewardPromptView, int i) {
        this.kind = i;
        this.owner = rewardPromptView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ImageView) this.owner.findViewById(R.id.fatalUpgradesSeparator);
            case 1:
                return (ImageView) this.owner.findViewById(R.id.noThanksButton);
            case 2:
                // Views are resolved by their resource names x2RewardsBubble1 and x2RewardsBubble2
                String[] keys = new String[2];
                int n = 0;
                while (n < 2) {
                    keys[n] = "x2RewardsBubble" + (n + 1);
                    n++;
                }
                // A new list is built on every invoke, in the order of keys, so index 0 holds the
                // view for x2RewardsBubble1 and index 1 the view for x2RewardsBubble2.
                ArrayList list = new ArrayList(2);
                for (String key : keys) {
                    list.add((ImageView) this.owner.findViewById(StringUtils.getViewId(key)));
                }
                return list;
            default:
                return this.owner.findViewById(R.id.dialog);
        }
    }
}
