/*
 * Holds the boundary reply proxy as a ReplyProxy; MessageListenerAdapter obtains it as that
 * proxy's peer.
 */
package webkit.compat;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

import webkit.api.ReplyProxy;

public final class ReplyProxyAdapter extends ReplyProxy {
    public final JsReplyProxyBoundaryInterface replyProxy;

    public ReplyProxyAdapter(JsReplyProxyBoundaryInterface replyProxy) {
        this.replyProxy = replyProxy;
    }
}
