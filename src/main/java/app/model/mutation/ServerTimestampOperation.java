/*
 * Supplies the transform that turns a field into a server timestamp placeholder. Locally it builds
 * a map holding the write time and, if any, the value it replaced; no remote value is derived from
 * the field, and combine keeps only the transform result. The class holds no state and exposes one
 * shared instance.
 */
package app.model.mutation;

import androidx.annotation.Nullable;

import U4.FieldValue;
import U4.MapValue;

import com.google.protobuf.o0_2;
import com.google.protobuf.w;

import p3.FirestoreTimestamp;
import v4.ServerTimestamps;

public final class ServerTimestampOperation implements TransformOperation {

  public static final ServerTimestampOperation instance = new ServerTimestampOperation();

  /**
   * Always returns null.
   */
  @Override
  public @Nullable FieldValue computeRemoteValue(@Nullable FieldValue serverValue) {
    return null;
  }

  /**
   * Builds a server timestamp placeholder holding the local write time and, if present, the
   * previous value.
   */
  @Override
  public FieldValue computeLocalValue(@Nullable FieldValue previousValue, FirestoreTimestamp localWriteTime) {
    FieldValue.Builder builder = FieldValue.newBuilder();
    builder.setStringValue("server_timestamp");
    FieldValue typeValue = builder.h();

    FieldValue.Builder builder2 = FieldValue.newBuilder();
    w.a_2 builder3 = o0_2.H();
    long seconds = localWriteTime.seconds;
    builder3.j();
    // The local write time's seconds and nanos are copied onto builder3's message one at a time,
    // and that message is then set as the timestamp value.
    o0_2.C((o0_2) builder3.b, seconds);
    int nanos = localWriteTime.nanos;
    builder3.j();
    o0_2.D((o0_2) builder3.b, nanos);
    builder2.j();
    FieldValue.setTimestampValue((FieldValue)builder2.b, (o0_2) builder3.h());
    FieldValue localWriteValue = (FieldValue) builder2.h();

    MapValue.MapValueBuilder mapValue = MapValue.newBuilder();
    mapValue.putFields(typeValue, "__type__");
    mapValue.putFields(localWriteValue, "__local_write_time__");

    // When the old value is already a placeholder, its stored previous value is used instead, so
    // stacked timestamp writes keep the earlier real value rather than nesting placeholders.
    if (ServerTimestamps.isServerTimestamp(previousValue))
      previousValue = ServerTimestamps.getPreviousValue(previousValue);

    // With no previous value, the key is left out of the map entirely.
    if (previousValue != null)
      mapValue.putFields(previousValue, "__previous_value__");

    FieldValue.Builder result = FieldValue.newBuilder();
    result.setMapValue(mapValue);

    return result.h();
  }

  @Override
  public FieldValue combine(@Nullable FieldValue previousValue, FieldValue transformResult) {
    // previousValue is ignored; the transform result replaces it outright.
    return transformResult;
  }
}
