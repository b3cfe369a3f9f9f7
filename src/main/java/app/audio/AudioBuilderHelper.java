/*
 * Hands a Context to an AudioTrack.Builder through setContext, as one static call.
 */
package app.audio;

import android.content.Context;
import android.media.AudioTrack;

public final class AudioBuilderHelper {
    public static void attachContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }
}
