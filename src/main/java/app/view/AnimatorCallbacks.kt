package app.view

/** The three animator events AnimatorCallbackAdapter hands on (its kind-0 form). */
interface AnimatorCallbacks {
    fun onStart()
    fun onCancel()
    fun onEnd()
}
