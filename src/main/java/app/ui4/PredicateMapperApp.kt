package app.ui4

import android.view.View

/** The kind of the predicate that app code constructs; the others stay in PredicateMapperInternals. */
public class PredicateMapper(val kind: Int) : (Any?) -> Any? {

    public override fun invoke(p0: Any?): Any? {
        when (this.kind) {
            // True only for a fully transparent view.
            else -> return (p0 as View).alpha == 0.0f
        }
    }
}
