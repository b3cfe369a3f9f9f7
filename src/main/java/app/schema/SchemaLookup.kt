/*
 * Serves three lookups as one Function1, chosen by kind, each casting context to its own type:
 * kind 0 sets a FunctionBuilder's return type, kind 1 builds a placeholder for an unresolved class
 * request, and any other kind picks a PackageSettings value for a qualified name.
 */
package app.schema

import app.classes.DeclarationContainer
import app.classes.UnresolvedClasses
import app.collections.ListOps
import app.names.QualifiedName
import app.names.QualifiedNames
import app.settings.PackageSettings

class SchemaLookup(
    val context: Any,
    val kind: Int
) : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? {
        when (kind) {
            0 -> {
                context as String
                p1 as SignatureTable.ClassEntry.FunctionBuilder

                p1.setReturnType(context, arrayOf(MatchFieldIcons.returnQualifier, MatchFieldIcons.commonQualifier))
                return Unit
            }
            1 -> {
                context as UnresolvedClasses
                p1 as UnresolvedClasses.ClassRequest
                val classPath = p1.classPath
                val typeParameterCounts = p1.typeParameterCounts

                if (classPath.isLocal) throw UnsupportedOperationException("Unresolved local class: $classPath")

                // Nested classes resolve the outer class with the counts after the first entry;
                // top-level ones use the package container.
                val outerClass = classPath.outerClass()

                val container = if (outerClass != null) {
                    context.resolveClass(outerClass, ListOps.skip(typeParameterCounts, 1))
                } else {
                    context.packageLookup.invoke(classPath.packageName) as DeclarationContainer
                }

                // The first count, or 0 for an empty list, is this class's own type parameter
                // count.
                return UnresolvedClasses.PlaceholderClass(
                    context.storage,
                    container,
                    classPath.simpleName(),
                    !classPath.relativeName.parent().isRoot(),
                    ListOps.firstOrNull(typeParameterCounts) ?: 0,
                )
            }
            else -> {
                context as PackageSettings
                val requestedKey = p1 as QualifiedName
                val patternMap = context.byPackage
                // A pattern matches if it equals the requested name or its direct parent. With no
                // match the result is null; otherwise the match leaving the shortest stripPrefix
                // string wins.
                val matches = patternMap.filterKeys { pattern ->
                    requestedKey == pattern || !requestedKey.isRoot() && requestedKey.parent() == pattern
                }.toMutableMap().takeIf { l -> l.isNotEmpty() }
                val bestMatch = matches?.entries
                    ?.minByOrNull { l -> QualifiedNames.stripPrefix(l.key, requestedKey).asString().length }
                return bestMatch?.value
            }
        }
    }
}
