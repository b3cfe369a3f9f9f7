package app.visibility

import app.core.serialization.Visibility
import app.classes.VisibilityTypes

class ProtectedStaticVisibility(name: String, isPublicApi: Boolean) : Visibility(name, isPublicApi) {

    companion object {
        @JvmField
        val PROTECTED_STATIC: ProtectedStaticVisibility = ProtectedStaticVisibility("protected_static", true)
    }

    /**
     * Counts as public API, unlike package visibility, yet still normalizes to plain Protected.
     */
    override fun getDisplayName(): String = "protected/*protected static*/"

    override fun normalize(): Visibility = VisibilityTypes.Protected
}
