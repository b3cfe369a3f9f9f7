/*
 * Combines a view lookup with a side effect on a token holder. Index 0 returns the offer card back
 * image, while any other index turns touch handling on for the holder's overlay and returns Unit.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;

import app.ui3.ViewExtensions;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContainerVisibilityAction implements Function0 {
    public final int index;
    public final TokenAdapter.TokenViewHolder owner;

    public ContainerVisibilityAction(TokenAdapter.TokenViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (ImageView) owner.itemView.findViewById(R.id.tokenOfferCardBack);
            default:
                View overlay = owner.getOverlay();
                // When the overlay is null, nothing is enabled and Unit is still returned.
                if (overlay != null) {
                    ViewExtensions.setTouchEnabled(overlay, true);
                }
                return Unit.INSTANCE;
        }
    }
}
