/*
 * Handles one action and three view lookups for a purchasable holder, chosen by the constructor's
 * index. Index 0 raises the holder's press counter up to a cap, then rewrites the open label and,
 * outside saved mode, the cost label. The other indexes return item views.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import app.draft.AppServices;
import autoclick.Counter;
import app.state.AppState;
import app.util.RandomUtils;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RewardCover;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IncrementStepper implements Function0 {
    public final int index;
    public final PurchasableAdapter.PurchasableViewHolder owner;

    public IncrementStepper(PurchasableAdapter.PurchasableViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                PurchasableAdapter.PurchasableViewHolder holder = owner;
                Counter counter = holder.pressCounter;
                boolean savedMode = holder.adapter.savedMode;
                int purchMax = holder.getPurchasable().getMaxCount();
                // Outside saved mode at most five can be opened at once; -1 means no own limit
                if (!savedMode) {
                    if (purchMax == -1) {
                        purchMax = 5;
                    } else {
                        purchMax = Math.min(holder.getPurchasable().getMaxCount(), 5);
                    }
                }
                int maxTest = purchMax;
                // Haptic feedback fires only when the count is below the cap, so a press that
                // changes nothing stays silent.
                if (counter.getCount() < maxTest && !AppState.hapticsDisabled) {
                    AppServices.getMainActivity().getContentLayout().performHapticFeedback(8);
                }
                // Outside saved mode with maxCount 3 and count 3, the cap is 3 and the count stays
                // 3. With maxCount -1 and count 4, the cap is 5, so the count becomes 5 and the
                // label reads Open 5.
                counter.setCount(Math.min(counter.getCount() + 1, maxTest));
                ((TextView) holder.openLabel.getValue()).setText("Open " + counter.getCount());
                if (!savedMode) {
                    ((TextView) holder.costLabel.getValue()).setText(RandomUtils.formatNumber(counter.getCount() * holder.getPurchasable().getPrice()));
                }
                return Unit.INSTANCE;
            }
            case 1:
                View view = owner.itemView;
                return (TextView) view.findViewById(R.id.purchaseOpenPrice);
            case 2:
                View view2 = owner.itemView;
                return (RewardCover) view2.findViewById(R.id.rewardCoverCompleted);
            default:
                // Any index beyond 2 returns the plus bar as an uncast View.
                return owner.itemView.findViewById(R.id.purchaseConfigPlusBar);
        }
    }
}
