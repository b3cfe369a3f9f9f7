/*
 * Holds a web resource error in two public fields, a platform object and a boundary interface, and
 * both stay null until set.
 */
package webkit.compat;

import android.webkit.WebResourceError;

import org.chromium.support_lib_boundary.WebResourceErrorBoundaryInterface;

import webkit.api.WebResourceErrorBase;

public final class WebResourceErrorAdapter extends WebResourceErrorBase {
    public WebResourceError platformError;
    public WebResourceErrorBoundaryInterface boundaryError;
}
