/*
 * Supplies WorkManager with its schedulers as a six-argument function: a job-service scheduler and
 * a greedy in-process scheduler. Both share the caller's configuration, and the greedy one also
 * uses the same processor and task executor.
 */
package app.scheduling

import android.content.Context
import androidx.work.Configuration
import androidx.work.Logger
import androidx.work.impl.Processor
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.background.greedy.GreedyScheduler
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.work.impl.background.systemjob.SystemJobService
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.PackageManagerHelper
import androidx.work.impl.utils.taskexecutor.TaskExecutor

/** Creates the schedulers used by WorkManager: a [SystemJobScheduler] and a [GreedyScheduler]. */
object CreateSchedulersFunction : Function6<Context, Configuration, TaskExecutor, WorkDatabase, Trackers, Processor, List<Scheduler>> {
	
	override fun invoke(context: Context, configuration: Configuration, taskExecutor: TaskExecutor, workDatabase: WorkDatabase, trackers: Trackers, processor: Processor): List<Scheduler>{
		
		val systemJobScheduler = SystemJobScheduler(context, workDatabase, configuration)
		// The job service component is enabled so the platform's job scheduler can bind to it and
		// run work this scheduler hands off.
		PackageManagerHelper.setComponentEnabled(context, SystemJobService::class.java, true)
		Logger.get().debug(Schedulers.TAG, "Created SystemJobScheduler and enabled SystemJobService")
		
		// The launcher passes work start and stop requests from the greedy scheduler to the
		// processor through the task executor.
		val workLauncher = WorkLauncherImpl(processor, taskExecutor)
		// The job scheduler is listed first, followed by the greedy scheduler.
		return listOf(systemJobScheduler, GreedyScheduler(context, configuration, trackers, processor, workLauncher, taskExecutor))
		
	}
}
