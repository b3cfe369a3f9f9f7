package app.ui4

import F8.a_2
import H8.L0_2

/**
 * The library branch of ActionDispatcher (kotlinx.serialization's triple serializer registering its
 * three element descriptors), moved out of it as the Round 4 recipe says; left out of the build.
 */
public class ActionDispatcherInternals public constructor(val owner: Any, val kind: Int) : (Any?) -> Any? {

    public override fun invoke(p0: Any?): Any? {
        when (kind) {
            else -> {
                val serializer = this.owner as L0_2
                val builder = p0 as a_2
                // Three elements are registered in order: first, second and third, using the
                // descriptors of a, b and c.
                a_2.a(builder, "first", serializer.a.descriptor)
                a_2.a(builder, "second", serializer.b.descriptor)
                a_2.a(builder, "third", serializer.c.descriptor)
            }
        }
        return Unit
    }
}
