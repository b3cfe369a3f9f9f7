/*
 * Abstract value type for an auth token with its creation and expiration timestamps.
 */
package installations;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class TokenResult {
    public abstract String token();

    public abstract long tokenCreationTimestamp();

    public abstract long tokenExpirationTimestamp();
}
