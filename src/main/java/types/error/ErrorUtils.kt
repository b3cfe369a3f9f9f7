/*
 * Creates error descriptors, scopes and types. createErrorType builds a constructor from the kind
 * and params, then wraps it in an ErrorType with no arguments and an ERROR_TYPE_SCOPE labelled
 * with that constructor's text. The shared instances below are created when the object first
 * initializes.
 */
package types.error

import app.cards.RewardUtils
import app.classes.DeclarationDescriptor
import app.classes.PropertyDescriptor
import name.Name
import types.TypeConstructor
import types.TypeProjection

object ErrorUtils {

    val errorModule = ErrorModuleDescriptor

    val unknownClassType = ErrorClassDescriptor(
        Name.special(
            String.format(ErrorEntity.ERROR_CLASS.debugText, "unknown class")
        )
    )

    /**
     * Properties initialize in declaration order, so unknownClassType already exists when these
     * error types are built.
     */
    val cyclicSupertypesType = createErrorType(
        ErrorTypeKind.CYCLIC_SUPERTYPES
    )

    val errorPropertyType = createErrorType(
        ErrorTypeKind.ERROR_PROPERTY_TYPE
    )

    val errorModules: Set<PropertyDescriptor> = RewardUtils.singletonSetOf(ErrorPropertyDescriptor())

    // a throwing scope fails on use, a plain error scope answers with error descriptors
    fun createScope(kind: ErrorScopeKind, throwExceptions: Boolean, vararg formatParams: String): ErrorScope {
        if (throwExceptions) {
            return ThrowingScope(kind, *formatParams)
        }
        return ErrorScope(kind, *formatParams)
    }

    fun createErrorScope(kind: ErrorScopeKind, vararg formatParams: String): ErrorScope =
        createScope(kind, false, *formatParams)

    fun createErrorType(
        kind: ErrorTypeKind, vararg formatParams: String
    ): ErrorType = createErrorTypeWithArguments(
        kind,
        emptyList(),
        createErrorTypeConstructor(kind, *formatParams),
        *formatParams
    )

    fun createErrorTypeConstructor(
        kind: ErrorTypeKind, vararg formatParams: String
    ): ErrorTypeConstructor = ErrorTypeConstructor(kind, *formatParams)

    fun createErrorTypeWithArguments(
        kind: ErrorTypeKind,
        arguments: List<TypeProjection>,
        typeConstructor: TypeConstructor,
        vararg formatParams: String
    ): ErrorType = ErrorType(
        typeConstructor,
        createErrorScope(ErrorScopeKind.ERROR_TYPE_SCOPE, typeConstructor.toString()),
        kind,
        arguments,
        false,
        *formatParams
    )

    /**
     * True for an error class itself, for a declaration whose direct container is an error class
     * (one level only), or for the error module by identity; null gives false.
     */
    fun isError(descriptor: DeclarationDescriptor?) = descriptor != null &&
            (descriptor is ErrorClassDescriptor || descriptor.containingDeclaration is ErrorClassDescriptor || descriptor === errorModule)
}
