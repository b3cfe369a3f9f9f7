/*
 * Holds a final URL string built from a Builder's scheme, host and port, together with the host
 * and a resolved port. The constructor fills in 80 for http and 443 for https when the builder's
 * port is -1. Builder.toString renders the text form and leaves the port out when it equals the
 * scheme default. Equality and hashing use only that rendered string.
 */
package app.net.url;

public final class Url {
    public final String url;
    public final int port;
    public final String host;

    /**
     * Scheme and host must be non-null, because the rendered string calls methods on both; a
     * scheme other than http or https with port -1 leaves port at -1.
     */
    public Url(Builder builder) {
        int defaultPort;
        int builderPort;
        String builderScheme = builder.scheme;
        this.host = builder.host;
        int givenPort = builder.port;
        if (givenPort != -1) {
            builderPort = givenPort;
        } else {
            if (builderScheme.equals("http")) {
                defaultPort = 80;
            } else if (builderScheme.equals("https")) {
                defaultPort = 443;
            } else {
                defaultPort = -1;
            }
            builderPort = defaultPort;
        }
        this.port = builderPort;
        this.url = builder.toString();
    }

    /**
     * Maps a hex digit to its value, or to -1 if it is not one: 'a' minus 'W' is 97 - 87 = 10, and
     * 'F' minus '7' is 70 - 55 = 15.
     */
    public static final int hexDigit(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'W';
        }
        if (c < 'A' || c > 'F') {
            return -1;
        }
        return c - '7';
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof Url) && ((Url) obj).url.equals(this.url);
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        return this.url;
    }

    public static final class Builder {
        public String scheme;
        public String host;
        public int port;

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(scheme);
            sb.append("://");
            int colonIndex = host.indexOf(':');
            int defaultPort = -1;
            // IPv6 literals are written in brackets
            if (colonIndex != -1) {
                sb.append('[');
                sb.append(host);
                sb.append(']');
            } else {
                sb.append(host);
            }
            int effectivePort = this.port;
            if (effectivePort == -1) {
                String schemeName = scheme;
                if (schemeName.equals("http")) {
                    effectivePort = 80;
                } else if (schemeName.equals("https")) {
                    effectivePort = 443;
                } else {
                    effectivePort = -1;
                }
            }
            // The default is computed separately from the effective port, so an explicit port
            // equal to the default, such as 443 with https, is also left out.
            String schemeName = scheme;
            if (schemeName.equals("http")) {
                defaultPort = 80;
            } else if (schemeName.equals("https")) {
                defaultPort = 443;
            }
            // the port is written only when it differs from the scheme's default
            if (effectivePort != defaultPort) {
                sb.append(':');
                sb.append(effectivePort);
            }
            return sb.toString();
        }
    }
}
