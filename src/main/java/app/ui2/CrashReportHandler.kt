/*
 * Handles two steps of crash-report delivery, and neither step keeps state between calls. then()
 * turns a finished enqueue task into a boolean: on success it tries to delete the report file and
 * returns true, and on failure it returns false. apply() turns a database cursor into a list of
 * built report entries.
 */
package app.ui2

import L2.e_2
import O2.A_2
import X1.s_2
import android.database.Cursor
import android.util.Base64
import android.util.Log
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.jaldavan.madfut.realm.Player
import e2.k_2
import h2.a_2
import java.io.File
import java.util.HashMap

class CrashReportHandlerInternals : Continuation<Any, Any>, k_2.a_2<Any, Any> {
    override fun then(task: Task<Any>): Any {
        var shouldDeleteFile: Boolean
        // On success the result is cast to A_2, and its b() file is deleted; the outcome is logged
        // whether or not the delete works.
        if (task.isSuccessful) {
            val successfulResult: A_2 = task.getResult() as A_2;
            val messageB: String = "Crashlytics report successfully enqueued to DataTransport: ${successfulResult.c()}"
            val loggerN: e_2 = e_2.a
            loggerN.b(messageB)
            shouldDeleteFile = true
            val reportFile: File = successfulResult.b()
            if (reportFile.delete()) {
                loggerN.b("Deleted report file: ${reportFile.path}")
            } else {
                loggerN.d("Crashlytics could not delete report file: ${reportFile.path}", null)
            }
        } else {
            Log.w(
                    "FirebaseCrashlytics",
                    "Crashlytics report could not be enqueued to DataTransport",
                task.getException()
            )
           shouldDeleteFile = false
        }
        // This is true after any successful enqueue, even when the delete failed, and false only
        // when the task itself failed.
        return shouldDeleteFile;
    }

    companion object {

        /**
         * Appends the three strings in order and returns the builder's whole text, including
         * anything it already held.
         */
        fun appendAll(builder:StringBuilder, s1:String, s2:String, s3:String): String {
            builder.append(s1);
            builder.append(s2);
            builder.append(s3);
            return builder.toString();
        }
    }

    /**
     * Walks every remaining row once and builds one entry per row; an empty cursor yields an empty
     * list.
     */
    override fun apply(realmObj: Any): Any {
        val cursor: Cursor = realmObj as Cursor
        val reports: MutableList<Any> = mutableListOf()
       while(cursor.moveToNext()) {
           val reportBuilder = s_2.a();

           val name: String? = cursor.getString(1);

           reportBuilder.b(name)

           val tmp_val: Int = cursor.getInt(2);

           reportBuilder.c = a_2.b(tmp_val);

           val bi_val: String? = cursor.getString(3);

           // Column 3 holds Base64 text, which is decoded with flag 0 into bytes; a null column is
           // passed on as null instead of being decoded.
           reportBuilder.b = if(bi_val != null) {
               Base64.decode(bi_val, 0);
           } else{null};

           reports += reportBuilder.a()
       }
        return reports;
    }
}
