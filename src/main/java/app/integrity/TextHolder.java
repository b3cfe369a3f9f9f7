/*
 * Wraps one string; asCharSequence returns a non-null object as is when it is already a
 * CharSequence, and its toString() otherwise.
 */
package app.integrity;

import java.util.Objects;

public class TextHolder {
    public final String value;

    public TextHolder(String value) {
        // getClass() throws NullPointerException on a null value; the two-argument constructor
        // skips this check.
        value.getClass();
        this.value = value;
    }

    public TextHolder(String value, boolean b) {
        this.value = value;
    }

    public CharSequence asCharSequence(Object obj) {
        Objects.requireNonNull(obj);
        if (obj instanceof CharSequence) {
            return (CharSequence) obj;
        }
        return obj.toString();
    }
}
