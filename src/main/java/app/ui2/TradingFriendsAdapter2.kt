/*
 * Fills one row per OpponentRecord in items with the opponent's badge, username and a star showing
 * whether the uid is listed. It wires the cog, challenge and star buttons to handlers built for
 * that row's item.
 */
package app.ui2

import app.models.OpponentRecord
import app.ui5.ResourceUtils
import app.ui5.setClickActionWithView
import app.ui5.setImageOrResource
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.jaldavan.madfut.R

class TradingFriendsAdapter2 : BaseAdapter() {
    var items: List<OpponentRecord> = emptyList()

    override fun getCount(): Int = if (this.items.isEmpty()) 0 else this.items.size
    /**
     * Declared nullable, but an index outside items throws instead of returning null.
     */
    override fun getItem(i: Int): OpponentRecord? = this.items[i]
    override fun getItemId(i: Int): Long = i.toLong()

    override fun getView(i: Int, reuseView: View?, parent: ViewGroup): View {
        val cellView: View = reuseView
            ?: LayoutInflater.from(parent.context).inflate(R.layout.trading_friends_cell, parent, false)
        val item: OpponentRecord = this.items[i]
        val star_btn: ImageView? = cellView.findViewById<View>(R.id.btnStar) as ImageView?
        val flag_iv: ImageView = cellView.findViewById(R.id.flag)
        flag_iv.setImageOrResource(ResourceUtils.getBadgeResId(item.badgeName))
        val name_tv: TextView = cellView.findViewById(R.id.name)
        name_tv.text = item.username
        val cog_btn: View = cellView.findViewById(R.id.btnCog)
        // The handlers are rebuilt on every call, so a recycled row acts on its current item and
        // not on an earlier one.
        cog_btn.setClickActionWithView(ClickHandler(this, item))
        val challenge_btn: View = cellView.findViewById(R.id.btnChallenge)
        challenge_btn.setClickActionWithView(ClickActionHandler(this, item))
        // Requires the row layout to contain btnStar; if it is missing, this line throws.
        val star_iv: ImageView = star_btn!!
        if (item.isUidListed) {
            star_iv.setImageOrResource(ResourceUtils.getDrawableId("trading_friends_ic_star"))
        } else {
            star_iv.setImageOrResource(ResourceUtils.getDrawableId("trading_friends_ic_star_empty"))
        }
        // Besides the adapter and the item, the star handler also receives the star view itself.
        star_iv.setClickActionWithView(FriendStarListener(this, item, star_iv))
        return cellView
    }
}
