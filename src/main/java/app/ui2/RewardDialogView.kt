/*
 * Inflates the champion reward details layout into this ConstraintLayout and exposes its views as
 * lazy properties. Each property is resolved on first read by a lookup callback picked by class
 * and index. The inflate in init must run before any property is read, since the lookups search
 * this view's children.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.views.LazyViewSupplier
import app.ui3.setClickCallback
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class RewardDialogView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * The callbacks return Any?, so each Lazy that lazy builds is cast to the view's own type.
     */
    val background: View by lazy(ViewLazyLambda(this, 0)) as Lazy<View>
    val dialog: View by lazy(ViewLazyLambda2(this, 0)) as Lazy<View>

    val leagueImage: ImageView by lazy(ViewLazyLambda3(this, 0)) as Lazy<ImageView>
    val clubImage: ImageView by lazy(ViewLazyLambda4(this, 0)) as Lazy<ImageView>
    val nationImage: ImageView by lazy(ViewLazyLambda(this, 1)) as Lazy<ImageView>

    val leagueLabel: TextView by lazy(LazyViewSupplier(this, 9)) as Lazy<TextView>
    val clubLabel: TextView by lazy(ViewLazyLambda2(this, 1)) as Lazy<TextView>
    val nationLabel: TextView by lazy(ViewLazyLambda3(this, 1)) as Lazy<TextView>

    val closeButton: ImageView by lazy(ViewLazyLambda4(this, 1)) as Lazy<ImageView>

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_champion_reward_details, this)
        // Reading background here forces its lookup right after inflation.
        background.setClickCallback(ViewLazyLambda(this, 2))
    }
}
