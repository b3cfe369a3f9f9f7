/*
 * A Function0 that uses a type code to cast its target to a holder, view or dialog, and then
 * returns a child view found by resource id, a list of numbered child views found by name, a
 * computed pixel offset, or Unit after configuring or showing the target. The target and the code
 * are paired at construction, so a mismatched pair fails with ClassCastException when invoke runs.
 * Codes 21, 26 and the default branch change the target instead of returning a view.
 */
package app.draft;

import com.jaldavan.madfut.R;
import app.state.ScreenMetrics;
import app.ui2.CardAdapter;
import app.ui2.ClubLeagueAdapter;
import app.ui2.CupMenuAdapter;
import app.ui2.EvolutionAdapter;
import app.ui2.LeagueTableAdapter;
import app.ui2.MyClubSeriesAdapter;
import app.ui2.ObjectivesAdapter;
import app.ui2.PlayerStatsAdapter;
import app.ui2.PurchasableAdapter;
import app.ui2.RankListAdapter;
import app.ui2.SbcGroupAdapter;
import app.ui2.SimSeriesAdapter;
import app.ui2.ViewFinder2;
import app.ui3.ClickHandler;
import app.ui3.ConfirmDialog;
import app.ui3.DotdView;
import app.ui3.DuosSquadTimerView;
import app.ui3.NotificationBar;
import app.ui3.RankProgressView;
import app.ui3.RatingFilterView;
import app.ui3.RewardView;
import app.ui.views.ConditionView;
import app.ui4.BadgeDialog;
import app.ui4.GiftCodeDialog;
import app.ui4.PlayerCardDialog;
import app.ui4.RewardsDialogView2;
import app.ui5.ResourceUtils;
import app.ui5.ViewUtilsKt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.MainActivity;
import com.jaldavan.madfut.customViews.CardBig;
import com.jaldavan.madfut.customViews.GaldeRexButton;
import com.jaldavan.madfut.customViews.GaldeRexMatchSubButton;
import com.jaldavan.madfut.customViews.FatalTopBar;
import com.jaldavan.madfut.customViews.SearchBar;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ViewFinder implements Function0 {
    /**
     * Selects the branch; each code expects its own target class.
     */
    public final int type;
    public final Object target;

    public ViewFinder(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        // Always stays null; case 1 returns it when the found view is not an ImageView.
        ImageView missing = null;
        // Shared counter for the two list-building branches; it starts at 0 on every invoke.
        int position = 0;
        Object target = this.target;
        switch (type) {
            case 0:
                {
                    MainActivity mainActivity = (MainActivity) target;
                    boolean active = MainActivity.active;
                    // The cast applies to the lookup result: an absent view gives null, and a view
                    // of another class throws ClassCastException. The same holds for the other
                    // cast lookups below.
                    return (ImageView) mainActivity.findViewById(2131298716);
                }
            case 1:
                {
                    View found = ((ClubLeagueAdapter.ClubLeagueHolder) target).root.findViewById(2131296923);
                    // This lookup checks the type before casting, so a missing view or one of
                    // another class returns null instead of throwing.
                    return found instanceof ImageView ? (ImageView) found : missing;
                }
            case 2:
                return (TextView) ((CupMenuAdapter.CupViewHolder) target).rootView.findViewById(2131297047);
            case 3:
                return (TextView) ((LeagueTableAdapter.LeagueCellHolder) target).itemView.findViewById(R.id.wonLabel);
            case 4:
                return (TextView) ((EvolutionAdapter.EvoViewHolder) target).root.findViewById(2131297330);
            case 5:
                return (ImageView) ((MyClubSeriesAdapter.MyClubSeriesViewHolder) target).itemView.findViewById(2131298301);
            case 6:
                return (TextView) ((SimSeriesAdapter.SimSeriesViewHolder) target).itemView.findViewById(2131298247);
            case 7:
                {
                    // Looks the bubbles up by their resource names
                    CardAdapter.CardViewHolder cardViewHolder = (CardAdapter.CardViewHolder) target;
                    // Builds the names upgradeBubble1 to upgradeBubble9; index 0 gets suffix 1 and
                    // index 8 gets suffix 9.
                    String[] names = new String[9];
                    int next;
                    for (int index = 0; index < 9; index = next) {
                        next = index + 1;
                        names[index] = "upgradeBubble" + next;
                    }
                    ArrayList list = new ArrayList<>(9);
                    // Each name is resolved to an id at run time and looked up in order, so list
                    // index 0 holds upgradeBubble1.
                    for (; position < 9; position++) {
                        String name = names[position];
                        list.add((TextView) cardViewHolder.rootView.findViewById(ResourceUtils.getViewId(name)));
                    }
                    return list;
                }
            case 8:
                return (ImageView) ((PlayerStatsAdapter.PlayerStatsViewHolder) target).itemView.findViewById(2131297228);
            case 9:
                return (ImageView) ((ObjectivesAdapter.ObjectiveViewHolder) target).getRootView().findViewById(R.id.progressBarDelegate);
            case 10:
                return (TextView) ((View) target).findViewById(2131297362);
            case 11:
                return (ImageView) ((RankListAdapter.RankViewHolder) target).root.findViewById(R.id.acquiredArea);
            case 12:
                return (TextView) ((SbcGroupAdapter.SbcGroupHolder) target).view.findViewById(R.id.progressLabel);
            case 13:
                // Returns the price button as a plain View, without a cast.
                return ((PurchasableAdapter.PurchasableHolder) target).rootView.findViewById(R.id.priceButton);
            case 14:
                return (ImageView) ((ConditionView) target).findViewById(2131296621);
            case 15:
                return (TextView) ((DotdView) target).findViewById(2131298166);
            case 16:
                return (TextView) ((RankProgressView) target).findViewById(2131299111);
            case 17:
                {
                    View galdeRexButton = (GaldeRexButton) target;
                    return (TextView) galdeRexButton.findViewById(R.id.pointsLabel);
                }
            case 18:
                {
                    View galdeRexMatchSubButton = (GaldeRexMatchSubButton) target;
                    int index = GaldeRexMatchSubButton.initialIndex;
                    return (ImageView) galdeRexMatchSubButton.findViewById(2131296398);
                }
            case 19:
                {
                    View fatalTopBar = (FatalTopBar) target;
                    int value = FatalTopBar.INITIAL_VALUE;
                    // Builds the names bubble1 to bubble10, each suffix being the index plus one.
                    String[] names = new String[10];
                    int next;
                    for (int index = 0; index < 10; index = next) {
                        next = index + 1;
                        names[index] = "bubble" + next;
                    }
                    ArrayList list = new ArrayList<>(10);
                    // Results are cast to ImageView in name order, so list position 9 holds
                    // bubble10.
                    for (; position < 10; position++) {
                        list.add((ImageView) fatalTopBar.findViewById(ResourceUtils.getViewId(names[position])));
                    }
                    return list;
                }
            case 20:
                {
                    RatingFilterView ratingFilterView = (RatingFilterView) target;
                    // Ten percent of the view width minus half the right knob's width, truncated
                    // to int. Width 1000 and knob 40 give 100 - 20 = 80. The halving is integer
                    // division, so a knob of 41 also subtracts 20.
                    return (int) (ScreenMetrics.getViewWidth() * 0.1F - ratingFilterView.getRangeKnobRight().getWidth() / 2);
                }
            case 21:
                {
                    NotificationBar notificationBar = (NotificationBar) target;
                    // Clears hiding and removes the old click and touch listeners before the new
                    // click and swipe-down actions are installed.
                    notificationBar.hiding = false;
                    notificationBar.setOnClickListener(null);
                    notificationBar.setOnTouchListener(null);
                    ViewUtilsKt.setClickActionWithView(notificationBar, (Function1) new ClickHandler(notificationBar, 0));
                    ViewUtilsKt.setSwipeDownAction(notificationBar, (Function0) new ViewFinder2(notificationBar, 23));
                    return Unit.INSTANCE;
                }
            case 22:
                return (TextView) ((RewardView) target).findViewById(2131297825);
            case 23:
                return (TextView) ((DuosSquadTimerView) target).findViewById(R.id.leaguesLabel);
            case 24:
                // Returned as a plain View, without a cast.
                return ((ConfirmDialog) target).findViewById(R.id.dialog_032c);
            case 25:
                {
                    View searchBar = (SearchBar) target;
                    return searchBar.findViewById(2131296897);
                }
            case 26:
                ((RewardsDialogView2) target).show();
                return Unit.INSTANCE;
            case 27:
                // The view under this id must be a CardBig, or the cast throws.
                return (CardBig) ((PlayerCardDialog) target).findViewById(R.id.rewardAmount);
            case 28:
                return ((BadgeDialog) target).findViewById(2131298634);
            default:
                {
                    // Every code above 28 lands here, so those codes need a GiftCodeDialog target.
                    GiftCodeDialog giftCodeDialog = (GiftCodeDialog) target;
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so text sizes are raw pixels relative
                    // to the dialog height: 6% for the input and 3% for the reward label, which
                    // gives 60 px and 30 px for a 1000 px dialog.
                    giftCodeDialog.getEditText().setTextSize(0, giftCodeDialog.getDialog().getHeight() * 0.06F);
                    giftCodeDialog.getRewardLabel().setTextSize(0, giftCodeDialog.getDialog().getHeight() * 0.03F);
                    return Unit.INSTANCE;
                }
        }
    }
}
