/*
 * Holds an immutable set of member flags, with an optional parent and separate getter and setter
 * flag sets.
 */
package app.metadata

class LoadFlags(
    val isPublic: Boolean = true,
    val isProtected: Boolean = true,
    val isPrivate: Boolean = false,
    val isStatic: Boolean = false,
    val isFinal: Boolean = false,
    val parent: LoadFlags? = null,
    val isSynthetic: Boolean = true,
    // По умолчанию наследуют parent
    val getterFlags: LoadFlags? = parent,
    val setterFlags: LoadFlags? = parent,
    val hasConstant: Boolean = false
) {
    companion object {
        /**
         * DEFAULT turns off isPublic and isProtected; its parent, getterFlags and setterFlags are
         * all the same all-default LoadFlags instance.
         */
        @JvmField
        val DEFAULT: LoadFlags = LoadFlags(isPublic = false, isProtected = false, parent = LoadFlags())
    }
}
