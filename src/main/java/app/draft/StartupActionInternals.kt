package app.draft

/**
 * The default branch of StartupAction, which no caller constructs (every kind the app builds has
 * its own branch there); it stays here, left out of the build.
 */
class StartupActionInternals(@JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        else -> { if (AppServices.tradingFragment.enabled) AppServices.melreNexHelper.refresh(); Unit }
    }
}
