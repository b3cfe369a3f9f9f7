/*
 * Parses one JSON object into a BlobInfo. It requires name, baseAddress and size, and accepts an
 * optional Base64 uuid. The same class also acts as a component factory that delegates to
 * TransportRegistrar, and its enabled check always reports false. Its static helpers are small:
 * one stores an int and then combines a map value, one fetches a Firestore document at a prefix
 * plus a number, and one appends three values to a builder.
 */
package unnamed

import android.util.Base64
import android.util.JsonReader
import app.check.EnabledCheck
import app.common.HashUtils
import app.core.serialization.BlobInfo
import app.core.serialization.ResourceIds
import app.draft.AppServices
import app.report.ReportJson
import app.market.ObfuscatedInt
import com.google.android.gms.tasks.Task
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.firestore.FirebaseFirestore
import java.util.HashMap

class BlobInfoJsonReaderInternals : EnabledCheck, ReportJson.DocumentCodec, ComponentFactory<Any> {
	companion object {
		@JvmStatic
		fun resolveMappedInt(r: ObfuscatedInt, i: Int, map: Map<String, *>, s: String, i1: Int): Int {
			r.value = i
			return HashUtils.combine(i1, map[s])
		}

		@JvmStatic
		fun getDocumentTask(s: String, i: Int, b: FirebaseFirestore): Task<*> {
			val builder = StringBuilder(s)
			// The path is s followed by i in decimal; for example, "items/" and 7 give "items/7".
			return b.document(builder.append(i).toString()).get()
		}

		@JvmStatic
		fun appendFields(builder: StringBuilder, s: String, l: Long, s1: String) {
			builder.append(s)
				.append(l)
				.append(s1)
		}
	}

	override fun read(jsonReader: JsonReader): Any {
		jsonReader.beginObject()

		// 비트 1: baseAddress, 비트 2: size 를 읽었는지 표시
		var setFlags = 0
		var transportInt: String? = null
		var uuid: String? = null
		var baseAddress = 0L
		var size = 0L

		while (jsonReader.hasNext()) {
			// Each field name maps to a small code. Unknown names give -1, and their values are
			// skipped so the reader stays positioned correctly.
			val transportReader: Int = when (jsonReader.nextName()) {
				"name" -> 0
				"size" -> 1
				"uuid" -> 2
				"baseAddress" -> 3
				else -> -1
			}
			when (transportReader) {
				0 -> {
					transportInt = jsonReader.nextString()
					if (transportInt == null) {
						throw NullPointerException("Null name")
					}
				}

				1 -> {
					size = jsonReader.nextLong()
					setFlags = setFlags or 2
				}

				2 -> {
					val encoded = jsonReader.nextString()
					// Flag 2 is Base64.NO_WRAP. The decoded bytes become the uuid string in
					// ResourceIds.charset.
					val bytes = Base64.decode(encoded, 2)
					uuid = String(
						bytes,
						ResourceIds.charset
					)
				}

				3 -> {
					baseAddress = jsonReader.nextLong()
					setFlags = setFlags or 1
				}

				else -> jsonReader.skipValue()
			}
		}

		jsonReader.endObject()
		// All missing fields are reported together. For example, if only size was read, the flags
		// are 2 and the message is "Missing required properties: baseAddress name".
		return if (setFlags != 3 || transportInt == null) {
			val missing = StringBuilder()
			if ((setFlags and 1) == 0) {
				missing.append(" baseAddress")
			}
			if ((setFlags and 2) == 0) {
				missing.append(" size")
			}
			if (transportInt == null) {
				missing.append(" name")
			}
			throw IllegalStateException("Missing required properties:$missing")
		} else BlobInfo(transportInt, uuid, baseAddress, size)
	}

	override fun create(container: ComponentContainer): Any = TransportRegistrar.b(container)

	override fun isEnabled(): Boolean {
		return false
	}
}
