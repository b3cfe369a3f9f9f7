package app.heartbeat

/**
 * The heartbeat branch of ImageTaskFunction (Firebase heartbeat storage internals), split off
 * from the app's image and friends-list callbacks.
 */
class ImageTaskFunctionInternals(val source: HeartBeatController, val payload: String) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val controller = source as HeartBeatController
        val value = payload as String
        val preferences = arg as e0.a_2
        // The value is written as the last value before it is removed from the stored entries.
        preferences.e(HeartBeatController.lastValueKey, value)
        controller.removeFromStored(preferences, value)
        return null
    }
}
