/*
 * Lists the running processes that share this app's uid and identifies the calling process among
 * them. getCurrentProcess searches that list by pid and, if it finds nothing, builds a ProcessInfo
 * from the process name the platform reports.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object ProcessHelper {

    @JvmStatic
    fun getSameUidProcesses(context: Context): ArrayList<ProcessInfo> {
        val appInfo = context.applicationInfo
        val uid = appInfo.uid
        val mainProcessName = appInfo.processName
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return arrayListOf()
        return manager.runningAppProcesses
            ?.filterNotNull()
            ?.filter { it.uid == uid }
            ?.map {
                val processName = it.processName ?: throw NullPointerException("Null processName")
                ProcessInfo(
                    processName = processName,
                    pid = it.pid,
                    importance = it.importance,
                    isSameUid = processName == mainProcessName
                )
            }
            ?.let { ArrayList(it) }
            ?: arrayListOf()
    }

    /**
     * The fallback entry always has importance 0 and isSameUid false. It uses
     * Process.myProcessName only above API 33 and Application.getProcessName otherwise, with an
     * empty name if that returns null.
     */
    fun getCurrentProcess(context: Context): ProcessInfo {
        val pid = Process.myPid()
        var currentProcess = ProcessHelper.getSameUidProcesses(context).find { it.pid == pid }
        if (currentProcess == null) {
            val currentProcessName = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                Process.myProcessName()
            } else {
                Application.getProcessName() ?: ""
            }
            currentProcess = ProcessInfo(
                processName = currentProcessName,
                pid = pid,
                importance = 0,
                isSameUid = false
            )
        }
        return currentProcess
    }
}
