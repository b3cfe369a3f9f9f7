package app.ui2;

import app.state.AppState;
import app.ui5.TimeFormatter;

public final class TextHelper {
    public static String formatLabel(int duration, int index, String prefix) {
        // Formats the remaining time. For example, 600 with 120 seconds elapsed passes 480. The
        // value goes negative once elapsed time exceeds duration.
        return TimeFormatter.formatDuration(duration - AppState.getElapsedSeconds(), index, prefix);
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
