/*
 * Static helpers for duel code: integer scaling with an offset, a value and index pair, and a map
 * lookup by a built string key.
 */
package app.ui3;

import app.core.Pair;
import app.data.AppUtilsKt;

import java.util.HashMap;
import java.util.List;

public final class DuelHelpers {
    /**
     * Multiplies before dividing, so less is lost to integer truncation: 7, 3, 2, 1 gives 21 / 2 +
     * 1 = 11, where dividing first gives 10; n * n2 must fit in an int.
     */
    public static final int scaleAndOffset(int n, int n2, int n3, int n4) {
        return n * n2 / n3 + n4;
    }

    public static final Pair loadDeckEntry(int index, Integer value) {
        return new Pair<Integer, List<Integer>>(value, AppUtilsKt.wrapInList(index));
    }

    /**
     * Appends to the caller's builder, which keeps the text, and looks up its whole content, not
     * only the part added here.
     */
    public static final Object lookupKeyed(StringBuilder builder, int n2, String suffix, HashMap map) {
        builder.append(n2);
        builder.append(suffix);
        return map.get(builder.toString());
    }
}
