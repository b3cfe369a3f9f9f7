package app.visibility

import app.core.serialization.Visibility
import app.classes.VisibilityTypes

class PackageVisibility(name: String, isPublicApi: Boolean) : Visibility(name, isPublicApi) {

    companion object {
        @JvmField
        val PACKAGE: PackageVisibility = PackageVisibility("package", false)
    }

    override fun getDisplayName(): String = "public/*package*/"

    /**
     * Ranks equal only to itself, above Private and PrivateToThis, and below every other
     * visibility.
     */
    override fun compareTo(visibility: Visibility): Int? =
        when {
            this === visibility -> 0
            visibility === VisibilityTypes.Private || visibility === VisibilityTypes.PrivateToThis -> 1
            else -> -1
        }

    override fun normalize(): Visibility = VisibilityTypes.Protected
}
