/*
 * One class implements several callback interfaces and picks each callback's behaviour by kind. In
 * apply, kind 15 turns cursor rows into transport contexts, and the other kinds pass an f5_2 value
 * to library functions. In create, kind 7 builds a user agent publisher around one shared
 * VersionRegistrar, and the other kinds pass the container to a registrar. parse reads a JSON
 * object into a ThreadInfo and throws if required fields are missing. The companion helpers each
 * run a check or an append first and then do a lookup, return or log.
 */
package app.telemetry

import app.storage.Analytics

import android.database.Cursor
import android.util.Base64
import android.util.JsonReader

import androidx.recyclerview.widget.RecyclerView

import backends.TransportContext

import com.applovin.impl.f5_2
import com.applovin.impl.h3
import com.applovin.impl.sdk.o_2
import com.applovin.impl.v2_2
import com.google.android.gms.internal.ads.zzdt
import com.google.android.gms.internal.measurement.zzbk
import com.google.android.gms.internal.measurement.zzh
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.jaldavan.madfut.MainActivity

import components.ComponentContainer
import components.ComponentFactory
import components.Qualified

import conditions.Gate
import conditions.GateEvent

import crashreport.ThreadInfo

import entries.Entry

import flags.AccountFlags

import lists.ListUtils

import mapping.Mapper

import parsers.ParserSwitch

import persistence.EventStore

import priorities.PriorityMapping

import registry.Registry

import runtime.Guard

import serialization.CrashReportJson

import splash.ExitAnimationListener
import splash.SplashScreenViewProvider

import tasks.Objective

import tokens.AuthToken
import tokens.TokenResult

import versions.LibraryVersion
import versions.UserAgentPublisher
import versions.VersionRegistrar

import java.util.ArrayList
import java.util.HashMap

