/*
 * Kind 0 adds marker images to the two CardBig views of a ChooseActionView, one per card for each
 * of the first three entries of leftStats and rightStats. It records the markers in leftMarkers
 * and rightMarkers. Marker size and place are fractions of the left card's measured size, so both
 * cards must be laid out before kind 0 runs, or every marker comes out 0 px. Kind 1 and any other
 * kind return views from the owner.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.CardBig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.draft.AppServices;
import app.model.CardPosition;

public final class CardSlotBuilder implements Function0 {
	
	public final int kind;
	public final ChooseActionView owner;
	
	public CardSlotBuilder(ChooseActionView owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Three passes. leftStats and rightStats each need at least three entries, or
                // get(i) throws.
                for (int i = 0; i < 3; i++) {
                    ChooseActionView _this_ = this.owner;
                    // Width and height come from the left card only and are reused for the
                    // right-hand marker.
                    int height = _this_.getCardLeft().getHeight();
                    int width = _this_.getCardLeft().getWidth();
                    // The stat's label is fetched first so that the marker can be inserted at the
                    // label's child index.
                    TextView leftLabel = _this_.getCardLeft().getStatWordView(_this_.leftStats.get(i));
                    View leftMarker = new ImageView(AppServices.getMainActivity());
                    try {
                        leftMarker.setBackgroundResource(2131167448);
                    } catch (Error e) {
                    }
                    float cardWidth = width;
                    CardPosition leftPosition = _this_.leftStats.get(i);
                    // The value from getStatPosition is scaled by the card width to give the
                    // marker's centre x in the card's coordinates.
                    float leftCenterX = CardBig.getStatPosition(leftPosition) * cardWidth;
                    float cardHeight = height;
                    // The marker is 10% of the card width wide and 12% of the card height tall.
                    float markerWidth = 0.1F * cardWidth;
                    float markerHeight = cardHeight * 0.12F;
                    float halfMarkerWidth = markerWidth / 2;
                    float leftX = leftCenterX - halfMarkerWidth;
                    // markers are centred on their stat, at 77.28% of the card height
                    float markerY = 0.7728F * cardHeight - markerHeight / 2;
                    // Sizes are truncated to whole pixels. On a 400 x 600 card the marker is 40 x
                    // 72 px, its left edge is the centre minus 20, and its top is 463.68 - 36 =
                    // 427.68 px.
                    int markerWidthPx = (int) markerWidth;
                    int markerHeightPx = (int) markerHeight;
                    // A new ImageView has no layout params, so MATCH_PARENT (-1) params are
                    // attached first. Their width and height are then overwritten with the marker
                    // size through the same object, before addView reads them.
                    if (leftMarker.getLayoutParams() == null) {
                        leftMarker.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                    }
                    ViewGroup.LayoutParams leftParams = leftMarker.getLayoutParams();
                    leftMarker.setX(leftX);
                    leftMarker.setY(markerY);
                    leftParams.width = markerWidthPx;
                    leftParams.height = markerHeightPx;
                    // addView at the label's index places the marker just before the label in
                    // child order, so the label is drawn on top of it. If the label is not a
                    // direct child, indexOfChild gives -1 and the marker is appended last.
                    _this_.getCardLeft().addView(leftMarker, _this_.getCardLeft().indexOfChild(leftLabel));
                    _this_.leftMarkers.add(leftMarker);
                    TextView rightLabel = _this_.getCardRight().getStatWordView(_this_.rightStats.get(i));
                    View rightMarker = new ImageView(AppServices.getMainActivity());
                    try {
                        rightMarker.setBackgroundResource(2131167449);
                    } catch (Error e) {
                    }
                    CardPosition rightPosition = _this_.rightStats.get(i);
                    // The right marker is centred the same way, using the right card's stat
                    // position but the left card's width.
                    float rightX = CardBig.getStatPosition(rightPosition) * cardWidth - halfMarkerWidth;
                    if (rightMarker.getLayoutParams() == null) {
                        rightMarker.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                    }
                    ViewGroup.LayoutParams rightParams = rightMarker.getLayoutParams();
                    rightMarker.setX(rightX);
                    rightMarker.setY(markerY);
                    rightParams.width = markerWidthPx;
                    rightParams.height = markerHeightPx;
                    // Markers are kept in the lists so that the owner can reach them later. Each
                    // run of kind 0 adds three more to each list.
                    _this_.getCardRight().addView(rightMarker, _this_.getCardRight().indexOfChild(rightLabel));
                    _this_.rightMarkers.add(rightMarker);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Object obj = (ImageView) this.owner.findViewById(2131296687);
                return obj;
            }
            default: { 
                Object obj = (TextView) this.owner.findViewById(2131298660);
                return obj;
            }
        }
    }
}
