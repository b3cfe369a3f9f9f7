/*
 * Four modality kinds, FINAL through ABSTRACT, with an empty companion.
 */
package app.classes

enum class Modality {
    FINAL,

    SEALED,

    OPEN,

    ABSTRACT;

    companion object
}
