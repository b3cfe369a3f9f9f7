/*
 * Serves a purchasable holder with one action and several view lookups, selected by the
 * constructor's index. Index 1 lowers the holder's press counter, then rewrites the open label
 * and, outside saved mode, the cost label from the new count. The other indexes return views from
 * the item view. The counter is the same holder field the increment action raises.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.draft.AppServices;
import autoclick.Counter;
import app.state.AppState;
import app.util.RandomUtils;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DecrementStepper implements Function0 {
    public final int index;
    public final PurchasableAdapter.PurchasableViewHolder owner;

    public DecrementStepper(PurchasableAdapter.PurchasableViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (ImageView) owner.itemView.findViewById(R.id.purchaseConfigExpandIcon);
            case 1: {
                PurchasableAdapter.PurchasableViewHolder holder = owner;
                final Counter counter = holder.pressCounter;
                // Feedback fires only when the count is above one, because at one the step below
                // leaves the count unchanged. It is also skipped while haptics are disabled.
                if (counter.getCount() > 1 && !AppState.hapticsDisabled) {
                    AppServices.getMainActivity().getContentLayout().performHapticFeedback(8);
                }
                // The count never drops below one
                counter.setCount(Math.max(counter.getCount() - 1, 1));
                ((TextView) holder.openLabel.getValue()).setText("Open " + counter.getCount());
                if (!holder.adapter.savedMode) {
                    ((TextView) holder.costLabel.getValue()).setText(RandomUtils.formatNumber(counter.getCount() * holder.getPurchasable().getPrice()));
                }
                return Unit.INSTANCE;
            }
            case 2:
                View view = owner.itemView;
                // The cancel button is returned as an uncast View.
                return view.findViewById(R.id.purchaseConfigCancelButton);
            case 3:
                return (ImageView) owner.itemView.findViewById(R.id.purchaseOpenLogo);
            default:
                return (TextView) owner.itemView.findViewById(R.id.purchaseOpenButton);
        }
    }
}
