package app.model.mutation;

import androidx.annotation.Nullable;

import U4.FieldValue;

import p3.FirestoreTimestamp;

/**
 * A transform that computes a new value for a single field.
 */
public interface TransformOperation {

    /**
     * Computes the value to write locally.
     *
     * @param previousValue The value of the field before this transform.
     * @param localWriteTime The local time of the write.
     * @return The new value that should be applied to the field.
     */
    FieldValue computeLocalValue(@Nullable FieldValue previousValue, FirestoreTimestamp localWriteTime);

    /**
     * Computes a value from the given field value, or returns null.
     *
     * @param serverValue The value of the field.
     */
    @Nullable
    FieldValue computeRemoteValue(@Nullable FieldValue serverValue);

    /**
     * Combines the previous value of a field with a transform result.
     *
     * @param previousValue The current value of the transform field.
     * @param transformResult The result of the transform.
     */
    FieldValue combine(@Nullable FieldValue previousValue, FieldValue transformResult);
}
