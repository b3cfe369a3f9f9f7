package app.classes

import org.jetbrains.kotlin.name.Name

/**
 * The underlying type of an inline class's single property.
 *
 * @property underlyingPropertyName The property name.
 * @property underlyingType The type of the underlying property.
 */
class InlineClassRepresentation<Type : f8.g_2>(
    val underlyingPropertyName: Name,
    val underlyingType: Type
) : AppContext<Type>() {
    /**
     * Only the single underlying property's name matches, and any other name gives false.
     */
    override fun matchesPropertyName(name: Name) = underlyingPropertyName == name

    override fun toString() =
        "InlineClassRepresentation(underlyingPropertyName=$underlyingPropertyName, underlyingType=$underlyingType)"
}
