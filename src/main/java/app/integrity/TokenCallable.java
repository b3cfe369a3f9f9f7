/*
 * Sends one integrity token for exchange when run. call() wraps the holder's string in a JSON
 * object under the key playIntegrityToken and encodes it as UTF-8 bytes. It passes those bytes,
 * the number 3 and the provider's store to the provider's client, and returns whatever that client
 * returns.
 */
package app.integrity;

import com.google.firebase.FirebaseException;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.IntegrityClient;

public final class TokenCallable implements Callable {
    public final IntegrityTokenProvider manager;
    public final TextHolder request;

    public TokenCallable(IntegrityTokenProvider integrityTokenProvider, TextHolder request) {
        this.manager = integrityTokenProvider;
        this.request = request;
    }

    @Override
    public final Object call() throws FirebaseException, IOException, JSONException {
        IntegrityTokenProvider provider = this.manager;
        IntegrityClient client = provider.tokenClient;
        TextHolder holder = this.request;
        // getClass() makes a null request fail with NullPointerException before any JSON is built.
        holder.getClass();
        JSONObject body = new JSONObject();
        body.put("playIntegrityToken", holder.value);
        return client.exchangeToken(body.toString().getBytes("UTF-8"), 3, provider.requestHelper);
    }
}
