package unnamed

import java.util.HashMap

/**
 * The app's helpers of an R8-merged class; its Firebase data-transport and blob-info JSON parts
 * stand in [BlobInfoJsonReaderInternals].
 */
class BlobInfoJsonReader {
	companion object {
		@JvmStatic
		fun getRequired(i: Int, map: HashMap<Int, Any>): Any {
			val value = map[i]
			// An absent key throws NullPointerException instead of returning null.
			if (value == null) throw NullPointerException()
			return value
		}
	}
}
