// Stand-in for Cloud Firestore's FieldValue: sentinels that the in-memory store applies when a write is committed.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FieldValue {
    FieldValue() {}

    /** The field's new value, given its present one (Values.NOT_FOUND when absent); DELETE removes it. */
    abstract Object apply(Object current);

    static final Object DELETE = new Object();

    boolean isDelete() {
        return false;
    }

    public static FieldValue delete() {
        return new FieldValue() {
            @Override Object apply(Object current) { return DELETE; }
            @Override boolean isDelete() { return true; }
            @Override public String toString() { return "FieldValue.delete()"; }
        };
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue() {
            // The local clock's Timestamp.now() is stored at commit and shows in snapshots at
            // once; in the SDK the backend sets the time, and by default local snapshots read the
            // field as null until the write is acknowledged.
            @Override Object apply(Object current) { return Timestamp.now(); }
            @Override public String toString() { return "FieldValue.serverTimestamp()"; }
        };
    }

    public static FieldValue increment(long l) {
        return numeric(l);
    }

    public static FieldValue increment(double d) {
        return numeric(d);
    }

    private static FieldValue numeric(final Number operand) {
        return new FieldValue() {
            @Override Object apply(Object current) {
                if (!(current instanceof Number)) return Values.normalize(operand);
                if (current instanceof Long && operand instanceof Long) {
                    long a = (Long) current, b = (Long) operand, sum = a + b;
                    // Saturates instead of overflowing, as the server does.
                    if (((a ^ sum) & (b ^ sum)) < 0) return sum < 0 ? Long.MAX_VALUE : Long.MIN_VALUE;
                    return sum;
                }
                return ((Number) current).doubleValue() + operand.doubleValue();
            }
            @Override public String toString() { return "FieldValue.increment(" + operand + ")"; }
        };
    }

    public static FieldValue arrayUnion(Object... elements) {
        final List<Object> items = (List<Object>) Values.normalize(Arrays.asList(elements));
        return new FieldValue() {
            @Override Object apply(Object current) {
                ArrayList<Object> out = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
                for (Object item : items) {
                    boolean present = false;
                    for (Object o : out) if (Values.equal(o, item)) { present = true; break; }
                    if (!present) out.add(item);
                }
                return out;
            }
            @Override public String toString() { return "FieldValue.arrayUnion(" + items + ")"; }
        };
    }

    public static FieldValue arrayRemove(Object... elements) {
        final List<Object> items = (List<Object>) Values.normalize(Arrays.asList(elements));
        return new FieldValue() {
            @Override Object apply(Object current) {
                ArrayList<Object> out = new ArrayList<>();
                if (current instanceof List) {
                    for (Object o : (List<?>) current) {
                        boolean removed = false;
                        for (Object item : items) if (Values.equal(o, item)) { removed = true; break; }
                        if (!removed) out.add(o);
                    }
                }
                return out;
            }
            @Override public String toString() { return "FieldValue.arrayRemove(" + items + ")"; }
        };
    }
}
