/*
 * Wraps a deferred action in a Runnable. A constructor stores a type code and a target object, and
 * run() switches on the code to cast the target to the class that code expects and call into it.
 * The target is an untyped Object, so the caller must pair each code with the matching target
 * class, or the cast in run() throws ClassCastException. Codes 0 to 6 each have their own branch;
 * any other code takes the default branch.
 */
package app.draft;

import app.draft2.LeagueTableFragment;
import app.market.AnimatedFragment;
import app.market.DualOverlayHost;
import app.zennetec.ZenneTecFragment;
import app.ui2.ViewSupplier;
import app.ui5.MaskFrameLayoutKt;

import com.jaldavan.madfut.MainActivity;
import com.jaldavan.madfut.customViews.MaskableFrameLayout;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;

import kotlin.jvm.functions.Function0;

public final class DeferredTask implements Runnable {
    /**
     * Selects the branch run() takes; it is set once at construction and never changes.
     */
    public final int type;
    public final Object target;

    /**
     * Fixes code 1, so run() fades this host's layout.
     */
    public DeferredTask(DualOverlayHost host) {
        type = 1;
        target = (AnimatedFragment) host;
    }

    @Override
    public final void run() {
        int currentType = type;
        Object currentTarget = target;
        switch (currentType) {
            case 0:
                {
                    L.s_2 splash = (L.s_2) currentTarget;
                    boolean active = MainActivity.active;
                    // Calls c() on the target's a field first, then refreshes the main activity
                    // UI.
                    splash.a.c();
                    AppFactoryUtils.getMainActivity().refreshUi();
                    return;
                }
            case 1:
                {
                    AnimatedFragment fragment = (AnimatedFragment) currentTarget;
                    MaskableFrameLayout layout = ((DualOverlayHost) fragment).getLayout();
                    // With no layout there is nothing to fade, so the task ends without doing
                    // anything.
                    if (layout != null) {
                        MaskFrameLayoutKt.setVisibilityWithFadeAnimation(layout, 1600, false, new ViewSupplier((DualOverlayHost) fragment), 13);
                    }
                    return;
                }
            case 2:
                {
                    LeagueTableFragment fragment = (LeagueTableFragment) currentTarget;
                    // Reapplies the fragment's own stored offset, restoring the position held in
                    // scrollOffset.
                    fragment.applyScrollOffset(fragment.scrollOffset);
                    return;
                }
            case 3:
                ((ZenneTecFragment) currentTarget).buildSquad();
                AppFactoryUtils.getDialogHost().update();
                return;
            case 4:
                BiddingBaseManager.c((BiddingBaseManager) currentTarget);
                return;
            case 5:
                com.vungle.ads.internal.executor.f_2.a((com.vungle.ads.internal.executor.f_2) currentTarget);
                return;
            case 6:
                com.vungle.ads.internal.util.q_2.b((Function0) currentTarget);
                return;
            default:
                {
                    // Every code outside 0 to 6 lands here, so those codes need a d2.p_2 target.
                    d2.p_2 uploader = (d2.p_2) currentTarget;
                    uploader.d.d(new N3.S_2(uploader));
                    return;
                }
        }
    }

    /**
     * General constructor that pairs any target with any code; run() decides from the code which
     * class the target must be.
     */
    public DeferredTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
