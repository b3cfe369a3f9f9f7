package app.media

/** Whether the videos the app plays keep running; the pack opener turns it on when it builds its view. */
object VideoPlayback {
    @JvmField var shouldContinueRunningVideos = false
}
