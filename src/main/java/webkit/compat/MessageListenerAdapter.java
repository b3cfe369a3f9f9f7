/*
 * Bridges a boundary web message listener to a WebMessaging.Listener. On each post, it wraps the
 * raw message handler as a WebMessageBoundaryInterface and turns the message into a WebMessage.
 * When that succeeds, it hands the message to the listener along with the view, the origin, the
 * main-frame flag and a ReplyProxyAdapter peer of the reply proxy.
 */
package webkit.compat;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

import support.PeerFactory;

import webkit.api.WebMessage;
import webkit.api.WebMessaging;
import webkit.boundary.InvocationProxy;
import webkit.port.PortBase;

public final class MessageListenerAdapter implements WebMessageListenerBoundaryInterface {
    public final WebMessaging.Listener listener;

    public MessageListenerAdapter(WebMessaging.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final String[] getSupportedFeatures() {
        // Advertises both message features to the other side whatever the build allows.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public final void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
        WebMessageBoundaryInterface webMessage = InvocationProxy.create(WebMessageBoundaryInterface.class, message);
        InvocationHandler[] ports = webMessage.getPorts();
        PortBase[] messagePorts = new PortBase[ports.length];
        for (int i = 0; i < ports.length; i++) {
            InvocationHandler portHandler = ports[i];
            WebMessagePortAdapter port = new WebMessagePortAdapter();
            port.port = InvocationProxy.create(WebMessagePortBoundaryInterface.class, portHandler);
            messagePorts[i] = port;
        }
        WebMessage payload;
        // Checks only the build allow list; when the array-buffer feature isn't allowed, the
        // message is read as plain string data from getData.
        if (WebFeatures.WEB_MESSAGE_ARRAY_BUFFER.isAllowedByBuild()) {
            WebMessagePayloadBoundaryInterface payloadBoundary = InvocationProxy.create(WebMessagePayloadBoundaryInterface.class, webMessage.getMessagePayload());
            // Payload type 0 is a string, 1 an array buffer; anything else is dropped.
            int type = payloadBoundary.getType();
            if (type != 0) {
                if (type != 1) {
                    payload = null;
                } else {
                    byte[] bytes = payloadBoundary.getAsArrayBuffer();
                    payload = new WebMessage(bytes);
                }
            } else {
                String text = payloadBoundary.getAsString();
                payload = new WebMessage(text);
            }
        } else {
            String stringData = webMessage.getData();
            payload = new WebMessage(stringData);
        }
        // A null payload, which comes from an unknown payload type, ends the call without invoking
        // the listener or touching the reply proxy.
        if (payload != null) {
            IsomorphicObjectBoundaryInterface iobi = InvocationProxy.create(JsReplyProxyBoundaryInterface.class, replyProxy);
            // The peer comes from getOrCreatePeer with a PeerFactory and is cast to
            // ReplyProxyAdapter, so that factory must produce that type or a ClassCastException
            // follows.
            ReplyProxyAdapter replyProxyAdapter = (ReplyProxyAdapter) iobi.getOrCreatePeer(new PeerFactory(iobi, 1));
            listener.onPostMessage(view, payload, sourceOrigin, isMainFrame, replyProxyAdapter);
        }
    }
}
