package app.model.mutation;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import U4.FieldValue;
import p3.FirestoreTimestamp;
import v4.DocumentKey;
import v4.DocumentState;
import v4.FieldPath;
import v4.MutableDocument;
import v4.ObjectValue;

/**
 * A mutation that writes the values at the field paths of its mask into an existing document.
 */
public final class PatchMutation extends Mutation {

  public final FieldMask mask;

  public final ObjectValue value;

  /**
   * Creates a new PatchMutation.
   *
   * @param key The key of the document being mutated.
   * @param value A map of fields to their values that should be applied as part of this mutation.
   */
  public PatchMutation(DocumentKey key, ObjectValue value, FieldMask fieldMask, Precondition precondition) {
    this(key, value, fieldMask, precondition, new ArrayList<>());
  }

  /**
   * Creates a new PatchMutation.
   *
   * @param key The key of the document being mutated.
   * @param value A map of fields to their values that should be applied as part of this mutation.
   */
  public PatchMutation(
      DocumentKey key,
      ObjectValue value,
      FieldMask mask,
      Precondition precondition,
      List<FieldTransform> fieldTransforms) {
    super(key, precondition, fieldTransforms);
    this.value = value;
    this.mask = mask;
  }

  /**
   * Writes the mask's values into the document and returns the mask of fields changed so far. A
   * null mask means the whole document may have changed, and stays null.
   */
  @Override
  public @Nullable FieldMask applyToLocalView(MutableDocument maybeDoc, @Nullable FieldMask mask, FirestoreTimestamp localWriteTime) {
    verifyKeyMatches(maybeDoc);
    // A failed precondition leaves the document untouched and passes the incoming mask through as
    // it came.
    if (!precondition.isValidFor(maybeDoc)) {
      return mask;
    }

    // Transform results are computed before the patch is written into the document.
    HashMap transformResults = localTransformResults(localWriteTime, maybeDoc);
    HashMap patchedValues = getPatchedValues();
    ObjectValue newData = maybeDoc.value;
    newData.setAll(patchedValues);
    // Transform results are written after the patched values, so they win where a path appears in
    // both.
    newData.setAll(transformResults);
    maybeDoc.convertToFoundDocument(maybeDoc.version, maybeDoc.value);
    maybeDoc.localWriteState = MutableDocument.LocalWriteState.HAS_LOCAL_MUTATIONS;

    if (mask == null)
      return null;

    // The result is the union of the incoming mask, this mask and every transformed path. For
    // example, incoming {a}, mask {b} and a transform on c give {a, b, c}.
    Set<FieldPath> fieldPaths = new HashSet<>(mask.fieldPaths);
    fieldPaths.addAll(this.mask.fieldPaths);

    ArrayList _fieldTransforms = new ArrayList();
    for (FieldTransform transform : fieldTransforms) {
      _fieldTransforms.add(transform.fieldPath);
    }

    fieldPaths.addAll(_fieldTransforms);

    return new FieldMask(fieldPaths);
  }

  @Override
  public void applyToRemoteDocument(MutableDocument maybeDoc, MutationResult mutationResult) {
    verifyKeyMatches(maybeDoc);

    // A failed precondition does not drop the result. The document becomes unknown at the result's
    // version, with empty data.
    if (!precondition.isValidFor(maybeDoc)) {
      // Record the document as unknown at the result's version.
      maybeDoc.version = mutationResult.version;
      maybeDoc.documentType = MutableDocument.DocumentType.UNKNOWN_DOCUMENT;
      maybeDoc.value = new ObjectValue();
      maybeDoc.localWriteState = MutableDocument.LocalWriteState.HAS_COMMITTED_MUTATIONS;
      return;
    }

    HashMap transformResults = serverTransformResults(maybeDoc, mutationResult.transformResults);
    ObjectValue newData = maybeDoc.value;
    newData.setAll(getPatchedValues());
    newData.setAll(transformResults);
    // Unlike the local view, the committed document takes the version from the server's result.
    maybeDoc.convertToFoundDocument(mutationResult.version, maybeDoc.value);
    maybeDoc.localWriteState = MutableDocument.LocalWriteState.HAS_COMMITTED_MUTATIONS;
  }

  @Override
  public @Nullable FieldMask getFieldMask() {
    return this.mask;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    PatchMutation that = (PatchMutation) o;
    return hasSameKeyAndPrecondition(that)
        && value.equals(that.value)
        && fieldTransforms.equals(that.fieldTransforms);
  }

  @Override
  public int hashCode() {
    int result = keyAndPreconditionHashCode();
    result = 31 * result + value.hashCode();
    return result;
  }

  /** Returns the values of this mutation at each non-empty field path of the mask. */
  public final HashMap getPatchedValues() {
    HashMap results = new HashMap();

    for (FieldPath fieldPath : mask.fieldPaths) {
      if (!fieldPath.isEmpty()) {
        FieldValue newValue = value.get(fieldPath);
        results.put(fieldPath, newValue);
      }
    }

    return results;
  }

  @Override
  public String toString() {
    return "PatchMutation{" + keyAndPreconditionToString() + ", mask=" + mask + ", value=" + value + "}";
  }
}
