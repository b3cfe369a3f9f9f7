/*
 * Small static helpers and two interface callbacks: one sums the value zzhvt.zzA gives for a tag
 * with two extra terms, one appends four strings in order, one reports the launch loading flag,
 * and one hands object-stream creation to a static factory.
 */
package app.draft;

import app.ui5.LaunchState;

import com.google.android.gms.internal.ads.zzhvt;
import com.jaldavan.madfut.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public final class AppHelper implements L.p_2, com.vungle.ads.internal.util.e_2.a_2 {
    /**
     * Adds extra and offset to the value zzhvt.zzA returns for the tag; if that call gave 2, extra
     * 5 and offset 3 would yield 10.
     */
    public static int computeSize(int tag, int extra, int offset) {
        return zzhvt.zzA(tag) + extra + offset;
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    /**
     * The result is LaunchState.loading as read at call time; the value of MainActivity.active
     * does not affect it.
     */
    @Override
    public boolean c() {
        boolean active = MainActivity.active;
        return LaunchState.loading;
    }

    @Override
    public ObjectInputStream provideObjectInputStream(InputStream stream) throws IOException {
        return com.vungle.ads.internal.util.e_2.a(stream);
    }
}
