package app.ui2;

import app.state.AppState;
import app.ui5.AppUtils;

public final class TextHelper {
    /** Formats a number of seconds still to go, as formatLabel does for an end time. */
    public static String formatAsTimeInSeconds(int seconds, int index, String prefix) {
        return AppUtils.formatDuration(seconds, index, prefix);
    }

    public static String formatLabel(int duration, int index, String prefix) {
        // Formats the remaining time. For example, 600 with 120 seconds elapsed passes 480. The
        // value goes negative once elapsed time exceeds duration.
        return AppUtils.formatDuration(duration - AppState.getElapsedSeconds(), index, prefix);
    }

    /**
     * For example, "abc", 2 and 5 give 10. base must not be null.
     */
    public static int combinedLength(int firstValue, int secondValue, String base) {
        int lengthA = base.length();
        int lengthB = firstValue + secondValue;
        return lengthA + lengthB;
    }
}
