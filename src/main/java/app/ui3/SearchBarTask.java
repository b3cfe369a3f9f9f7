/*
 * Runnable whose kind picks one of four actions on target: pass a search bar's current text to its
 * delegate, hand target to a static method of its own class for kinds 1 and 2, or write a profile
 * for a Context through ProfileInstaller.
 */
package app.ui3;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import app.concurrent.ProfileWriteExecutor;
import app.ui5.ResourceUtils;

import com.jaldavan.madfut.customViews.SearchBar;
import com.unity3d.services.banners.view.ScarBannerContainer;

public final class SearchBarTask implements Runnable {
    // Selects which of the bundled bodies run() executes.
    public final int kind;
    public final Object target;

    public SearchBarTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SearchBar bar = (SearchBar) this.target;
                SearchBar.Delegate delegate = bar.getDelegate();
                // With no delegate set, the query change is dropped.
                if (delegate != null) {
                    delegate.onQueryChanged(ResourceUtils.textOf(bar.getInput()));
                }
                return;
            }
            case 1:
                ScarBannerContainer.a((ScarBannerContainer) this.target);
                return;
            case 2:
                com.vungle.ads.internal.presenter.e_2.d((com.vungle.ads.internal.presenter.e_2) this.target);
                return;
            default:
                // Any kind other than 0, 1 or 2 lands here, so target must be a Context; a new
                // ProfileWriteExecutor is created on each run.
                ProfileInstaller.writeProfile((Context) this.target, new ProfileWriteExecutor(), ProfileInstaller.a, false);
                return;
        }
    }
}
