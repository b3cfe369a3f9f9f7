/*
 * Builds a main-looper Handler by calling Handler.createAsync through reflection. runCatching
 * turns any failure there into a null mainHandler. The choreographer field is volatile and starts
 * out null.
 */
package dispatch.android

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

fun createAsyncHandler(mainLooper: Looper): Handler {
    val handler = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, mainLooper)
    return handler as Handler
}

private val mainHandler: MainDispatcher? = runCatching {
    HandlerContext(createAsyncHandler(Looper.getMainLooper()))
}.getOrNull()

@Volatile
private var choreographer: Choreographer? = null
