/*
 * Runs one of 29 numbered view lookups or actions, or a default one, chosen by selector on an
 * untyped payload. Every case casts payload to a single holder or view type, so the pair given to
 * the constructor must match, or invoke throws ClassCastException. Most cases return a child view
 * found by a fixed id. Some return lists of views resolved from generated names, and a few call a
 * method on the payload and return Unit. Nothing is kept between calls beyond the two final
 * fields.
 */
package app.ui2;

import com.jaldavan.madfut.R;
import app.ui3.ConfirmDialog;
import app.ui3.EvoCardView;
import app.ui3.MatchStatusBar;
import app.ui3.RankProgressView;
import app.ui3.RatingFilterView;
import app.ui4.DailyLoginView;
import app.ui4.GaldeRexChooseView;
import app.ui4.GiftCodeDialog;
import app.ui5.ResourceUtils;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.CardBig;
import com.jaldavan.madfut.customViews.CardSmall;
import com.jaldavan.madfut.customViews.ChoosePlayerCell;
import com.jaldavan.madfut.customViews.GaldeRexButton;
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen;
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea;
import com.jaldavan.madfut.customViews.LevelBarView;
import com.jaldavan.madfut.customViews.MainMenuMessageBar;
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay;
import com.jaldavan.madfut.customViews.RewardCover;
import com.jaldavan.madfut.customViews.SBCBadge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;

public final class ViewFinder implements Function0 {
    public final int selector;
    public final Object payload;

