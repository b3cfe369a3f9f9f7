package app.ui5

import com.google.gson.internal.ObjectConstructor
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.ConcurrentSkipListMap

/**
 * Each construct() call returns a new, empty ConcurrentSkipListMap, so callers never share a map.
 */
object OkioUtil : ObjectConstructor<Any> {
  @JvmField var flagAlpha = false
  @JvmField var flagBravo = false
  @JvmField var flagCharlie = false
  @JvmField var flagDelta = false
  @JvmField var flagEcho = false
  @JvmField var flagFoxtrot = false
  @JvmField var flagGolf = true
  @JvmField var flagHotel = false
  @JvmField var stateAlpha = false
  @JvmField var stateBravo = false
  @JvmField var stateCharlie = false
  @JvmField var stateDelta = false
  @JvmField var stateEcho = false
  @JvmField var stateFoxtrot = false
  @JvmField var stateOscar = false
  @JvmField var statePapa = false
  @JvmField var stateQuebec = false
  @JvmField var stateRomeo = false
  @JvmField var stateSierra = false
  @JvmField var stateTango = false
  @JvmField var stateUniform = false
  @JvmField var stateVictor = false
  @JvmField var stateWhiskey = false
  @JvmField var stateXray = false
  @JvmField var stateYankee = false
  var stateY: Boolean
    get() = stateYankee
    set(value) { stateYankee = value }
  @JvmField var stateZulu = false
  @JvmField var packsInitialized = false
  @JvmField var adMobInitialized = false
  @JvmField var usePackOpener = false
  @JvmField var zenneTecChatEnabled = false
  @JvmField var zalbeDorChatEnabled = false
  @JvmField var tradingReady = false
  @JvmField var sbcScreenCreated = false
  @JvmField var browseNeedsRefresh = false
  @JvmField var recordFatal = false
  @JvmField var myCardsOpen = false
  @JvmField var matchPlayed = false
  @JvmField var isLoaded = false
  @JvmField var isEnabled = false
  @JvmField var directNavigation = false
  @JvmField var stateFlag = false

  /**
   * A negative index is reported before size is checked. With a non-negative index, a negative
   * size throws IllegalArgumentException instead of returning a message.
   */
  @JvmStatic
  fun checkPositionMessage(
    index: Int,
    size: Int,
    desc: String?
  ): String {
    if (index < 0) {
      return String.format("%s (%s) must not be negative", desc, index)
    }
    if (size < 0) {
      throw IllegalArgumentException("negative size: $size")
    }
    return String.format("%s (%s) must not be greater than size (%s)", desc, index, size)
  }

  /**
   * Ensures the truth of an expression involving one or more parameters to the calling method.
   *
   * @param expression a boolean expression
   * @throws IllegalArgumentException if `expression` is false
   */
  @JvmStatic
  fun checkArgument(errorMessage: String?, expression: Boolean) {
    if (!expression) {
      throw IllegalArgumentException(errorMessage)
    }
    return
  }

  /**
   * Ensures the truth of an expression involving one or more parameters to the calling method.
   *
   * @param condition a boolean expression
   */
  @JvmStatic
  fun checkArgumentLong(errorMessage: String?, condition: Boolean, size: Long) {
    if (!condition) {
      throw IllegalArgumentException(String.format(errorMessage.toString(), size))
    }
  }

  /**
   * Ensures that the given boolean is true or throws the exception
   *
   * @param test Boolean to test
   * @throws [IllegalArgumentException] if test is false
   */
  @JvmStatic
  fun requireTrue(test: Boolean) {
    if (!test) {
      throw IllegalArgumentException()
    }
  }

  /**
   * Ensures the truth of an expression involving one or more parameters to the calling method.
   *
   * @param condition a boolean expression
   */
  @JvmStatic
  fun checkArgumentInt(condition: Boolean, errorMessage: String?, size: Int) {
    if (!condition) {
      throw IllegalArgumentException(String.format(errorMessage.toString(), size))
    }
  }


  /**
   * Ensures the truth of an expression involving one or more parameters to the calling method.
   *
   * @param condition a boolean expression
   */
  @JvmStatic
  fun checkArgumentObject(condition: Boolean, errorMessage: String?, size: Any?) {
    if (!condition) {
      throw IllegalArgumentException(String.format(errorMessage.toString(), size))
    }
  }


