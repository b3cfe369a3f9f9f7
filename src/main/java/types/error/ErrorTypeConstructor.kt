/*
 * Stands in as the constructor of an unresolved type. It has no supertypes or parameters, is not
 * denotable, uses the default built-ins, points at ErrorUtils' shared unknown class descriptor,
 * and prints its formatted message.
 */
package types.error

import app.classes.ClassifierDescriptor
import app.classes.TypeParameterDescriptor
import builtins.DefaultBuiltIns
import builtins.KotlinBuiltIns
import types.KotlinType
import types.TypeConstructor

class ErrorTypeConstructor(val kind: ErrorTypeKind, vararg val formatParams: String) : TypeConstructor {
    /**
     * Computed once at construction; too few formatParams for the kind's format make String.format
     * throw.
     */
    val message: String = String.format(
        ErrorEntity.ERROR_TYPE.debugText,
        String.format(kind.debugMessage, *formatParams)
    )

    override fun getSupertypes(): Collection<KotlinType> = emptyList()

    override fun getParameters(): List<TypeParameterDescriptor> = emptyList()

    override fun getBuiltIns(): KotlinBuiltIns = DefaultBuiltIns.Instance

    override fun getDeclarationDescriptor(): ClassifierDescriptor = ErrorUtils.unknownClassType

    override fun isDenotable() = false

    override fun toString() = message
}
