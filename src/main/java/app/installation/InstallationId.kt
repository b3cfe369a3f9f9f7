/*
 * Holds an installation identifier and an auth token, either possibly null.
 */
package app.installation

data class InstallationId(val fid: String?, val authToken: String?) {
    override fun toString(): String {
        return "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
    }
}
