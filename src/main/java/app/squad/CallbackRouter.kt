/*
 * Adapts one object to many callback interfaces. Each instance holds a payload and an integer
 * kind, and each callback method casts the payload to the type that kind selects and forwards the
 * work to it. Success results go to stored callbacks. Failures either report a credential-save
 * error or reschedule a token refresh with backoff. Deferred providers install an analytics
 * listener or a shared component. Task continuations parse a registration bundle, build a query
 * snapshot or start a token exchange. It also carries a POST sender that gzips a JSON body and
 * turns the HTTP reply, redirects and local write errors into a response record.
 */
package app.squad

import accounts.AccountCallback
import analytics.AnalyticsProxy
import android.os.BaseBundle
import android.os.Bundle
import android.util.Log
import androidx.credentials.playservices.HiddenActivity
import breadcrumbs.BlockingEventLogger
import breadcrumbs.BreadcrumbReceiver
import callables.IndexedCallable
import com.applovin.impl.f5_2
import com.applovin.impl.q4_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.encoders.EncodingException
import com.google.protobuf.n0_2
import components.SharedComponent
import connector.AnalyticsConnection
import core.AnalyticsListener
import core.OriginEventLogger
import crashlog.CrashLogger
import credentials.CredentialErrors
import deferred.DeferredValue
import deferred.ValueProvider
import encoding.JsonEncoderConfig
import encoding.JsonValueWriter
import exchange.ExchangeClient
import functions.ValueMapper
import handlers.BreadcrumbHandler
import logging.TransportLog
import logrequest.BatchResponse
import messaging.MessageQueue
import messaging.RegistrationRpc
import nativeads.NativeAdSource
import providers.ComponentHolder
import requests.ExchangeRequest
import results.ResultCallback
import app.ui3.ResultHandler
import runnables.IndexedRunnable
import tokens.TokenRefresher
import transport.TransportBackend
import updates.UpdateCallback
import views.ViewSnapshotData
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * The payload's runtime type must match what the kind selects in each method, or the first cast
 * throws ClassCastException. onComplete, apply, the single-argument then and send ignore kind and
 * each assume one fixed payload type.
 */
