/*
 * Works like ViewFinder with a different set of lookups: selector picks one of 29 numbered cases
 * or the default, and each case casts payload to the type it expects. Lookup cases return a child
 * view, or a list of views built from generated id names. Action cases update a field on
 * AppServices or act on the payload, and return Unit. Only case 12 reads the draft cup phase from
 * AppServices and branches on it; it throws when that phase matches none of its three handled
 * values.
 */
package app.ui2;

import com.jaldavan.madfut.R;
import app.ui3.EvoCardView;
import app.ui3.RankProgressView;
import app.ui3.RatingFilterView;
import app.ui4.BonusDialogView;
import app.ui4.ChoiceDialogView;
import app.ui4.ChooseDirectionView;
import app.ui4.DailyLoginView;
import app.ui4.GaldeRexChooseView;
import app.ui4.GaldeRexMatchDialog;
import app.ui4.PenaltyShootoutDialog;
import app.ui4.RewardsDialogView2;
import app.ui5.ResourceUtils;
import app.ui5.ViewUtilsKt;
import app.draft.AppServices;
import app.draft3.CupPhaseNamesKt;
import app.draft3.GaldeRexClickAction;
import app.draft3.GaldeRexFragment;
import app.market.ClickerGuard;
import app.market.DualOverlayHost;
import app.market.FragmentNavigator;
import app.state.GameMode;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldavan.madfut.customViews.CardSmall;
import com.jaldavan.madfut.customViews.GaldeRexButton;
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen;
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea;
import com.jaldavan.madfut.customViews.LevelBarView;
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay;
import com.jaldavan.madfut.customViews.RewardCover;
import com.jaldavan.madfut.customViews.SBCBadge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;

public final class ViewFinderAction implements Function0 {
    public final int selector;
    public final Object payload;

