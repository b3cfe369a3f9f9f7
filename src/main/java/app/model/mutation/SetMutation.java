/*
 * Replaces a document's whole content with a fixed value plus the results of its field transforms,
 * both for the local view and when the server confirms the write. Locally a failed precondition
 * leaves the document untouched; the remote path skips that check and takes its version from the
 * mutation result.
 */
package app.model.mutation;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;

import p3.FirestoreTimestamp;
import v4.DocumentKey;
import v4.DocumentState;
import v4.MutableDocument;
import v4.ObjectValue;

/**
 * A mutation that replaces the data of a document with the given value.
 */
public final class SetMutation extends Mutation {

  public final ObjectValue value;

  public SetMutation(DocumentKey key, ObjectValue value, Precondition precondition, List<FieldTransform> fieldTransforms) {
    super(key, precondition, fieldTransforms);
    this.value = value;
  }

  @Override
  public FieldMask applyToLocalView(MutableDocument maybeDoc, @Nullable FieldMask mask, FirestoreTimestamp localWriteTime) {
    verifyKeyMatches(maybeDoc);
    if (!precondition.isValidFor(maybeDoc)) {
      return mask; // no change
    }

    HashMap transformResults = localTransformResults(localWriteTime, maybeDoc);
    // Transform results are merged onto a new ObjectValue built from value, not onto the
    // document's old data, so fields absent from value are dropped.
    ObjectValue newData = new ObjectValue(value.buildProto());
    newData.setAll(transformResults);
    // The document keeps its current version here; only applyToRemoteDocument moves it to the
    // result's version.
    maybeDoc.convertToFoundDocument(maybeDoc.version, newData);
    maybeDoc.localWriteState = MutableDocument.LocalWriteState.HAS_LOCAL_MUTATIONS;
    // Null is returned whatever mask came in, since every field of the document is replaced.
    return null;
  }

  @Override
  public void applyToRemoteDocument(MutableDocument maybeDoc, MutationResult mutationResult) {
    // Applied without checking the precondition.
    verifyKeyMatches(maybeDoc);
    ObjectValue newData = new ObjectValue(value.buildProto());
    // Transform results are computed from maybeDoc before convertToFoundDocument replaces its
    // data.
    HashMap transformResults = serverTransformResults(maybeDoc, mutationResult.transformResults);
    newData.setAll(transformResults);
    maybeDoc.convertToFoundDocument(mutationResult.version, newData);
    maybeDoc.localWriteState = MutableDocument.LocalWriteState.HAS_COMMITTED_MUTATIONS;
  }

  @Override
  public FieldMask getFieldMask() {
    // No mask, because a set covers the whole document.
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    SetMutation that = (SetMutation) o;
    return hasSameKeyAndPrecondition(that)
        && value.equals(that.value)
        && fieldTransforms.equals(that.fieldTransforms);
  }

  @Override
  public int hashCode() {
    int result = keyAndPreconditionHashCode();
    // fieldTransforms is left out of the hash; objects that are equal still hash alike, since key,
    // precondition and value all take part in both.
    result = 31 * result + value.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "SetMutation{" + keyAndPreconditionToString() + ", value=" + value + "}";
  }
}
