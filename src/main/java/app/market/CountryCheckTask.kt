package app.market

/**
 * The retry ClickerGuard.scheduleRetry posts: starts a new country check on its own thread and
 * makes that thread the current retry thread, so only its answer is counted (DispatchTask kind 0).
 */
class CountryCheckTask : Runnable {
    override fun run() {
        val thread = Thread(CountryCodeFetcher())
        ClickerGuard.retryThread = thread
        thread.start()
    }
}