    /**
     * The argument order is payload first and selector second, the reverse of the field order.
     */
    public ViewFinderAction(Object payload, int selector) {
        this.selector = selector;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        // A selector outside 0..28 reaches the default branch, which expects a GaldeRexMatchDialog
        // payload.
        switch (selector) {
            // Cases 0 to 10 take adapter view holders and search through itemView, rootView or
            // view; from case 11 on, the payload is a custom view or dialog searched directly.
            case 0:
                return (RewardCover) ((LeagueTableAdapter.LeagueCellHolder) payload).itemView.findViewById(R.id.rewardCover_08ae);
            case 1:
                return (CardSmall) ((EvolutionsAdapter.EvolutionViewHolder) payload).itemView.findViewById(R.id.headerFinalArea);
            case 2:
                return (ProgressBar) ((SimSeriesAdapter.SimSeriesViewHolder) payload).itemView.findViewById(2131298295);
            case 3:
                CardAdapter.CardViewHolder holder3 = (CardAdapter.CardViewHolder) payload;
                // If toolbarFragment is null, the holder is dropped and nothing else happens;
                // either way this case returns Unit, not a view.
                if (AppServices.toolbarFragment != null) {
                    AppServices.toolbarFragment.cardHolder = holder3;
                }
                return Unit.INSTANCE;
            case 4:
                return (ImageView) ((MarketAdapter.MarketViewHolder) payload).itemView.findViewById(R.id.amountBubble);
            case 5:
                DraftConditionsAdapter.DraftConditionsViewHolder conditionsHolder = (DraftConditionsAdapter.DraftConditionsViewHolder) payload;
                // The inclusive range 1..6 yields draftConditionsIcon1 through
                // draftConditionsIcon6, in that order.
                IntRange conditionRange = new IntRange(1, 6);
                List<ImageView> icons = new ArrayList(CollectionsKt.collectionSizeOrDefault(conditionRange, 10));
                Iterator<Integer> iconIt = conditionRange.iterator();
                while (iconIt.hasNext()) {
                    int iconIndex = ((IntIterator) iconIt).nextInt();
                    String iconId = "draftConditionsIcon" + iconIndex;
                    // Each name goes through ResourceUtils.getViewId at call time; a name with no
                    // view under rootView adds null to the list.
                    icons.add((ImageView) conditionsHolder.rootView.findViewById(ResourceUtils.getViewId(iconId)));
                }
                return icons;
            case 6:
                DraftRewardsAdapter.DraftRewardsHolder holder = (DraftRewardsAdapter.DraftRewardsHolder) payload;
                // The range 1..3 gives rewardCover1, rewardCover2 and rewardCover3, each cast to
                // RewardCover.
                IntRange range = new IntRange(1, 3);
                List<RewardCover> views = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                Iterator<Integer> it = range.iterator();
                while (it.hasNext()) {
                    int index = ((IntIterator) it).nextInt();
                    String id = "rewardCover" + index;
                    views.add((RewardCover) holder.rootView.findViewById(ResourceUtils.getViewId(id)));
                }
                return views;
            case 7:
                return (TextView) ((HeaderAdapter.HeaderHolder) payload).rootView.findViewById(2131298175);
            case 8:
                SbcGroupAdapter.SbcGroupHolder holder2 = (SbcGroupAdapter.SbcGroupHolder) payload;
                String[] arrayOfString = new String[3];
                // index2 + 1 makes the names one-based, from rewardImage1 to rewardImage3.
                for (int index2 = 0; index2 < 3; index2++) {
                    arrayOfString[index2] = "rewardImage" + (index2 + 1);
                }
                List<ImageView> views2 = new ArrayList(3);
                for (String id2 : arrayOfString) {
                    // These views are searched under the holder's view field rather than rootView.
                    views2.add(holder2.view.findViewById(ResourceUtils.getViewId(id2)));
                }
                return views2;
            case 9:
                return (TextView) ((PurchasableAdapter.PurchasableHolder) payload).rootView.findViewById(R.id.name);
            case 10:
                View overlay = ((TokenAdapter.TokenViewHolder) payload).getOverlayImage();
                // getOverlayImage may return null, in which case this case does nothing but return
                // Unit.
                if (overlay != null) {
                    ViewUtilsKt.setInteractive(overlay, true);
                }
                return Unit.INSTANCE;
            case 11:
                return (ImageView) ((RankProgressView) payload).findViewById(2131297346);
            case 12:
                // Button action depends on the current draft cup phase
                GaldeRexButton button = (GaldeRexButton) payload;
                // getGaldeRexFragment is called again inside each branch rather than reused, so
                // each branch acts on whatever it returns at that moment.
                GaldeRexFragment.DraftPhase phase = AppServices.getGaldeRexFragment().getPhase();
                // A null phase makes this enum switch throw NullPointerException before any branch
                // runs.
                switch (phase) {
                    case play:
                        // In the play phase the cup's match starts as the fragment's own button
                        // starts it (GaldeRexClickAction 0).
                        new GaldeRexClickAction(AppServices.getGaldeRexFragment(), 0).invoke();
                        break;
                    case buildDraft:
                        // Only the buildDraft and startNewTournament branches make the button
                        // non-interactive; in the play phase it stays enabled.
                        ViewUtilsKt.setInteractive(button, false);
                        // The checks run in order: an open SquadBuilder fragment leads to
                        // SavedSquads, otherwise an open Draft fragment leads to Draft, and only
                        // with neither does the galdeRex game mode open.
                        if (ClickerGuard.hasFragment("SquadBuilder")) {
                            FragmentNavigator.navigateAnimated(3, "SavedSquads");
                        } else if (ClickerGuard.hasFragment("Draft")) {
                            FragmentNavigator.navigateAnimated(3, "Draft");
                        } else {
                            ClickerGuard.openGameMode(GameMode.galdeRex);
                        }
                        break;
                    case startNewTournament:
                        ViewUtilsKt.setInteractive(button, false);
                        CupPhaseNamesKt.startNewTournament(AppServices.getGaldeRexFragment());
                        break;
                    default:
                        // Thrown for any non-null phase that none of the three branches handle.
                        throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            case 13:
                return (ImageView) ((GaldeRexKnockoutScreen) payload).findViewById(2131297284);
            case 14:
                return (ImageView) ((TeldeRixSquadTopArea) payload).findViewById(2131298633);
            case 15:
                return (TextView) ((RatingFilterView) payload).findViewById(2131298338);
            case 16:
                return (ImageView) ((EvoCardView) payload).findViewById(2131296881);
            case 17:
                return (ImageView) ((ZenneTecBingoConditionDisplay) payload).findViewById(2131297722);
            case 18:
                return (ImageView) ((SBCBadge) payload).findViewById(R.id.background);
            case 19:
                return (TextView) ((LevelBarView) payload).findViewById(R.id.coinsLabel_0291);
            // Like cases 3, 10 and 12, cases 20 and 23 act on their payload and return Unit rather
            // than a view.
            case 20:
                ((DualOverlayHost) payload).startTimers();
                return Unit.INSTANCE;
            case 21:
                // No cast here, so the caller gets the plain findViewById result, as in cases 24
                // and 28.
                return ((GaldeRexChooseView) payload).findViewById(R.id.dialog_032c);
            case 22:
                return (ImageView) ((BonusDialogView) payload).findViewById(2131298517);
            case 23:
                ((SquadTutorialView) payload).dismiss();
                return Unit.INSTANCE;
            case 24:
                return ((DailyLoginView) payload).findViewById(2131297090);
            case 25:
                return (ImageView) ((ChooseDirectionView) payload).findViewById(2131296733);
            case 26:
                return (TextView) ((RewardsDialogView2) payload).findViewById(2131298235);
            case 27:
                return (TextView) ((PenaltyShootoutDialog) payload).findViewById(R.id.draftOf3MatchDialog);
            case 28:
                return ((ChoiceDialogView) payload).findViewById(R.id.background);
            default:
                return (ConstraintLayout) ((GaldeRexMatchDialog) payload).findViewById(2131298055);
        }
    }
}
