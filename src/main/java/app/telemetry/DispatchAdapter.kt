/*
 * One class implements several unrelated callback interfaces, and its kind number picks what apply
 * and create do: apply encodes session events or crash reports to UTF-8 bytes, queries transport
 * contexts, or hands an f5_2 value on, while create returns a shared executor or a registrar
 * result. The other callbacks ignore kind: then turns a cached Document lookup into a value, null
 * or an exception, parse reads a rollout assignment from JSON, extract reports the target SDK, and
 * the listeners run an Action or log an error. The companion holds stateless arithmetic and string
 * helpers.
 */
package app.telemetry

import app.storage.Analytics

import android.content.Context
import android.content.pm.ApplicationInfo
import android.database.sqlite.SQLiteDatabase
import android.util.JsonReader
import android.util.Log

import com.applovin.impl.f5_2
import com.applovin.impl.v2_2
import com.applovin.impl.v4_2
import com.google.android.gms.internal.ads.zzdt
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.sessions.FirebaseSessionsRegistrar

import components.ComponentContainer
import components.ComponentFactory

import crashreport.CrashReport
import crashreport.RolloutAssignment
import crashreport.RolloutVariant

import documents.Document

import encoding.SizeCounter

import executors.SharedExecutor

import loader.Loader

import mapping.Mapper

import persistence.EventStore

import serialization.CrashReportJson

import sessions.SessionEvent
import sessions.SessionEvents
import sessions.SessionEventsSource

import transport.Transformer

import util.Action
import util.Hashes

import versions.VersionComponent

import java.nio.charset.Charset
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.E_2

