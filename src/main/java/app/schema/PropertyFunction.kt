/*
 * Configures a FunctionBuilder so the common qualifier tags both the parameter named name and the
 * return type type, which also carries the return qualifier.
 */
package app.schema

class PropertyFunction(val name: String, val type: String) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        p1 as SignatureTable.ClassEntry.FunctionBuilder
        val lhsOutRhsIn = MatchFieldIcons.commonQualifier
        p1.addParameter(name, arrayOf(lhsOutRhsIn))
        p1.setReturnType(type, arrayOf(MatchFieldIcons.returnQualifier, lhsOutRhsIn))
        return Unit
    }
}
