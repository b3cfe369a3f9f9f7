/*
 * Read access to session settings, plus a suspending refresh through updateSettings.
 */
package app.sessions.settings

interface SettingsCache {
    fun isEnabled(): Boolean?

    fun getConfig(): o8.a_2?

    suspend fun updateSettings()

    fun getSessionRestartTimeout(): Double?
}
