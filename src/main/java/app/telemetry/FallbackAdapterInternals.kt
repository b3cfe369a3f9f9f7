/*
 * Works as one adapter object for several callback interfaces, with the constructor's kind
 * choosing which branch apply and then take. The companion holds small static helpers: size sums,
 * view inflation, string joins, a one-entry map and a JSON array lookup with a fallback. parse
 * turns one JSON object into a BinaryImage and rejects it unless baseAddress, size and name were
 * all read. then handles the Task that enqueues a crash report: it logs the outcome and deletes
 * the report file once the report is enqueued. extract maps the device's declared hardware
 * features to a short form-factor label.
 */
package app.telemetry

import app.storage.Analytics

import android.content.Context
import android.database.Cursor
import android.util.Base64
import android.util.JsonReader
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cache.DisabledCache
import cache.EnabledCache

import codecs.Codec

import com.applovin.impl.f5_2
import com.applovin.impl.p3_2
import com.applovin.impl.r3_2
import com.applovin.impl.sdk.o_2
import com.applovin.impl.sdk.utils.JsonUtils
import com.applovin.impl.v2_2
import com.google.android.gms.internal.measurement.zzlm
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.recaptcha.internal.zzln
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.firestore.n_2
import com.jaldavan.madfut.realm.Player

import components.ComponentContainer
import components.ComponentFactory

import conversion.Converter

import crashreport.BinaryImage
import crashreport.CrashReport

import format.Descriptor

import inject.Provider

import logging.Logger

import mapping.Mapper

import persistence.EventStore

import reports.CrashReportResult
import reports.ReportManager

import serialization.CrashReportJson

import versions.VersionComponent

import java.io.File
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.ScheduledExecutorService

import kotlin.jvm.internal.l_2

import org.json.JSONArray
import org.json.JSONObject

