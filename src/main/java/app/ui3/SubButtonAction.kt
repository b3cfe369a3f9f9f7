package app.ui3

import android.widget.TextView
import app.ui5.setInvisible
import com.jaldavan.madfut.customViews.GaldeRexMatchSubButton

public class SubButtonAction(
    val view: GaldeRexMatchSubButton,
    val kind: Int // 0 looks up the label, anything else sets the button invisible
) : () -> Any? {

    /**
     * The result type depends on kind, so callers must cast it when kind is 0.
     */
    override fun invoke(): Any? {
        return if (kind == 0) view.findViewById<TextView>(2131297724)
        else {
            view.setInvisible(true)
            Unit
        }
    }
}
