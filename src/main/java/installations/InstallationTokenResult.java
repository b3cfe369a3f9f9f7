/*
 * Immutable TokenResult holding a token with its expiration and creation timestamps, with equals,
 * hashCode and toString based on those three values.
 */
package installations;

public final class InstallationTokenResult extends TokenResult {

    public final String token;
    public final long tokenExpirationTimestamp;
    public final long tokenCreationTimestamp;

    public InstallationTokenResult(String token, long tokenExpirationTimestamp, long tokenCreationTimestamp) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.tokenCreationTimestamp = tokenCreationTimestamp;
    }

    @Override
    public String token() {
        return token;
    }

    @Override
    public long tokenCreationTimestamp() {
        return tokenCreationTimestamp;
    }

    @Override
    public long tokenExpirationTimestamp() {
        return tokenExpirationTimestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof TokenResult) {
            TokenResult that = (TokenResult) o;
            return this.token.equals(that.token())
                    && this.tokenExpirationTimestamp == that.tokenExpirationTimestamp()
                    && this.tokenCreationTimestamp == that.tokenCreationTimestamp();
        } else return false;
    }

    @Override
    public int hashCode() {
        final int prime = 1000003;
        // The hash mixes the token and each timestamp using the multiplier 1000003. Each long is
        // folded into an int by XORing its high and low halves, so 0x100000002 folds to 1 XOR 2,
        // which is 3.
        int hash = (token.hashCode()
                ^ 1000003);
        hash = hash * prime;
        hash ^= ((int) ((tokenExpirationTimestamp >>> 32) ^ tokenExpirationTimestamp));
        hash = hash * prime;
        hash ^= ((int) ((tokenCreationTimestamp >>> 32) ^ tokenCreationTimestamp));
        return hash;
    }

    @Override
    public String toString() {
        return "InstallationTokenResult{"
                + "token=" + token
                + ", tokenExpirationTimestamp=" + tokenExpirationTimestamp
                + ", tokenCreationTimestamp=" + tokenCreationTimestamp
                + "}";
    }
}
