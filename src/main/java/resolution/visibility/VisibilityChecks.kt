/*
 * Both extension functions return early for Visibility.Unchecked and otherwise read from.location.
 * checkVisibilityAndLog first converts the scope owner's qualified name and the given name to
 * strings, whatever the visibility.
 */
package resolution.visibility

import lookup.Source
import lookup.Visibility
import naming.Name
import scopes.ClassScopeOwner
import scopes.ScopeOwner

@Suppress("UNUSED_PARAMETER")
fun Visibility.checkVisibility(
    from: Source,
    scopeOwner: ScopeOwner,
    name: Name
) {
    if (this === Visibility.Unchecked) return
    from.location
}

fun Visibility.checkVisibilityAndLog(
    from: Source,
    scopeOwner: ClassScopeOwner,
    name: Name
) {
    scopeOwner.qualifiedName.asString()
    name.asString()
    if (this === Visibility.Unchecked) return
    from.location
}
