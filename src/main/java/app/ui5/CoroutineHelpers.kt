/*
 * Static helpers for array slices, rounding and clamping floats, and reading text. As a Gson
 * ObjectConstructor, each construct call returns a new empty TreeMap.
 */
package app.ui5

import com.google.gson.internal.ObjectConstructor
import java.io.BufferedReader
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.util.TreeMap

object CoroutineHelpers : ObjectConstructor<Any> {
  @JvmStatic
  fun arrayRangeToString(
    array: Array<Any?>,
    offset: Int,
    length: Int,
    self: Collection<*>?
  ): String {
    // The capacity allows two brackets plus about three characters per element, and the builder
    // grows past that if needed.
    val sb = StringBuilder(2 + 3 * length)
    sb.append("[")
    for (i in 0 until length) {
      if (i > 0) sb.append(", ")
      val element = array[offset + i]
      // If an element is the owning collection itself, a placeholder is printed instead, which
      // avoids endless recursion through its toString.
      sb.append(if (element === self) "(this Collection)" else element)
    }
    sb.append("]")
    return sb.toString()
  }

  @JvmStatic
  fun roundToDecimals(value: Float, digits: Int): Float {
    // For example, value 1.236 with digits 2 scales to 123.6, rint gives 124, and dividing gives
    // 1.24. rint rounds halves to even.
    val piece = Math.pow(10.0, digits.toDouble()).toFloat()
    val higher: Float = Math.rint((value * piece).toDouble()).toFloat()
    return higher/piece
  }

  override fun construct(): Any {
    return TreeMap<Any, Any>()
  }

  @JvmStatic
  fun coerceIn(value: Float, minimumValue: Float, maximumValue: Float): Float {
    return if (value < minimumValue) minimumValue
    else if (value > maximumValue) maximumValue
    else value
  }

  @JvmStatic
  fun fillNulls(content: Array<Any?>, from: Int, to: Int) {
    for (index in from until to) {
      content[index] = null
    }
  }

  @JvmStatic
  fun forEachLine(reader: BufferedReader, action: (line: String) -> Unit) = reader.useLines { it.forEach(action) }

  @JvmStatic
  @Throws(IOException::class)
  fun readText(reader: Reader): String {
    val buffer = StringWriter()
    reader.copyTo(buffer)
    return buffer.toString()
  }
}