    /**
     * The argument order is payload first and selector second, the reverse of the field order.
     */
    public ViewFinder(Object payload, int selector) {
        this.selector = selector;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            // Cases 0 to 11 take adapter view holders and search through rootView, itemView or
            // view depending on the holder; from case 12 on, the payload is a custom view or
            // dialog searched directly.
            case 0:
                return (ImageView) ((CupMenuAdapter.CupViewHolder) payload).rootView.findViewById(R.id.background);
            case 1:
                return (ImageView) ((LeagueTableAdapter.LeagueCellHolder) payload).itemView.findViewById(2131298472);
            case 2:
                // findViewById is generic, so the cast to CardSmall is checked at runtime; a view
                // of another type at that id throws ClassCastException.
                return (CardSmall) ((EvolutionsAdapter.EvolutionViewHolder) payload).itemView.findViewById(2131296738);
            case 3:
                return (TextView) ((MyClubSeriesAdapter.MyClubSeriesViewHolder) payload).itemView.findViewById(2131298323);
            case 4:
                return (ImageView) ((SimSeriesAdapter.SimSeriesViewHolder) payload).itemView.findViewById(2131298633);
            case 5:
                return (CardBig) ((CardAdapter.CardViewHolder) payload).rootView.findViewById(R.id.rewardAmount);
            case 6:
                return (TextView) ((MarketAdapter.MarketViewHolder) payload).itemView.findViewById(R.id.amountLabel);
            case 7:
                DraftConditionsAdapter.DraftConditionsViewHolder conditionsHolder = (DraftConditionsAdapter.DraftConditionsViewHolder) payload;
                // IntRange(1, 6) includes both ends, giving the names draftConditionsLabel1
                // through draftConditionsLabel6 and a six-element list in that order.
                IntRange conditionRange = new IntRange(1, 6);
                // collectionSizeOrDefault only sets the list's starting capacity; its final length
                // comes from the loop.
                List<TextView> labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(conditionRange, 10));
                Iterator<Integer> labelIt = conditionRange.iterator();
                while (labelIt.hasNext()) {
                    int labelIndex = ((IntIterator) labelIt).nextInt();
                    String labelId = "draftConditionsLabel" + labelIndex;
                    // Each name is resolved by ResourceUtils.getViewId at call time and then
                    // searched under rootView; a name with no view in that tree adds null to the
                    // list instead of being skipped.
                    labels.add(conditionsHolder.rootView.findViewById(ResourceUtils.getViewId(labelId)));
                }
                return labels;
            case 8:
                DraftRewardsAdapter.DraftRewardsHolder holder = (DraftRewardsAdapter.DraftRewardsHolder) payload;
                // Same pattern over 1..3, giving rewardAmount1, rewardAmount2 and rewardAmount3.
                IntRange range = new IntRange(1, 3);
                List<TextView> views = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                Iterator<Integer> it = range.iterator();
                while (it.hasNext()) {
                    int index = ((IntIterator) it).nextInt();
                    String id = "rewardAmount" + index;
                    views.add(holder.rootView.findViewById(ResourceUtils.getViewId(id)));
                }
                return views;
            case 9:
                return (ImageView) ((HeaderAdapter.HeaderHolder) payload).rootView.findViewById(R.id.badge);
            case 10:
                SbcGroupAdapter.SbcGroupHolder holder2 = (SbcGroupAdapter.SbcGroupHolder) payload;
                String[] ids = new String[4];
                // index2 + 1 turns the zero-based loop into one-based names, so index2 0 gives
                // rewardAmount1 and index2 3 gives rewardAmount4.
                for (int index2 = 0; index2 < 4; index2++) {
                    ids[index2] = "rewardAmount" + (index2 + 1);
                }
                // These views come from the holder's view field, not rootView, and are added in
                // name order.
                List<TextView> views2 = new ArrayList(4);
                for (String id2 : ids) {
                    views2.add(holder2.view.findViewById(ResourceUtils.getViewId(id2)));
                }
                return views2;
            case 11:
                // Selects this holder if it is the one being opened, otherwise releases the previous one first
                PurchasableAdapter.PurchasableHolder holder3 = (PurchasableAdapter.PurchasableHolder) payload;
                Integer openingPosition = PurchasableAdapter.openingPosition;
                // With no opening position recorded, the holder goes straight to prepareOpening
                // and nothing else is touched.
                if (openingPosition == null) {
                    holder3.prepareOpening();
                } else if (holder3.boundPosition == openingPosition.intValue()) {
                    holder3.setSelectedState(true);
                } else {
                    // When the positions differ, for example 2 against 5, the recorded
                    // openingHolder gets setSelectedState(true) if present, and then this holder
                    // runs prepareOpening.
                    PurchasableAdapter.PurchasableHolder lastHolder = PurchasableAdapter.openingHolder;
                    if (lastHolder != null) {
                        lastHolder.setSelectedState(true);
                    }
                    holder3.prepareOpening();
                }
                // Every branch of case 11 returns Unit rather than a view.
                return Unit.INSTANCE;
            case 12:
                return (CardSmall) ((ChoosePlayerCell) payload).findViewById(R.id.rewardAmount);
            case 13:
                // No cast here, so the caller gets the plain findViewById result, as in case 26.
                return ((RankProgressView) payload).findViewById(2131297345);
            case 14:
                return (ImageView) ((GaldeRexButton) payload).findViewById(2131296905);
            case 15:
                return (TextView) ((GaldeRexKnockoutScreen) payload).findViewById(2131297287);
            case 16:
                return (TextView) ((MatchStatusBar) payload).findViewById(R.id.timerLabel);
            case 17:
                return (TextView) ((TeldeRixDuelScreen) payload).findViewById(2131296851);
            case 18:
                return (ProgressBar) ((TeldeRixSquadTopArea) payload).findViewById(R.id.chemistryProgressBar);
            case 19:
                return (TextView) ((RatingFilterView) payload).findViewById(2131298333);
            case 20:
                return (TextView) ((MainMenuMessageBar) payload).findViewById(2131297937);
            case 21:
                return (ImageView) ((EvoCardView) payload).findViewById(2131296882);
            case 22:
                return (ImageView) ((ZenneTecBingoConditionDisplay) payload).findViewById(2131297720);
            // Cases 23, 27 and 28 perform an action on the payload and return Unit instead of a
            // view.
            case 23:
                ((ConfirmDialog) payload).hideDialog();
                return Unit.INSTANCE;
            case 24:
                return (ImageView) ((SBCBadge) payload).findViewById(2131297709);
            case 25:
                return (TextView) ((LevelBarView) payload).findViewById(R.id.cardsLabel);
            case 26:
                return ((GaldeRexChooseView) payload).findViewById(R.id.closeButton_0282);
            case 27:
                ((SquadTutorialView) payload).dismiss();
                return Unit.INSTANCE;
            case 28:
                ((GiftCodeDialog) payload).hideKeyboardAndShowBlocking();
                return Unit.INSTANCE;
            default:
                // Any selector above 28 or below 0 ends here and needs a DailyLoginView payload.
                return (RewardCover) ((DailyLoginView) payload).findViewById(2131297092);
        }
    }
}
