package app.model.mutation;

import androidx.annotation.Nullable;

import app.ui3.HandlerUtils;

import p3.FirestoreTimestamp;
import v4.DocumentKey;
import v4.MutableDocument;

/**
 * A mutation that may only be used in transactions; applying it fails.
 */
public final class VerifyMutation extends Mutation {

  /**
   * Creates a new VerifyMutation.
   *
   * @param key The key of the document being verified.
   * @param precondition A precondition that must be met.
   */
  public VerifyMutation(DocumentKey key, Precondition precondition) {
    super(key, precondition);
  }

  /**
   * Both apply methods always fail, because this mutation is only checked within transactions and
   * never applied.
   */
  @Override
  public FieldMask applyToLocalView(
      MutableDocument document,
      @Nullable FieldMask currentMask,
      FirestoreTimestamp localWriteTime) {
    HandlerUtils.fail("VerifyMutation should only be used in Transactions.");
    // Ends the method abruptly even if fail were to return, so no mask is ever produced.
    throw null;
  }

  @Override
  public void applyToRemoteDocument(MutableDocument document, MutationResult mutationResult) {
    HandlerUtils.fail("VerifyMutation should only be used in Transactions.");
    throw null;
  }

  @Override
  public @Nullable FieldMask getFieldMask() {
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    VerifyMutation that = (VerifyMutation) o;
    return hasSameKeyAndPrecondition(that);
  }

  @Override
  public int hashCode() {
    return keyAndPreconditionHashCode();
  }

  @Override
  public String toString() {
    return "VerifyMutation{" + keyAndPreconditionToString() + "}";
  }
}