// `kind` selects which of the implemented callbacks' behaviours this instance provides.
class FallbackAdapterInternals(val kind: Int) : ComponentFactory, Continuation<Any?, Any?>, CrashReportJson.ObjectParser,
    EventStore.Producer, p3_2.b_2, Mapper, Converter, Provider, VersionComponent.Extractor {

    /**
     * The manager argument is ignored and kind is fixed at 3, which neither apply nor then lists,
     * so both take their else branches.
     */
    constructor(manager: ReportManager) : this(3)

    companion object {
        // Adds both offsets to the result of zzlm.zzz(value) without any overflow check.
        @JvmStatic
        fun computeSizePlus(value: Int, first: Int, second: Int): Int = zzlm.zzz(value) + first + second



        @JvmStatic
        fun inflate(parent: ViewGroup, layout: Int, root: ViewGroup?, attachToRoot: Boolean, expression: String?): View {
            // Takes the inflater from the parent's context, but only root and attachToRoot decide
            // whether and where the new view is attached, so parent itself is never attached
            // unless it is also passed as root.
            val view = LayoutInflater.from(parent.context).inflate(layout, root, attachToRoot)
            l_2.d(view, expression)
            return view
        }

        @JvmStatic
        fun newInteropInstance(): io.realm.kotlin.internal.interop.i {
            LinkedHashMap<Any?, Any?>()
            return io.realm.kotlin.internal.interop.i()
        }




        // StringBuilder.append(Object) writes a null descriptor as the text "null".
        @JvmStatic
        fun withDescriptor(prefix: String, descriptor: Descriptor?): String = StringBuilder(prefix).append(descriptor).toString()




        // Builds a new map on each call, and HashMap accepts a null type as the key.
        @JvmStatic
        fun singletonMap(type: Class<*>?, entry: Codec.Entry?): HashMap<Any?, Any?> {
            val map = HashMap<Any?, Any?>()
            map[type] = entry
            return map
        }

        // A fresh empty JSONArray is passed as the third argument on every call.
        @JvmStatic
        fun getArrayOrEmpty(json: JSONObject?, key: String?): JSONArray? = JsonUtils.getJSONArray(json, key, JSONArray())

        // Prefix and text are joined with no separator before being handed to the logger with the
        // tag.
        @JvmStatic
        fun logJoined(prefix: String, text: String?, logger: o_2, tag: String?) {
            logger.a(tag, StringBuilder(prefix).append(text).toString())
        }



        @JvmStatic
        fun recaptchaSizePlus(value: Int, first: Int, second: Int): Int = zzln.zzA(value) + first + second
    }

    /**
     * The input must be a Long or null, and any other type throws ClassCastException at the cast.
     */
    override fun a(cachedSettings: Any?): Any? = r3_2.c(cachedSettings as Long?)

    /**
     * Kind 8 reports whether the cursor has at least one row. Kinds 13 to 15 each pass an f5_2 to
     * a different static call. Every other kind expects an n_2 and wraps it in EnabledCache when
     * its c is true, and in DisabledCache otherwise.
     */
    override fun apply(value: Any?): Any? = when (kind) {
        8 -> (value as Cursor).count > 0
        13 -> com.applovin.impl.sdk.ad.b_2.O(value as f5_2)
        14 -> com.applovin.impl.sdk.ad.b_2.K(value as f5_2)
        15 -> v2_2.v(value as f5_2)
        else -> {
            (value as n_2).let { value ->
                if (value.c) EnabledCache(value) else DisabledCache(value)
            }
        }
    }

    /**
     * The reader must be positioned just before an object, and this consumes it through endObject.
     */
    override fun parse(value: JsonReader): Any? {
        value.beginObject()
        var name: String? = null
        var uuid: String? = null
        var baseAddress = 0L
        var size = 0L
        // Bit 0x1 records that baseAddress was read and bit 0x2 that size was read. Name is
        // tracked through null, and uuid is optional.
        var flags: Byte = 0
        while (value.hasNext()) {
            // Unknown keys are skipped. The uuid value is Base64-decoded with flag 2 (NO_WRAP) and
            // turned into text with CrashReport.charset.
            when (value.nextName()) {
                "name" -> name = value.nextString()
                    ?: throw NullPointerException("Null name")

                "size" -> {
                    size = value.nextLong()
                    flags = (flags.toInt() or 0x2).toByte()
                }

                "uuid" -> uuid = String(
                    Base64.decode(
                        value.nextString(),
                        2
                    ), CrashReport.charset
                )

                "baseAddress" -> {
                    baseAddress = value.nextLong()
                    flags = (flags.toInt() or 0x1).toByte()
                }

                else -> value.skipValue()
            }
        }
        value.endObject()
        // flags equals 3 only when both bits are set. For example, if only size was read, flags is
        // 2 and the message lists " baseAddress".
        if (flags.toInt() != 3 || name == null) {
            val sb = StringBuilder()
            if ((flags.toInt() and 0x1) == 0) {
                sb.append(" baseAddress")
            }
            if ((flags.toInt() and 0x2) == 0) {
                sb.append(" size")
            }
            if (name == null) {
                sb.append(" name")
            }
            throw IllegalStateException(Analytics.withPrefix(sb, "Missing required properties:"))
        }
        // uuid may still be null here, since no check requires it.
        return BinaryImage(name, uuid, baseAddress, size)
    }

    /**
     * The container is ignored, and the value read from ExecutorsRegistrar.a must be a
     * ScheduledExecutorService or the cast throws.
     */
    override fun create(eventClassName: ComponentContainer?): Any? =
        ExecutorsRegistrar.a.get() as ScheduledExecutorService

    override fun extract(context: Context): String = with(context) {
        // The features are checked in order (tv, watch, auto, embedded), so the first match wins.
        // A device declaring none of them gives "".
        if (packageManager.hasSystemFeature("android.hardware.type.television")) {
            "tv"
        } else if (packageManager.hasSystemFeature("android.hardware.type.watch")) {
            "watch"
        } else if (packageManager.hasSystemFeature("android.hardware.type.automotive")) {
            "auto"
        } else if (packageManager.hasSystemFeature("android.hardware.type.embedded")) {
            "embedded"
        } else {
            ""
        }
    }

    override fun get(): Any? {
        throw IllegalStateException()
    }

    /**
     * Kind 2 ignores the task and returns -1. Every other kind inspects the task's outcome.
     */
    override fun then(`object`: Task<Any?>): Any? = when (kind) {
        2 -> -1
        else -> {
            if (`object`.isSuccessful) {
                // On success the task's result must be a CrashReportResult.
                val report = `object`.result as CrashReportResult
                val stringBuilder = StringBuilder("Crashlytics report successfully enqueued to DataTransport: ")
                stringBuilder.append(report.sessionId())
                val logger = Logger.instance
                logger.debug(stringBuilder.toString())
                val reportFile: File = report.reportFile()
                // The file is deleted only after a successful enqueue. A failed delete just logs a
                // warning, and the result stays true.
                if (reportFile.delete()) {
                    logger.debug("Deleted report file: " + reportFile.path)
                } else {
                    logger.warn("Crashlytics could not delete report file: " + reportFile.path, null)
                }
                true
            } else {
                Log.w(
                    "FirebaseCrashlytics",
                    "Crashlytics report could not be enqueued to DataTransport",
                    `object`.exception
                )
                // On failure the task's exception is logged and false is returned, and the report
                // file is left in place.
                false
            }
        }
    }

}
