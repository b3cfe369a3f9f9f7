package app.ui2

import android.view.View
import com.jaldavan.madfut.realm.Player

/** Kind 0 maps a player to its name; any other kind tells whether a view is fully transparent. */
class MappingFunction(val kind: Int) : (Any?) -> Any? {
    /**
     * Both casts are unchecked, so a mismatched argument throws ClassCastException.
     */
    override fun invoke(o: Any?): Any? = when (kind) {
        0 -> (o as Player).name
        else -> (o as View).alpha == 0f
    }
}
