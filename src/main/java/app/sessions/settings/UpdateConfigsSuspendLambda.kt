/*
 * A two-argument suspend lambda that completes at once with the SessionConfigs it captured. invoke
 * builds a fresh instance through create, which keeps this instance's configs and takes only the
 * new completion, then runs that instance's body. The first argument is cast but not otherwise
 * used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.sessions.settings

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda

@DebugMetadata(c = "com.google.firebase.sessions.settings.SettingsCacheImpl\$updateConfigs\$2", f = "SettingsCache.kt", l = [], m = "invokeSuspend")
class UpdateConfigsSuspendLambda(
    @JvmField val configs: SessionConfigs,
    completion: Continuation<UpdateConfigsSuspendLambda>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return UpdateConfigsSuspendLambda(configs, completion as Continuation<UpdateConfigsSuspendLambda>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as SessionConfigs, p2 as Continuation<*>) as UpdateConfigsSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed Result is rethrown here, so configs is returned only after a successful resume.
        result.getOrThrow()
        return configs
    }
}
