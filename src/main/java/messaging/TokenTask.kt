/*
 * Serves as a database open-helper factory, a success listener and a continuation that turns a
 * registration reply Bundle into a token string. Each method casts target to the type it needs, so
 * one instance is usable only in the role that matches its target.
 */
package messaging

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.jalmenex.ZenneTecPointsLoader
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import db.FrameworkOpenHelper
import db.SupportOpenHelper
import java.io.IOException

class TokenTask(private val target: Any?) : Continuation<Any?, String?>, SupportOpenHelper.Factory, OnSuccessListener<Any?> {
    override fun create(configuration: SupportOpenHelper.Configuration): SupportOpenHelper {
        val context = target as Context
        val name = configuration.name
        val callback = configuration.callback
        if (name == null || name.isEmpty()) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return FrameworkOpenHelper(context, name, callback, true, true)
    }

    override fun onSuccess(p0: Any?) {
        (target as ZenneTecPointsLoader).invoke(p0)
    }

    @Throws(IOException::class)
    override fun then(task: Task<Any?>): String? {
        (target as InstanceIdStore).javaClass
        // getResult rethrows a task failure of type IOException as it is, so callers see it
        // unwrapped.
        val bundle = task.getResult(IOException::class.java) as Bundle?
        if (bundle == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        // Keys are checked in order: registration_id, then unregistered, then error. The first
        // string present is returned; an error of RST maps to INSTANCE_ID_RESET, and a reply with
        // none of the three logs a warning and becomes SERVICE_NOT_AVAILABLE.
        val token = bundle.getString("registration_id")
        if (token != null) {
            return token
        }
        val unregistered = bundle.getString("unregistered")
        if (unregistered != null) {
            return unregistered
        }
        val error = bundle.getString("error")
        if ("RST" == error) {
            throw IOException("INSTANCE_ID_RESET")
        } else if (error != null) {
            throw IOException(error)
        } else {
            Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
    }
}
