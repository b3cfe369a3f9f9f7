/*
 * Judges whether a persisted installation entry is expired from its d, f and g values, and keeps a
 * shared static instance alongside the ActionUtils it is built with.
 */
package installations;

import app.scheduling.ActionUtils;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class TokenValidator {

    public static final long ONE_HOUR_SECONDS = TimeUnit.HOURS.toSeconds(1);
    /**
     * Matches exactly 39 characters: an A followed by 38 word characters or hyphens.
     */
    public static final Pattern AUTH_TOKEN_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");

    public static TokenValidator instance;

    public final ActionUtils storage;

    public TokenValidator(ActionUtils storage) {
        this.storage = storage;
    }

    // A missing token, or one that expires within the next hour, counts as expired.
    public final boolean isExpired(F4.a_2 persistedInstallationEntry) {
        if (!TextUtils.isEmpty(persistedInstallationEntry.d)) {
            long tokenValidityInSecs =
                    persistedInstallationEntry.g + persistedInstallationEntry.f;
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            // Example: if g plus f is 4600 and now is 1000 seconds, the test is 4600 < 1000 +
            // 3600, which is false, so the entry still counts as valid; any smaller sum counts as
            // expired.
            return tokenValidityInSecs < timeUnit.toSeconds(System.currentTimeMillis()) + ONE_HOUR_SECONDS;
        }
        return true;
    }
}
