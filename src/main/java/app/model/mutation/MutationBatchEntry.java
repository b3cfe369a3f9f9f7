package app.model.mutation;

import com.google.auto.value.AutoValue;

/** A batch id paired with a mutation. */
@AutoValue
public abstract class MutationBatchEntry {

  /**
   * The batch id paired with the mutation; AutoValue generates equals, hashCode and toString over
   * both properties.
   */
  public abstract int getBatchId();

  public abstract Mutation getMutation();
}
