/*
 * Configures a FunctionBuilder: one parameter named name with the parameter qualifier, and label
 * as the return type with the return and common qualifiers.
 */
package app.schema

class LinkFunction(val name: String, val label: String) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        p1 as SignatureTable.ClassEntry.FunctionBuilder
        p1.addParameter(name, arrayOf(MatchFieldIcons.parameterQualifier))
        p1.setReturnType(label, arrayOf(MatchFieldIcons.returnQualifier, MatchFieldIcons.commonQualifier))
        return Unit
    }
}
