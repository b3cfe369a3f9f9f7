/*
 * Pairs an installation id with an auth token; both may be null.
 */
package firebase.installation

internal data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)