  /**
   * Ensures that `index` specifies a valid *element* in an array, list or
   * string of size `size`. An element index may range from zero, inclusive,
   * to `size`, exclusive.
   *
   * @param index a user-supplied index identifying an element of an array, list or string
   * @param size the size of that array, list or string
   * @throws IndexOutOfBoundsException if `index` is negative or is not less than `size`
   * @throws IllegalArgumentException if `size` is negative
   */
  @JvmStatic
  fun checkElementIndex(index: Int, size: Int) {
    if (index >= 0 && index < size) {
      return
    }
    val message: String
    if (index >= 0) {
      if (size < 0) {
        throw IllegalArgumentException("negative size: $size")
      }
      message = String.format("%s (%s) must be less than size (%s)", "index", index, size)
    } else {
      message = String.format("%s (%s) must not be negative", "index", index)
    }
    throw IndexOutOfBoundsException(message)
  }

  /**
   * Throws a [NullPointerException] with the given message if `size` is null.
   */
  @JvmStatic
  fun checkNotNull(size: Any?, errorMessage: String?) {
    if (size == null) {
      throw NullPointerException(errorMessage.toString())
    }
  }

  /**
   * Ensures that `index` specifies a valid *position* within a list,
   * or string of size `size`. A position index may range from zero to
   * `size`, inclusive.
   *
   * @param index a user-supplied index identifying a position in an array, list or string
   * @param size the size of that array, list or string
   * @throws IndexOutOfBoundsException if `index` is negative or is greater than `size`
   * @throws IllegalArgumentException if `size` is negative
   */
  @JvmStatic
  fun checkPositionIndex(index: Int, size: Int) {
    // index == size is accepted, so size 3 allows 0 through 3. With index >= 0 and a negative
    // size, checkPositionMessage throws IllegalArgumentException instead.
    if (index < 0 || index > size) {
      throw IndexOutOfBoundsException(checkPositionMessage(index, size, "index"))
    }
    return
  }

  /**
   * Ensures that `start` and `end` specify a valid *positions* in an array, list or string of size `size`, and
   * are in order. A position index may range from zero to `size`, inclusive.
   *
   * @param start a user-supplied index identifying a starting position in an array, list or string
   * @param end a user-supplied index identifying a ending position in an array, list or string
   * @param size the size of that array, list or string
   * @throws IndexOutOfBoundsException if either index is negative or is greater than `size`, or if
   * `end` is less than `start`
   * @throws IllegalArgumentException if `size` is negative
   */
  @JvmStatic
  fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    // Only the first problem is reported: start out of range, then end out of range, then order.
    // For example, start 2, end 1 and size 5 yields the order message.
    if (start < 0 || end < start || end > size) {
      throw IndexOutOfBoundsException(
        if (start >= 0 && start <= size) {
          if (end >= 0 && end <= size) {
            String.format("end index (%s) must not be less than start index (%s)", end, start)
          } else {
            checkPositionMessage(end, size, "end index")
          }
        } else {
          checkPositionMessage(start, size, "start index")
        })
    }
    return
  }


  /**
   * Ensures the truth of an expression involving the state of the calling instance, but not
   * involving any parameters to the calling method.
   *
   * @param expression a boolean expression
   * @throws IllegalStateException if `expression` is false
   */
  @JvmStatic
  fun checkState(errorMessage: String?, expression: Boolean) {
    // A null message becomes the text "null".
    if (!expression) {
      throw IllegalStateException(errorMessage.toString())
    }
    return
  }

  /**
   * Ensures the truth of an expression involving the state of the calling instance; the message
   * is formatted from the errorMessage template and arg only when the check fails.
   *
   */
  @JvmStatic
  fun checkStateObject(condition: Boolean, errorMessage: String?, size: Any?) {
    if (!condition) {
      throw IllegalStateException(String.format(errorMessage.toString(), size))
    }
  }

  /**
   * Locale.US keeps '.' as the separator on every device. "#0.0" forces a leading zero and no
   * grouping: 0.04 gives "0.0" and 1234.56 gives "1234.6". The default HALF_EVEN rounding turns
   * 2.25 into "2.2". A new DecimalFormat per call avoids sharing one, since DecimalFormat is not
   * thread-safe.
   */
  @JvmStatic
  fun formatOneDecimal(value: Double): String {
    return DecimalFormat("#0.0", DecimalFormatSymbols(Locale.US)).format(value)
 }

  override fun construct(): Any {
    return ConcurrentSkipListMap<Any, Any>()
 }

  fun currentTimeMillis(): Long {
    return System.currentTimeMillis()

  }

}

/**
 * The one-decimal format of OkioUtil.formatOneDecimal, on the value: 1.25.formatOneDecimal() gives "1.2".
 */
fun Double.formatOneDecimal(): String = OkioUtil.formatOneDecimal(this)
