// Stand-in for Cloud Firestore's SetOptions: whether set() replaces a document or merges into it.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SetOptions {
    final boolean merge;
    /** Null: every field given is merged; otherwise only these paths. */
    final List<FieldPath> fields;

    private SetOptions(boolean merge, List<FieldPath> fields) {
        this.merge = merge;
        this.fields = fields;
    }

    static final SetOptions OVERWRITE = new SetOptions(false, null);
    private static final SetOptions MERGE_ALL = new SetOptions(true, null);

    public static SetOptions merge() {
        return MERGE_ALL;
    }

    public static SetOptions mergeFields(String... fields) {
        return mergeFields(Arrays.asList(fields));
    }

    public static SetOptions mergeFields(List<String> fields) {
        List<FieldPath> paths = new ArrayList<>();
        for (String f : fields) paths.add(FieldPath.fromDotSeparated(f));
        return new SetOptions(true, paths);
    }

    public static SetOptions mergeFieldPaths(List<FieldPath> fields) {
        return new SetOptions(true, new ArrayList<>(fields));
    }
}
