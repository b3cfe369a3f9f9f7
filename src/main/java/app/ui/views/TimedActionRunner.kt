package app.ui.views

/** MessageToast.showTimed under the names the dispatchers call it by. */
object TimedActionRunner {
    @JvmStatic
    fun showMessage(toast: MessageToast, message: String, duration: Long, mask: Int) = MessageToast.showTimed(toast, message, duration, mask)

    @JvmStatic
    fun schedule(toast: MessageToast, message: String, duration: Long, mask: Int) = MessageToast.showTimed(toast, message, duration, mask)
}
