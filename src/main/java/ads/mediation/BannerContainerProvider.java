/*
 * Gives callers the FrameLayout that serves as the banner container.
 */
package ads.mediation;

import android.widget.FrameLayout;

public interface BannerContainerProvider {
    FrameLayout getBannerContainer();
}
