@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui5

import androidx.datastore.core.CorruptionException
import com.google.gson.internal.ObjectConstructor
import java.io.BufferedReader
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.util.TreeMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed

object CoroutineHelpers : Y.b_2, ObjectConstructor<Any> {
  @JvmStatic
  fun createDefaultJob(): s8.H0_2 = s8.H0_2(null)

  @JvmStatic
  fun arrayRangeToString(
    array: Array<Any?>,
    offset: Int,
    length: Int,
    self: J6.e_2?
  ): String {
    // The capacity is only a hint: 2 for the brackets plus 3 per element. With elements "a" and
    // "b" the result is "[a, b]".
    val sb = StringBuilder(2 + 3 * length)
    sb.append("[")
    for (i in 0 until length) {
      if (i > 0) sb.append(", ")
      // offset + length must not exceed the array size, or indexing throws.
      val element = array[offset + i]
      // Writing a placeholder for the owning collection avoids endless toString recursion when it
      // contains itself.
      sb.append(if (element === self) "(this Collection)" else element)
    }
    sb.append("]")
    return sb.toString()
  }

  /**
   * Halfway cases round to even: 1.2345 with 2 digits gives 1.23, and 0.125 gives 0.12. Negative
   * digits round to tens, hundreds and so on.
   */
  @JvmStatic
  fun roundToDecimals(value: Float, digits: Int): Float {
    val piece = Math.pow(10.0, digits.toDouble()).toFloat()
    val higher: Float = Math.rint((value * piece).toDouble()).toFloat()
    return higher/piece
  }

  /**
   * Starts [block] in [coroutine] without dispatching and returns its result, or
   * [COROUTINE_SUSPENDED] when the coroutine has not completed yet.
   */
  @JvmStatic
  fun runWithContinuation(
    coroutine: x8.s_2,
    rethrowAll: Boolean,
    receiver: x8.s_2,
    block: Function2<*, *, *>
  ): Any? {
    var result: Any?
    try {
      result = if (block !is O6.a_2) {
        D3.a_2.r(block, receiver, coroutine)
      } else {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<Any?, Any?, Any?>).invoke(receiver, coroutine)
      }
    } catch (exceptionNone: DispatchException) {
      val cause = exceptionNone.a
      coroutine.N(s8.w(false, cause))
      throw cause
    } catch (syntaxerror: Throwable) {
      result = s8.w(false, syntaxerror)
    }
    // A suspended block leaves the coroutine running and returns COROUTINE_SUSPENDED.
    if (result !== COROUTINE_SUSPENDED) {
      val state = coroutine.P(result)
      if (state !== s8.v0_2.b) {
        coroutine.g0()
        if (state is s8.w) {
          if (!rethrowAll) {
            val cause = state.a
            // A timeout of this very coroutine is not rethrown; the block's own result is used.
            if (cause is TimeoutCancellationException && cause.a === coroutine) {
              if (result is s8.w) {
                throw result.a
              }
              return result
            }
          }
          throw state.a
        }
        return s8.v0_2.a(state)
      }
    }
    return COROUTINE_SUSPENDED
  }

  /**
   * The corruption is rethrown unchanged, so no replacement value is ever supplied.
   */
  override fun a(exception: CorruptionException): Any? {
    throw exception
  }

  /**
   * TreeMap orders keys naturally, so keys must be Comparable.
   */
  override fun construct(): Any {
    return TreeMap<Any, Any>()
  }

  /**
   * NaN is returned unchanged. If minimumValue exceeds maximumValue, values below the minimum give
   * minimumValue and all others give maximumValue.
   */
  @JvmStatic
  fun coerceIn(value: Float, minimumValue: Float, maximumValue: Float): Float {
    return if (value < minimumValue) minimumValue
    else if (value > maximumValue) maximumValue
    else value
  }

  /**
   * to is exclusive; when from >= to nothing is cleared.
   */
  @JvmStatic
  fun fillNulls(content: Array<Any?>, from: Int, to: Int) {
    for (index in from until to) {
      content[index] = null
    }
  }

  @JvmStatic
  fun forEachLine(reader: BufferedReader, action: (line: String) -> Unit) = reader.useLines { it.forEach(action) }

  /**
   * Handlers run in order. ExceptionSuccessfullyProcessed stops all further handling, while a
   * handler that throws is reported and the loop continues. The thread's handler always gets the
   * exception last.
   */
  @JvmStatic
  fun handleUncaughtException(context: CoroutineContext, exception: Throwable) {
    @Suppress("UNCHECKED_CAST")
    for (handler in x8.e_2.a as List<CoroutineExceptionHandler>) {
      try {
        handler.handleException(context, exception)
      } catch (exceptionNone: ExceptionSuccessfullyProcessed) {
        return
      } catch (newLocalizedRangeAvailableForRead: Throwable) {
        // A handler rethrowing the same exception reports it as is; any other failure is wrapped
        // with the original attached as suppressed.
        val exceptionShort = if (exception === newLocalizedRangeAvailableForRead) exception else
            RuntimeException("Exception while trying to handle coroutine exception", newLocalizedRangeAvailableForRead).apply {
            addSuppressed(exception) }
        Thread.currentThread().let { trySafeEnter ->
          trySafeEnter.uncaughtExceptionHandler.uncaughtException(trySafeEnter, exceptionShort)
        }
      }
    }
    // A failure to attach the context is ignored, so the report still reaches the thread handler.
    try {
      exception.addSuppressed(DiagnosticCoroutineContextException(context))
    } catch (tryAllString: Throwable) {}
    Thread.currentThread().let { skipExtendsOfInterface ->
      skipExtendsOfInterface.uncaughtExceptionHandler.uncaughtException(skipExtendsOfInterface, exception)
    }
  }

  @JvmStatic
  @Throws(IOException::class)
  fun readText(reader: Reader): String {
    // Reads to the end without closing the reader; the caller keeps ownership.
    val buffer = StringWriter()
    reader.copyTo(buffer)
    return buffer.toString()
  }
}
