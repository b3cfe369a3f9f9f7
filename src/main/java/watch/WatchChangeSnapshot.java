/*
 * Immutable value holding a resume token, a current flag, and three key sets for added, modified
 * and removed documents. Equality and hashing cover all five fields, so snapshots whose fields are
 * equal compare equal.
 */
package watch;

import collection.DocumentKeySet;
import document.DocumentKey;

/**
 * A snapshot of the document changes rolled up by a WatchChangeAggregator.
 */
public final class WatchChangeSnapshot {
    public final com.google.protobuf.i resumeToken;
    public final boolean current;
    public final DocumentKeySet<DocumentKey> addedKeys;
    public final DocumentKeySet<DocumentKey> modifiedKeys;
    public final DocumentKeySet<DocumentKey> removedKeys;

    public WatchChangeSnapshot(
            com.google.protobuf.i resumeToken,
            boolean current,
            DocumentKeySet<DocumentKey> addedKeys,
            DocumentKeySet<DocumentKey> modifiedKeys,
            DocumentKeySet<DocumentKey> removedKeys) {
        this.resumeToken = resumeToken;
        this.current = current;
        this.addedKeys = addedKeys;
        this.modifiedKeys = modifiedKeys;
        this.removedKeys = removedKeys;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() instead of using instanceof means only exact WatchChangeSnapshot
        // instances can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        WatchChangeSnapshot that = (WatchChangeSnapshot) o;

        if (current != that.current) return false;
        // Every field is dereferenced without a null check, so the token and the three sets must
        // be non-null.
        if (!resumeToken.equals(that.resumeToken)) return false;
        if (!addedKeys.equals(that.addedKeys)) return false;
        if (!modifiedKeys.equals(that.modifiedKeys)) return false;
        return removedKeys.equals(that.removedKeys);
    }

    @Override
    public final int hashCode() {
        int result = resumeToken.hashCode();
        result = 31 * result + (current ? 1 : 0);
        // Each step multiplies by 31 and adds the next field's hash. For example, a token hash of
        // 2 with current true gives 31*2+1 = 63 before the sets are mixed in.
        result = 31 * result + addedKeys.map.hashCode();
        result = 31 * result + modifiedKeys.map.hashCode();
        result = 31 * result + removedKeys.map.hashCode();
        return result;
    }
}