class CallbackRouterInternals(
    val payload: Any,
    val kind: Int
) : OnSuccessListener<Any?>, DeferredValue.Handler, Continuation<Any?, Any?>, OnCompleteListener<Any?>, OnFailureListener, q4_2.b_2, ValueMapper, SuccessContinuation<Any?, Any?> {
    /**
     * Kinds 0, 1, 2, 4, 7, 9 and 13 go to their own callback types; any other kind falls through
     * to SquadResultCallback.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            // Kind 0 expects a Void task, so the result is cast to Void? and carries no data.
            0 -> (payload as SaveBackupCallback).invoke(result as Void?)
            1 -> (payload as ResultCallback).invoke(result)
            2 -> (payload as ResultCallback).invoke(result)
            4 -> (payload as UpdateCallback).invoke(result)
            7 -> (payload as AccountCallback).invoke(result)
            9 -> (payload as UpdateCallback).invoke(result)
            13 -> (payload as UpdateCallback).invoke(result)
            else -> (payload as SquadResultCallback).invoke(result)
        }
    }

    /**
     * Kind 11 reports a failed credential save to the hidden activity; every other kind treats the
     * payload as a token refresher and schedules a retry.
     */
    override fun onFailure(exception: Exception) {
        when (kind) {
            11 -> {
                val activity = payload as HiddenActivity
                // The default is the unknown error; only an ApiException whose status code is in
                // the retryable set is reported as interrupted.
                var error: String = "CREATE_UNKNOWN"
                if (exception is ApiException) {
                    if (CredentialErrors.retryableCodes.contains(exception.statusCode)) {
                        error = "CREATE_INTERRUPTED"
                    }
                }
                // The !! throws if the activity's receiver is null, before any error is reported.
                val receiver = activity.a!!
                activity.a(receiver, error, "During save password, found password failure response from one tap ${exception.message}")
            }
            else -> {
                val refresher = payload as TokenRefresher
                // Cancels any pending refresh first, so only the one scheduled below remains.
                refresher.cancel()
                // Exponential backoff: start at 30 seconds, double each time, cap at 960 seconds
                refresher.delaySeconds = if (refresher.delaySeconds == -1L) 30L
                else if (refresher.delaySeconds * 2L < 960L) refresher.delaySeconds * 2L
                else 960L
                // The refresher's own runnable runs once after delaySeconds, and the returned
                // future is kept so the next failure can cancel it.
                refresher.pendingRefresh = refresher.scheduler.schedule(IndexedRunnable(refresher, 25), refresher.delaySeconds, TimeUnit.SECONDS)
            }
        }
    }

    /**
     * The queued item is completed however the task ended (success, failure or cancellation), so
     * waiters are always released; trySetResult leaves an already completed item unchanged.
     */
    override fun onComplete(task: Task<Any?>) {
        (payload as MessageQueue.PendingItem).completion.trySetResult(null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun handle(provider: ValueProvider) {
        when (kind) {
            3 -> {
                val proxy = payload as AnalyticsProxy
                val logger = CrashLogger.shared
                logger.debug("AnalyticsConnector now available.")
                val connector = provider.get() as AnalyticsConnection
                val originLogger = OriginEventLogger(connector)
                val listener = AnalyticsListener(1, false)
                // Registers under the first origin; if that returns null it retries under "crash",
                // and success there only adds a warning.
                var handle: n0_2? = connector.register("clx", listener)
                if (handle == null) {
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics",
                                "Could not register AnalyticsConnectorListener with Crashlytics origin.", null)
                    }
                    handle = connector.register("crash", listener)
                    if (handle != null) {
                        Log.w("FirebaseCrashlytics",
                                "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                                null)
                    }
                }
                // Only with a handle does the listener get receivers; without one it keeps none
                // and only a warning is logged.
                if (handle != null) {
                    logger.debug("Registered Firebase Analytics listener.")
                    val breadcrumbReceiver = BreadcrumbReceiver()
                    val unit = TimeUnit.MILLISECONDS
                    val blockingLogger = BlockingEventLogger(originLogger)
                    // Copying the handlers and swapping in the new source and logger under the
                    // proxy's lock means code that also locks the proxy never sees the switch half
                    // done.
                    synchronized(proxy) {
                        // Existing handlers move to the new receiver so breadcrumbs recorded after
                        // the switch still reach them.
                        for (handler in proxy.breadcrumbHandlers as ArrayList<BreadcrumbHandler>) {
                            breadcrumbReceiver.register(handler)
                        }
                        listener.breadcrumbReceiver = breadcrumbReceiver
                        listener.originEventReceiver = blockingLogger
                        proxy.breadcrumbSource = breadcrumbReceiver
                        proxy.eventLogger = blockingLogger
                    }
                } else {
                    logger.warn("Could not register Firebase Analytics listener; a listener is already registered.", null)
                }
            }
            else -> (payload as ComponentHolder).current.set(provider.get() as SharedComponent)
        }
    }

    override fun a(flag: Boolean, first: Any?, second: Any?) = q4_2.d(payload as q4_2.a_2, flag, first, second)

    override fun apply(value: Any?): Any? = AppLovinNativeAdImpl.y(payload as NativeAdSource, value as f5_2)

    /**
     * Kind 5 turns a registration reply bundle into a token string; every other kind builds a
     * query snapshot from the task's view data.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            5 -> {
                // getResult(IOException) rethrows an IOException from the task unchanged; other
                // task failures are wrapped in RuntimeExecutionException.
                val result: BaseBundle? = task.getResult(IOException::class.java) as Bundle?
                if (result == null) {
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
                // Lookup order is registration_id, then unregistered, and the first non-null value
                // is returned. Only when both are missing is error checked: "RST" becomes
                // INSTANCE_ID_RESET, any other error text becomes the message, and a missing error
                // is logged and reported as SERVICE_NOT_AVAILABLE.
                var string = result.getString("registration_id")
                if (string == null) {
                    string = result.getString("unregistered")
                    if (string == null) {
                        val err = result.getString("error")
                        if ("RST" == err) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (err != null) {
                            throw IOException(err)
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                return string
            }
            else -> {
                val query = payload as com.google.firebase.firestore.z
                val firestore = query.b
                // task.result throws if the task failed, so the continuation's task fails with
                // that cause instead of producing a snapshot.
                return com.google.firebase.firestore.B_2(com.google.firebase.firestore.z(query.a_5, firestore), task.result as ViewSnapshotData, firestore)
            }
        }
    }

    /**
     * Puts the token from the previous task into a fresh exchange request and runs the exchange on
     * the client's executor, so the chained task finishes with that call's result.
     */
    override fun then(result: Any?): Task<Any?> = with(payload as ExchangeClient) {
        val token = result as String
        val request = ExchangeRequest()
        request.token = token
        Tasks.call(executor, IndexedCallable(1, this, request))
    }

    @Throws(IOException::class)
    fun send(request: TransportBackend.HttpRequest): TransportBackend.HttpResponse {
        val backend = payload as TransportBackend
        val url = request.url
        val requestTag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(requestTag, 4)) {
            Log.i(requestTag, String.format("Making request to: %s", url))
        }

        // openConnection does not connect yet; the connection opens when the output stream is
        // first requested below.
        val uc = url.openConnection() as HttpURLConnection
        with(uc) {
            connectTimeout = 30000
            readTimeout = backend.readTimeout
            doOutput = true
            // Redirects are not followed, so the caller receives the Location header instead.
            instanceFollowRedirects = false
            requestMethod = "POST"
            setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
            // The body is gzipped below, so this header must match it; Accept-Encoding lets the
            // server gzip its reply, which the 200 branch handles.
            setRequestProperty("Content-Encoding", "gzip")
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Accept-Encoding", "gzip")
            request.apiKey?.let {
                setRequestProperty("X-Goog-Api-Key", it)
            }
        }

        try{
            // The nested use blocks close the gzip stream before the connection stream, which
            // writes the gzip trailer.
            uc.outputStream.use { ostream ->
                GZIPOutputStream(ostream).use { gzip ->
                    val writer = BufferedWriter(OutputStreamWriter(gzip))
                    val config = backend.encoder.config as JsonEncoderConfig
                    val json = JsonValueWriter(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues)
                    json.write(request.body)
                    // finish and flush push buffered JSON into the gzip stream before it closes;
                    // skipping either would send a truncated body.
                    json.finish()
                    json.writer.flush()
                }
            }
        }catch(e: ConnectException){
            // ConnectException and UnknownHostException are IOException subclasses, so they must
            // be caught before the IOException clause to map to 500 instead of 400.
            TransportLog.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return TransportBackend.HttpResponse(500, null, 0L)
        }catch(e: UnknownHostException){
            TransportLog.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return TransportBackend.HttpResponse(500, null, 0L)
        }catch(e: EncodingException){
            TransportLog.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return TransportBackend.HttpResponse(400, null, 0L)
        }catch(e: IOException){
            // Any other I/O failure during the write, such as a read or connect timeout, is
            // reported as 400.
            TransportLog.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return TransportBackend.HttpResponse(400, null, 0L)
        }

        // responseCode sends the request and waits for the status line; an IOException here
        // propagates to the caller.
        val code = uc.responseCode
        val statusTag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", code))
        }
        TransportLog.debug(uc.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
        TransportLog.debug(uc.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")

        // Example: 200 parses the body for the wait time, 404 or 500 return that code with a wait
        // of 0, and 307 returns the Location header as a URL.
        if(code != 302 && code != 301 && code != 307){
            if(code == 200){
                val stream = uc.inputStream
                return stream.use { rawStream ->
                    val inputStream = if("gzip" == uc.getHeaderField("Content-Encoding")){
                        GZIPInputStream(rawStream)
                    }else{
                        rawStream
                    }
                    inputStream.use{instream ->
                        val tse = BatchResponse.parse(BufferedReader(InputStreamReader(instream)))
                        // Only the wait hint is kept from the parsed batch response, and the
                        // redirect URL is null on this path.
                        val time = tse.nextRequestWaitMillis
                        TransportBackend.HttpResponse(code, null, time)
                    }
                }
            }
            return TransportBackend.HttpResponse(code, null, 0L)
        }

        val location = uc.getHeaderField("Location")
        // An invalid Location header makes URL throw MalformedURLException, an IOException, to the
        // caller.
        return TransportBackend.HttpResponse(code, URL(location), 0L)
    }
}
