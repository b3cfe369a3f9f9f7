/*
 * Holds a safe browsing response in two public fields, a platform object and a boundary interface,
 * and both stay null until set.
 */
package webkit.compat;

import android.webkit.SafeBrowsingResponse;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;

import webkit.api.SafeBrowsingResponseBase;

public final class SafeBrowsingResponseAdapter extends SafeBrowsingResponseBase {
    public SafeBrowsingResponse platformResponse;
    public SafeBrowsingResponseBoundaryInterface boundaryResponse;
}
