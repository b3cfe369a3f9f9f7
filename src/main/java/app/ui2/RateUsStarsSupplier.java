/*
 * Adapts a RatingDialog to a Kotlin Function0 with two kinds. Kind 0 gathers the five star
 * ImageViews. Any other kind submits the dialog's current rating: it logs the rating, picks a
 * follow-up from it, then calls show on the dialog.
 */
package app.ui2;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.draft.AppServices;
import app.market.FragmentNavigator;
import app.squad.SocialLinks;
import app.ui.views.MessageToast;
import app.ui3.StringUtils;

public final class RateUsStarsSupplier implements Function0 {
    public final int kind;
    public final RatingDialog owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        List<ImageView> stars;
        switch (this.kind) {
            case 0:
                // Views are looked up by their resource names star1..star5
                stars = new ArrayList<>(5);
                // i runs from 1 to 5, so list index 0 is star1 and index 4 is star5, matching the
                // zero-based rating tested in the other branch.
                for (int i = 1; i <= 5; i++) {
                    stars.add((ImageView) this.owner.findViewById(StringUtils.getViewId("star" + i)));
                }
                return stars;
            default:
                RatingDialog ratingDialog = this.owner;
                // The event name embeds the raw rating, so rating 2 logs rate_us_2.
                FragmentNavigator.logAnalyticsEvent("rate_us_" + ratingDialog.rating);
                // Only the fifth star (zero-based rating 4) marks the app rated and opens the store
                // page. Other ratings get a thank-you toast.
                if (ratingDialog.rating == 4) {
                    AppServices.markRated();
                    SocialLinks.open(SocialLinks.Target.appStore);
                } else {
                    MessageToast.show(AppServices.getAppPreferences(), "Thank you for your feedback.", 0L, 6);
                }
                // show runs after either branch, so the dialog is handled the same way whatever
                // the rating.
                ratingDialog.show();
                return Unit.INSTANCE;
        }
    }

    public RateUsStarsSupplier(RatingDialog ratingDialog, int i) {
        this.kind = i;
        this.owner = ratingDialog;
    }
}
