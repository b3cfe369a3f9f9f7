/*
 * Inflates a club, league and nation dialog layout into this ConstraintLayout and exposes its
 * images, labels and close button as properties. Tapping the background removes the background's
 * parent view.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import app.ui5.*

class ClubLeagueView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    // Every view property is lazy because property initializers run before init. An eager
    // findViewById would run before the layout is inflated, find nothing and break the non-null
    // type.
    val backgroundView: View by lazy { findViewById<View>(R.id.background) }

    val dialog: View by lazy { findViewById<View>(R.id.dialog) }
    val leagueImage: ImageView by lazy { findViewById<ImageView>(R.id.leagueImage) }
    val clubImage: ImageView by lazy { findViewById<ImageView>(R.id.clubImage) }
    val nationImage: ImageView by lazy { findViewById<ImageView>(R.id.nationImage) }
    val leagueLabel: TextView by lazy { findViewById<TextView>(R.id.leagueLabel) }
    val clubLabel: TextView by lazy { findViewById<TextView>(R.id.clubLabel) }
    val nationLabel: TextView by lazy { findViewById<TextView>(R.id.nationLabel) }
    val closeButton: ImageView by lazy { findViewById<ImageView>(R.id.closeButton) }

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_cards_collection_club_league, this)
        backgroundView.setClickActionWithView { (it.parent as View).removeFromParent() }
    }
}
