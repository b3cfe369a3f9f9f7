/*
 * Serves a CardAdapter.CardViewHolder. Two kinds perform actions and return Unit.INSTANCE instead
 * of a view: kind 0 registers the holder as the rewards helper's cardHolder, and kind 3 refreshes
 * the holder's upgrade views, hides the helper's root view, sets AppState.upgradeSeen and updates
 * three special badges. Kind 1 returns the nine upgrade bubble views, 2 the tag_dots image, and
 * any other value the position_label. Both actions read AppServices.rewardsHelper and skip the
 * helper's part while it is null.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.draft.AppServices;
import app.state.AppState;
import app.model.StorageKey;
import app.ui3.StringUtils;
import app.ui3.ViewExtensions;
import helpers.DraftPlayerHolder;

/** Resolves one of the holder's views or runs one of its actions, chosen by {@code kind}. */
public final class UpgradeBubbleFinder implements Function0<Object> {
    public final CardAdapter.CardViewHolder owner;

    public final int kind;

    public UpgradeBubbleFinder(CardAdapter.CardViewHolder cardViewHolder, int kind) {
        this.kind = kind;
        this.owner = cardViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return (TextView) owner.view.findViewById(R.id.position_label);
            }

            case 0: {
                // Registers this holder with the rewards helper, if there is one.
                final DraftPlayerHolder rewardsHelper = AppServices.rewardsHelper;
                // The static field is first copied into a local, so the null check and the
                // assignment both act on the same helper reference.
                if (rewardsHelper != null) {
                    rewardsHelper.cardHolder = owner;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final CardAdapter.CardViewHolder holder = owner;
                final List list = new ArrayList(9);
                for (int i = 0; i < 9; i++) {
                    // Elements are added without a cast and are named upgradeBubble1 to
                    // upgradeBubble9, with index i holding number i + 1.
                    list.add(holder.view.findViewById(
                            StringUtils.getViewId("upgradeBubble" + (i + 1))
                    ));
                }
                return list;
            }
            case 2: {
                return (ImageView) owner.view.findViewById(R.id.tag_dots);
            }
            case 3: {
                // Refreshes the upgrade views, hides the helper's root view and updates the LTM badges.
                owner.updateUpgradeViews();
                final DraftPlayerHolder rewardsHelper2 = AppServices.rewardsHelper;
                if (rewardsHelper2 != null) {
                    final View rootView = rewardsHelper2.getRootView();
                    if (rootView != null) {
                        ViewExtensions.setInvisible(rootView, true);
                    }
                }
                // The flag and the badge update run whether or not a rewards helper or its root
                // view exists.
                AppState.upgradeSeen = true;
                AppServices.getSpecialBadgesHelper().updateBadges(
                        StorageKey.specialBadgeJalveToLTMCards,
                        StorageKey.specialBadgeZenneTecLTMCards,
                        StorageKey.specialBadgeDraftPuzzlesLTMCards
                );
                return Unit.INSTANCE;
            }
        }

    }
}