// `kind` selects which of the implemented callbacks' behaviours this instance provides.
class CompositeAdapterInternals(val kind: Int) : SuccessContinuation<Any?, Any?>, ComponentFactory, Gate.Listener,
    Continuation<Any?, Any?>, CrashReportJson.ObjectParser, EventStore.Producer, Mapper, ExitAnimationListener {

    companion object {
        @JvmStatic
        fun checkAndCount(guard: Guard, registry: Registry, key: String?): Long {
            // The guard's check runs before the registry lookup, so an exception from check means
            // no lookup happens.
            guard.check()
            return registry.lookup(key).longValue()
        }

        @JvmStatic
        fun validateAndGet(command: zzbk, count: Int, arguments: MutableList<Any?>, index: Int): Any? {
            // zzh.zza gets the command name, the count and the arguments before the element at
            // index is returned.
            zzh.zza(command.name, count, arguments)
            return arguments[index]
        }



        @JvmStatic
        fun appendRecyclerState(view: RecyclerView, builder: StringBuilder): String {
            // Earlier builder content stays in front of the appended z value and is returned with
            // it.
            builder.append(view.z)
            return builder.toString()
        }







        @JvmStatic
        fun singleEntryList(start: Int, end: Int, value: Int?): List<*> = ListUtils.of(Entry(start, end, value))


        @JvmStatic
        fun logConcat(value: String?, prefix: String, tag: String?) {
            // The prefix and value are joined into one message; a null value is appended as the
            // text "null".
            zzdt.zzc(tag, prefix + value)
        }

        @JvmStatic
        fun appendAndLog(builder: StringBuilder, text: String?, logger: o_2, tag: String?) {
            // The builder keeps what is appended, so reusing one builder logs all the text
            // gathered so far.
            builder.append(text)
            logger.a(tag, builder.toString())
        }
    }

    override fun isOpen(): Boolean {
        val socketServer = MainActivity.launched
        return AccountFlags.isPro
    }

    override fun apply(value: Any?): Any? = when (kind) {
        15 -> {
            val cursor = value as Cursor
            val contexts = ArrayList<Any?>()
            // Each row becomes one context: column 1 is the backend name, column 2 the priority,
            // and column 3 the optional Base64 extras. An empty cursor gives an empty list.
            while (cursor.moveToNext()) {
                val builder = TransportContext.builder()
                builder.setBackendName(cursor.getString(1))
                builder.priority = PriorityMapping.valueOf(cursor.getInt(2))
                val string = cursor.getString(3)
                // A null column 3 gives null extras, and Base64.decode is not called for it.
                builder.extras = if (string == null) null else Base64.decode(string, 0)
                contexts.add(builder.build())
            }
            contexts
        }
        // Each of these kinds casts the value to f5_2, so a value of another type throws
        // ClassCastException.
        18 -> h3.h(value as f5_2)
        19 -> com.applovin.impl.sdk.ad.b_2.L(value as f5_2)
        20 -> com.applovin.impl.sdk.ad.b_2.u(value as f5_2)
        else -> v2_2.x(value as f5_2)
    }

    override fun onEvent(value: GateEvent?) {}

    /**
     * The token is converted through TokenResult.from and returned in a Task that is already
     * complete.
     */
    override fun then(result: Any?): Task<Any?> = Tasks.forResult<Any?>(TokenResult.from(result as AuthToken))

    override fun onSplashScreenExit(splashScreenViewProvider: SplashScreenViewProvider) {
        val socketServer = MainActivity.launched
        // The splash view fades to transparent over 200 ms, and then Objective kind 14 runs with
        // the provider.
        splashScreenViewProvider.impl.getView().animate().alpha(0f).setDuration(200L)
            .withEndAction(Objective(splashScreenViewProvider, 14))
    }

    override fun parse(value: JsonReader): Any? {
        value.beginObject()
        var importance = 0
        var frames: List<*>? = null
        var name: String? = null
        var flags: Byte = 0
        while (value.hasNext()) {
            // Unknown keys are skipped so the reader stays in step and can reach endObject.
            when (value.nextName()) {
                "frames" -> frames = CrashReportJson.parseArray(value, ParserSwitch(6))
                    ?: throw NullPointerException("Null frames")
                "name" -> name = value.nextString()
                    ?: throw NullPointerException("Null name")
                "importance" -> {
                    importance = value.nextInt()
                    // Bit 0x1 records that importance was read, because 0 is both the default and
                    // a valid value.
                    flags = (flags.toInt() or 0x1).toByte()
                }
                else -> value.skipValue()
            }
        }
        value.endObject()
        // Example: an object with only "name" leaves flags at 0 and frames null, so the message is
        // "Missing required properties: importance frames".
        if (flags.toInt() != 1 || name == null || frames == null) {
            val sb = StringBuilder()
            if (name == null) {
                sb.append(" name")
            }
            if ((flags.toInt() and 0x1) == 0) {
                sb.append(" importance")
            }
            if (frames == null) {
                sb.append(" frames")
            }
            throw IllegalStateException(Analytics.withPrefix(sb, "Missing required properties:"))
        }
        return ThreadInfo(name, importance, frames)
    }

    override fun create(eventClassName: ComponentContainer?): Any? = when (kind) {
        // Kind 2 goes to FirebaseInstallationsRegistrar; every kind except 2 and 7 goes to
        // FirebaseSessionsRegistrar.
        2 -> FirebaseInstallationsRegistrar.a(eventClassName)
        7 -> {
            // The !! means a null container throws NullPointerException here.
            val versions = eventClassName!!.allOf(Qualified.of(LibraryVersion::class.java))
            var registrar = VersionRegistrar.instance
            if (registrar == null) {
                synchronized(VersionRegistrar::class.java) {
                    // The instance is read again under the class lock, so a thread that waited for
                    // the lock uses the registrar already stored rather than making a second one.
                    registrar = VersionRegistrar.instance
                    if (registrar == null) {
                        registrar = VersionRegistrar()
                        VersionRegistrar.instance = registrar
                    }
                }
            }
            UserAgentPublisher(versions, registrar)
        }
        else -> FirebaseSessionsRegistrar.a(eventClassName)
    }

    override fun then(followUp: Task<Any?>): Any? = 403

}
