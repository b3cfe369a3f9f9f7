/*
 * Builds a property descriptor from a getter and an optional setter. Modality, visibility and
 * source come from the getter, and the name comes from sourceProperty. The flag passed to
 * PropertyDescriptorBase is true only when setterFunction is non-null, and annotations are always
 * empty.
 */
package descriptors

import app.annotations.Annotations
import app.classes.CallableMemberDescriptor
import app.classes.FunctionDescriptor
import app.classes.PropertyDescriptor
import app.classes.TypedDescriptor

class PropertyDescriptorImpl(
    ownerDescriptor: TypedDescriptor,
    val getterFunction: FunctionDescriptor,
    val setterFunction: FunctionDescriptor?,
    val sourceProperty: PropertyDescriptor,
) : PropertyDescriptorBase(
    ownerDescriptor,
    Annotations.EMPTY,
    getterFunction.modality,
    getterFunction.visibility,
    setterFunction != null,
    sourceProperty.name,
    getterFunction.source,
    null,
    CallableMemberDescriptor.Kind.DECLARATION,
    false,
    null
)
