/*
 * Port that wraps a boundary message port, passing 0 to PortBase; port stays null until assigned.
 */
package webkit.compat;

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

import webkit.port.PortBase;

public final class WebMessagePortAdapter extends PortBase {
    public WebMessagePortBoundaryInterface port;

    public WebMessagePortAdapter() {
        super(0);
    }
}
