package watch;

import app.ui3.HandlerUtils;

import core.WatchChange;

import document.DocumentKey;

import collection.DocumentKeySet;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects document changes and rolls them up into a WatchChangeSnapshot.
 */
public final class WatchChangeAggregator {

    public int changeCount = 0;

    /**
     * The change type of each document key changed since the last snapshot.
     * See {@link WatchChange.ChangeType}.
     */
    public final HashMap changes = new HashMap<>();

    public boolean current = true;

    // The resume token handed to the next snapshot.
    public com.google.protobuf.i resumeToken = com.google.protobuf.i.b;

    public boolean hasPendingChanges = false;

    /**
     * Rolls the recorded changes up into a snapshot.
     */
    public final WatchChangeSnapshot buildSnapshot() {
        // Each insert result is assigned back. Because changes holds one type per key, each key
        // lands in exactly one of the three sets.
        DocumentKeySet<DocumentKey> addedDocuments = DocumentKey.EMPTY_KEY_SET;
        DocumentKeySet<DocumentKey> modifiedDocuments = DocumentKey.EMPTY_KEY_SET;
        DocumentKeySet<DocumentKey> removedDocuments = DocumentKey.EMPTY_KEY_SET;

        // The map is not cleared here, so building a snapshot leaves the recorded changes in place
        // for the next call.
        for (Map.Entry entry :
                (Iterable<Map.Entry>) changes.entrySet()) {
            DocumentKey key = (DocumentKey) entry.getKey();
            WatchChange.ChangeType changeType = (WatchChange.ChangeType) entry.getValue();
            switch (changeType) {
                case ADDED:
                    addedDocuments = addedDocuments.insert(key);
                    break;
                case MODIFIED:
                    modifiedDocuments = modifiedDocuments.insert(key);
                    break;
                case REMOVED:
                    removedDocuments = removedDocuments.insert(key);
                    break;
                // A null change type throws NullPointerException at the switch itself. Only a
                // non-null, unlisted type reaches fail.
                default:
                    HandlerUtils.fail("Encountered invalid change type: %s", changeType);
                    // This ends the path so the three sets stay definitely assigned. If fail ever
                    // returns, this throws a NullPointerException.
                    throw null;
            }
        }

        return new WatchChangeSnapshot(resumeToken, current, addedDocuments, modifiedDocuments, removedDocuments);
    }
}
