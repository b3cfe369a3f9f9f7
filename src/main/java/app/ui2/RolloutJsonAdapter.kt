/*
 * Reads one rollout assignment from a streaming JSON object into a RolloutRecord through its
 * Builder. It takes parameterKey, parameterValue, templateVersion and a nested rolloutVariant
 * object, and skips any other keys. Field order in the JSON does not matter, because each key sets
 * its own builder field.
 */
package app.ui2

import android.util.JsonReader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import provision.ValueProvider
import reportjson.ReportJsonTransform
import reportmodel.RolloutRecord
import reportmodel.RolloutVariantRecord

/**
 * Parses a rollout assignment from a JSON object.
 */
class RolloutJsonAdapter : ReportJsonTransform.JsonObjectParser, ValueProvider {
    override fun get(): Any? {
        throw IllegalStateException()
    }

    override fun parse(reader: JsonReader): Any? {
        val builder = RolloutRecord.Builder()
        // The reader must be positioned at an object start; beginObject and the final endObject
        // bracket the whole record.
        reader.beginObject()
        while (reader.hasNext()) {
            // Each string field turns a null from nextString into a NullPointerException naming
            // that field.
            when (reader.nextName()) {
                "parameterValue" -> builder.parameterValue =
                    reader.nextString() ?: throw NullPointerException("Null parameterValue")
                "rolloutVariant" -> {
                    // The nested object needs both rolloutId and variantId, and unknown keys
                    // inside it are skipped. A missing id throws IllegalStateException listing
                    // every missing name, for example "Missing required properties: variantId".
                    reader.beginObject()
                    var rolloutId: String? = null
                    var variantId: String? = null
                    while (reader.hasNext()) {
                        when (reader.nextName()) {
                            "rolloutId" -> rolloutId =
                                reader.nextString() ?: throw NullPointerException("Null rolloutId")
                            "variantId" -> variantId =
                                reader.nextString() ?: throw NullPointerException("Null variantId")
                            else -> reader.skipValue()
                        }
                    }
                    reader.endObject()
                    if (rolloutId == null || variantId == null) {
                        val missing = StringBuilder()
                        if (rolloutId == null) {
                            missing.append(" rolloutId")
                        }
                        if (variantId == null) {
                            missing.append(" variantId")
                        }
                        throw IllegalStateException("Missing required properties:$missing")
                    }
                    builder.rolloutVariant = RolloutVariantRecord(rolloutId, variantId)
                }
                "templateVersion" -> {
                    builder.templateVersion = reader.nextLong()
                    // Bit 1 of setFlags records that templateVersion was read, and the other bits
                    // keep their values.
                    builder.setFlags = (builder.setFlags.toInt() or 1).toByte()
                }
                "parameterKey" -> builder.parameterKey =
                    reader.nextString() ?: throw NullPointerException("Null parameterKey")
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return builder.build()
    }
}
