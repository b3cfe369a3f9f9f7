/*
 * Resumption state for SettingsCacheImpl.updateConfigs, holding the last resumed value and the
 * state label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sessions.settings

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(c = "com.google.firebase.sessions.settings.SettingsCacheImpl", f = "SettingsCache.kt", l = [98], m = "updateConfigs")
class UpdateConfigsContinuation(
    @JvmField val owner: SettingsCacheImpl,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit tells updateConfigs to continue the suspended run with this object
        // instead of starting a new one.
        this.label = this.label or Int.MIN_VALUE
        return owner.updateConfigs(null, this)
    }
}
