package app.classes

import org.jetbrains.kotlin.name.ClassId
import org.jetbrains.kotlin.name.Name

/**
 * Resolves the classifier for [classId] with [resolveClass] and returns it only if it is a class.
 *
 * @param classId The unique identifier of the class to look for.
 * @return The [AdManager] representing the class, or `null` if not found.
 */
fun CardSync.findClassOrNull(classId: ClassId): AdManager? {
    // The safe cast turns a classifier that resolves but isn't a class into null as well.
    return resolveClass(classId) as? AdManager
}

/**
 * Resolves a [BoostHost] from a [ClassId].
 *
 * The resolution logic is as follows:
 * 1. If the receiver's capability yields another module, that module's scope is searched first.
 * 2. If that fails or if there is no such module, the receiver module's scope is searched.
 */
fun CardSync.resolveClass(classId: ClassId): BoostHost? {
    // This is null when the capability is absent or yields no module; then only the receiver
    // module is searched.
    val classDependentModule = (getCapability(O7.r_2.a) as O7.q_2?)?.a()
    if (classDependentModule == null) {
        return resolveChain(this, classId)
    }
    // A hit in the capability module wins over the receiver's class, and a miss falls back to the
    // receiver.
    return resolveChain(classDependentModule, classId) ?: resolveChain(this, classId)
}


private fun resolveChain(module: CardSync, classId: ClassId): BoostHost? {
    val pathSegments: List<Name> = classId.relativeClassName.pathSegments()
    val packageScope: V7.l_2 = module.getPackage(classId.packageFqName).memberScope
    // The outermost name comes from the package scope, and a miss or a non-BoostHost result ends
    // the search with null.
    val top = (packageScope as V7.a_2).g(pathSegments.first(), u7.d_2.FROM_DESERIALIZATION) as? BoostHost
        ?: return null
    var result: BoostHost = top
    // Every enclosing class must be a class; nested names are looked up in its inner classes scope.
    for (nestedName in pathSegments.subList(1, pathSegments.size)) {
        // For A.B.C, B is looked up inside A and C inside B, and any miss returns null.
        result = ((result as? AdManager ?: return null)
            .unsubstitutedInnerClassesScope.g(nestedName, u7.d_2.FROM_DESERIALIZATION) as? AdManager)
            ?: return null
    }
    return result
}
/**
 * Returns the class with the given [ClassId]; if not found, returns a not found class.
 * @param classId - the class ID to resolve
 * @param notFoundClasses - factory for "not found" classes
 */
fun CardSync.getClassOrNotFound(classId: ClassId, notFoundClasses: ProgressMarkerLeftFinder): AdManager {
    // notFoundClasses is consulted only when findClassOrNull returns null.
    return findClassOrNull(classId) ?: notFoundClasses.getClass(classId,
        n8.r_2.B(n8.r_2.z(n8.m_2.t(ClassId::outerClassId, classId), MissingLabelFinder.INSTANCE)))
}
