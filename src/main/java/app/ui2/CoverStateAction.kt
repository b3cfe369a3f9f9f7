/*
 * Dispatches on selector for a RedeemCodeView. Selector 0 hides the keyboard for its edit text, 1,
 * 2, 4 and the default look up views, and 3 starts the reveal of the saved gift cover. Case 3
 * checks the cover's optional parts in a fixed order: small card, big card, query cover, colour
 * pack cover, then the plain image. Only the first part that is non-null and not hidden is acted
 * on. When none qualifies, the call returns Unit and does nothing.
 */
package app.ui2

import android.graphics.PointF
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.model.ItemType
import app.model.RewardKind
import app.ui3.ImageViewHelper
import app.ui5.KeyboardUtils
import app.ui3.StringUtils
import app.ui3.getCenter
import app.ui3.isHidden
import com.jaldavan.madfut.R

class CoverStateAction(val target: RedeemCodeView, val selector: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> {
                KeyboardUtils.hideKeyboard(target.editText)
                Unit
            }
            1 -> target.findViewById<EditText>(R.id.grey)
            2 -> target.findViewById<TextView>(R.id.redeem)
            3 -> {
                // reveal the first visible content of the saved gift cover
                val view = target.giftSavedCover
                // isHidden != false is true for a null part as well as a hidden one, so a missing
                // part falls through to the next check.
                if (view.cardSmall?.isHidden != false) {
                    if (view.cardBig?.isHidden != false) {
                        if (view.queryCover?.isHidden != false) {
                            if (view.colorPackCover?.isHidden != false) {
                                if (view.justImage?.isHidden != false) return Unit
                                // Packs and player picks, matched by reward type or by purchasable
                                // stats, reveal the image around its own centre. The fourth
                                // argument is the reduced value and the fifth is the full image
                                // height.
                                if (view.reward?.type == ItemType.standardPack || view.purchasable?.stats == RewardKind.pack || view.reward?.type == ItemType.standardPlayerPick || view.purchasable?.stats == RewardKind.playerPick) {
                                    val view2 = view.justImage
                                    if (view2 != null) {
                                        val center = view2.getCenter()
                                        val justImage = view.justImage!!
                                        // width derived from the image height at a 241:366 ratio
                                        val height = justImage.height * 241 / 366
                                        val justImage2 = view.justImage!!
                                        ImageViewHelper.revealWithMask(view2, null, center, height, justImage2.height)
                                    }
                                } else {
                                    // Rewards other than coins and ltmPoints centre the reveal
                                    // horizontally on the cover. With useTokenAnchor, the vertical
                                    // centre sits half the scaled image height above the cover's
                                    // bottom: a cover 800 tall with a 200 px image at scaleX 0.5
                                    // gives 800 - 50 = 750. Otherwise the centre is the cover's
                                    // middle.
                                    if (view.reward?.type != ItemType.coins && view.reward?.type != ItemType.ltmPoints) {
                                        val view3 = view.justImage
                                        if (view3 != null) {
                                            var center2 = PointF(view.width / 2.0f, if (view.useTokenAnchor) {
                                                view.height - view.justImage!!.height.toFloat() * view.justImage!!.scaleX / 2.0f
                                            } else {
                                                view.height / 2.0f
                                            })
                                            // Both size arguments are the image height times
                                            // scaleX, truncated to Int, for example 200 × 0.5 =
                                            // 100.
                                            ImageViewHelper.revealWithMask(view3, null, center2, (view.justImage!!.height.toFloat() * view.justImage!!.scaleX).toInt(), (view.justImage!!.height.toFloat() * view.justImage!!.scaleX).toInt())
                                        }
                                        // Returning here keeps the coins and ltmPoints reveal
                                        // below from also running.
                                        return Unit
                                    }
                                    // Coins and ltmPoints reveal around the image's own centre
                                    // with the same scaled size for both size arguments.
                                    val view4 = view.justImage
                                    if (view4 != null) {
                                        ImageViewHelper.revealWithMask(view4, null, view4.getCenter(), (view.justImage!!.height.toFloat() * view.justImage!!.scaleX).toInt(), (view.justImage!!.height.toFloat() * view.justImage!!.scaleX).toInt())
                                    }
                                }
                            } else {
                                val view5 = view.colorPackCover
                                if (view5 != null) {
                                    val backdrop = view5.backdrop
                                    if (backdrop != null) {
                                        // Colour pack covers reveal only their backdrop, with
                                        // every optional argument null; without a backdrop nothing
                                        // happens.
                                        ImageViewHelper.revealWithMask(backdrop, null, null, null, null)
                                    }
                                }
                            }
                        } else {
                            val view6 = view.queryCover
                            val cover = view6?.cover
                            if (cover != null) {
                                // The mask drawable depends on the query's rarity: rare types use
                                // the rare mask, and every other rarity uses the special mask.
                                ImageViewHelper.revealWithMask(
                                    cover,
                                    StringUtils.loadDrawable(if (StringUtils.isRareType(view.queryCover!!.query.rarity)) "reward_query_cover_rare_mask" else "reward_query_cover_special_mask"),
                                    null,
                                    null,
                                    null
                                )
                            }
                        }
                    } else {
                        val view7 = view.cardBig
                        if (view7 != null) {
                            // The big card goes through showCard(false) rather than a mask reveal.
                            view7.showCard(false)
                        }
                    }
                } else {
                    val view8 = view.cardSmall
                    if (view8 != null) {
                        // The small card is checked first and only gets its shimmer.
                        view8.showShimmer()
                    }
                }
                Unit
            }
            4 -> target.findViewById<TextView>(R.id.title)
            else -> target.findViewById<View>(2131296361)
        }
    }
}