// `kind` selects which of the implemented callbacks' behaviours this instance provides.
class DispatchAdapter(val kind: Int) : ComponentFactory, OnFailureListener, CrashReportJson.ObjectParser, Transformer,
    EventStore.Producer, Mapper, Loader.Callback, VersionComponent.Extractor, Continuation<Any?, Any?>,
    OnSuccessListener<Any?> {

    /**
     * Ignores the source and fixes kind at 9, so apply encodes session events.
     */
    constructor(source: SessionEventsSource) : this(9)

    companion object {
        @JvmStatic
        fun scaleAndOffset(value: Float, origin: Float, scale: Float, offset: Float): Float = (value - origin) * scale + offset

        @JvmStatic
        fun digitCountPlus(number: Int, extra: Int): Int = number.toString().length + extra

        @JvmStatic
        fun scaleDivideAdd(value: Int, factor: Int, divisor: Int, addend: Int): Int = value * factor / divisor + addend

        @JvmStatic
        fun hashScaled(offset: Int, factor: Int, text: String): Int = (text.hashCode() + offset) * factor

        @JvmStatic
        fun addAndCombine(counter: SizeCounter, amount: Int, map: HashMap<Any?, Any?>, key: String?, seed: Int): Int {
            counter.add(amount)
            return Hashes.combine(seed, map[key])
        }

        @JvmStatic
        fun timeoutSetting(name: String?, duration: Long, unit: TimeUnit): v4_2 = v4_2.a(name, unit.toMillis(duration))

        @JvmStatic
        fun concatInt(value: Int, prefix: String, suffix: String?): String =
            StringBuilder(prefix).append(value).append(suffix).toString()

        @JvmStatic
        fun concat(first: String?, second: String?): String = first + second

        @JvmStatic
        fun concatFive(first: String, second: String?, third: String?, fourth: String?, fifth: String?): String =
            StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()

        @JvmStatic
        fun appendClass(reflection: E_2, type: Class<*>?, builder: StringBuilder): String {
            builder.append(reflection.b(type))
            return builder.toString()
        }

        @JvmStatic
        fun builderOf(text: String?): StringBuilder = StringBuilder().append(text)

        @JvmStatic
        fun builderOfFive(first: String, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder =
            StringBuilder(first).append(second).append(third).append(fourth).append(fifth)

        @JvmStatic
        fun appendAndLog(builder: StringBuilder, label: String?, value: Int, tag: String?) {
            builder.append(label)
            builder.append(value)
            zzdt.zzc(tag, builder.toString())
        }

        @JvmStatic
        fun appendPairs(builder: StringBuilder, label: String?, value: Int, secondLabel: String?, secondValue: Int) {
            builder.append(label)
            builder.append(value)
            builder.append(secondLabel)
            builder.append(secondValue)
        }
    }

    /**
     * A document that exists is returned; one that does not exist and is not marked absent means
     * the cache could not answer, so the UNAVAILABLE exception is thrown; a document confirmed
     * absent yields null.
     */
    override fun then(offlineListener: Task<Any?>): Any? {
        val result = offlineListener.result as Document
        if (result.exists()) {
            return result
        }
        if (!result.isAbsent()) {
            throw FirebaseFirestoreException("Failed to get document from cache. (However, this document may exist on the server. Run again without setting source to CACHE to attempt to retrieve the document from the server.)", FirebaseFirestoreException.Code.UNAVAILABLE)
        }
        return null
    }

    /**
     * Kinds 17, 18, 19 and every kind not listed earlier cast value to f5_2, so a value of another
     * type throws ClassCastException; the kind must match the type passed in.
     */
    override fun apply(value: Any?): Any? = when (kind) {
        9 -> {
            val sessionEvent = value as SessionEvent
            val encoded: String = SessionEvents.encoder.encode(sessionEvent)
            Log.d("FirebaseSessions", "Session Event Type: " + sessionEvent.eventType.name)
            encoded.toByteArray(Charsets.UTF_8)
        }
        // Same UTF-8 byte encoding as kind 9, applied to the crash-report JSON without logging.
        11 -> CrashReportJson.reportEncoder.encode(value as CrashReport).toByteArray(Charset.forName("UTF-8"))
        // The join lists only contexts with at least one event, and DISTINCT collapses contexts
        // that have many events. Column order 0 to 3 must match what CompositeAdapterInternals kind 15
        // reads.
        14 -> EventStore.tryWithCursor(
            (value as SQLiteDatabase).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arrayOf<String>()),
            CompositeAdapterInternals(15)
        ) as List<*>
        17 -> com.applovin.impl.sdk.ad.b_2.G(value as f5_2)
        18 -> com.applovin.impl.sdk.ad.b_2.E(value as f5_2)
        19 -> v2_2.w(value as f5_2)
        else -> v2_2.t(value as f5_2)
    }

    override fun parse(value: JsonReader): Any? {
        // Fields may arrive in any order; a repeated key overwrites the earlier value, unknown
        // keys are skipped, and build runs only after the closing brace.
        val defaultCore = RolloutAssignment.Builder()
        value.beginObject()
        while (value.hasNext()) {
            when (value.nextName()) {
                "parameterKey" -> defaultCore.parameterKey = value.nextString() ?: throw NullPointerException("Null parameterKey")
                "parameterValue" -> defaultCore.parameterValue = value.nextString() ?: throw NullPointerException("Null parameterValue")
                "templateVersion" -> {
                    defaultCore.templateVersion = value.nextLong()
                    // Sets bit 1 of setFlags alongside the value, marking templateVersion as read;
                    // the other branches leave the flags untouched.
                    defaultCore.setFlags = (defaultCore.setFlags.toInt() or 1).toByte()
                }
                "rolloutVariant" -> {
                    value.beginObject()
                    var rolloutId: String? = null
                    var variantId: String? = null
                    while (value.hasNext()) {
                        when (value.nextName()) {
                            "rolloutId" -> rolloutId = value.nextString() ?: throw NullPointerException("Null rolloutId")
                            "variantId" -> variantId = value.nextString() ?: throw NullPointerException("Null variantId")
                            else -> value.skipValue()
                        }
                    }
                    value.endObject()
                    // Both ids are required; each missing one is appended with a leading space, so
                    // an object with only rolloutId reports " variantId" after the prefix text.
                    if (rolloutId == null || variantId == null) {
                        val sb = StringBuilder()
                        if (rolloutId == null) {
                            sb.append(" rolloutId")
                        }
                        if (variantId == null) {
                            sb.append(" variantId")
                        }
                        throw IllegalStateException(Analytics.withPrefix(sb, "Missing required properties:"))
                    }
                    defaultCore.rolloutVariant = RolloutVariant(rolloutId, variantId)
                }
                else -> value.skipValue()
            }
        }
        value.endObject()
        return defaultCore.build()
    }

    /**
     * Kind 3 ignores the container and returns SharedExecutor.INSTANCE; kind 10 and any other kind
     * pass the container on, so a null container reaches those registrars.
     */
    override fun create(eventClassName: ComponentContainer?): Any? = when (kind) {
        3 -> {
            val executorLazy = ExecutorsRegistrar.a
            SharedExecutor.INSTANCE
        }
        10 -> FirebaseSessionsRegistrar.b(eventClassName)
        else -> TransportRegistrar.a(eventClassName)
    }

    override fun extract(context: Context): String {
        val applicationInfo: ApplicationInfo? = context.applicationInfo
        if (applicationInfo != null) {
            // Target SDK as decimal text, such as "34"; a missing applicationInfo gives an empty
            // string.
            return applicationInfo.targetSdkVersion.toString()
        }
        return ""
    }

    override fun onFailure(exception: Exception) {
        // Logs only; the failure is not rethrown.
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exception)
    }

    /**
     * The success value must be an Action; anything else, including null, makes the cast throw.
     */
    override fun onSuccess(documentSnapshot: Any?) {
        (documentSnapshot as Action).run()
    }

}
