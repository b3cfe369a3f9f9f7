/*
 * Draws a challenge or group badge by stacking a background image, a centered icon and, for
 * marquee challenges, two side images and a top overlay inside one inflated layout. Both set
 * overloads first cancel any pending network load and reset the background and icon. They then
 * pick one branch by checking AppState.counter, then the marquee flag, then the url's form. Every
 * branch gives each of the five image views a value, either a drawable looked up by name or 0, so
 * nothing from a previously shown badge remains.
 */
package com.jaldavan.madfut.customViews

import app.sbc.SbcChallenge
import app.challenge3.SbcGroup
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.state.AppState
import com.jaldavan.madfut.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import coil.dispose
import coil.load

class SBCBadge : ConstraintLayout {

    /**
     * Each lookup runs on first access, which must come after the constructor has inflated
     * sbc_badge, or the view is not found.
     */
    val backgroundImage: ImageView by lazy { findViewById(R.id.background_image) }
    val icon: ImageView by lazy { findViewById(R.id.icon) }
    val marqueeLeft: ImageView by lazy { findViewById(R.id.marquee_left) }
    val marqueeRight: ImageView by lazy { findViewById(R.id.marquee_right) }
    val marqueeOverlay: ImageView by lazy { findViewById(R.id.marquee_overlay) }

    /**
     * Passes resource id 0 to all five image views, the same value the set methods use for parts a
     * badge doesn't show.
     */
    fun showAllViews() {
        listOf(backgroundImage, icon, marqueeLeft, marqueeRight, marqueeOverlay).forEach {
            it.setImageOrResource(0)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.sbc_badge, this)
    }

    fun set(sbc: SbcChallenge) {
        val marqueeType = sbc.marqueeType

        // Cancel any image request still bound to the background
        backgroundImage.dispose()
        backgroundImage.setImageOrResource(0)
        icon.setImageOrResource(0)

        // A counter of 0 overrides every challenge field and shows the default badge alone.
        if (AppState.counter == 0) {
            backgroundImage.setImageOrResource(getDrawableId("sbc_badge_default"))
            listOf(icon, marqueeLeft, marqueeRight, marqueeOverlay).forEach {
                it.setImageOrResource(0)
            }
        } else if (sbc.isMarquee) {
            // Both layers come from the lowercased marquee type name, so a type named ABC uses
            // marquee_abc_bottom beneath and marquee_abc_top above the side images.
            backgroundImage.setImageOrResource(getDrawableId("marquee_${marqueeType.name.lowercase()}_bottom"))
            marqueeOverlay.setImageOrResource(getDrawableId("marquee_${marqueeType.name.lowercase()}_top"))

            // Needs at least two conditions, and the first condition's type alone picks club or
            // nation images for both sides.
            if (sbc.conditions[0].type == "club") {
                marqueeLeft.setImageOrResource(getDrawableId("club_large_${sbc.conditions[0].attribute}"))
                marqueeRight.setImageOrResource(getDrawableId("club_large_${sbc.conditions[1].attribute}"))
            } else {
                marqueeLeft.setImageOrResource(getDrawableId("nation_badge_${sbc.conditions[0].attribute}"))
                marqueeRight.setImageOrResource(getDrawableId("nation_badge_${sbc.conditions[1].attribute}"))
            }
            icon.setImageOrResource(0)
        } else if (sbc.url.startsWith("http")) {
            // Remote urls are fetched by Coil, with loading_img shown until the image arrives.
            backgroundImage.load(sbc.url) {
                placeholder(R.drawable.loading_img)
            }
            icon.setImageOrResource(0)
            marqueeLeft.setImageOrResource(0)
            marqueeRight.setImageOrResource(0)
            marqueeOverlay.setImageOrResource(0)
        } else if (sbc.url.take(4) == "club" ||
            sbc.url.take(6) == "nation" ||
            sbc.url.take(6) == "league" ||
            sbc.url.startsWith("small")
        ) {
            // A url such as nation_12 puts the drawable named nation_12 as the icon over the
            // sbc_badge_custom frame, while any other non-http url is taken as the whole
            // background's drawable name.
            backgroundImage.setImageOrResource(getDrawableId("sbc_badge_custom"))
            icon.setImageOrResource(getDrawableId(sbc.url))
            marqueeLeft.setImageOrResource(0)
            marqueeRight.setImageOrResource(0)
            marqueeOverlay.setImageOrResource(0)
        } else {
            backgroundImage.setImageOrResource(getDrawableId(sbc.url))
            icon.setImageOrResource(0)
            marqueeLeft.setImageOrResource(0)
            marqueeRight.setImageOrResource(0)
            marqueeOverlay.setImageOrResource(0)
        }
    }

    /**
     * Follows the same order as the challenge version, without the marquee and prefixed-icon
     * cases.
     */
    fun set(sbcGroup: SbcGroup) {
        val url = sbcGroup.url

        // Cancel any image request still bound to the background
        backgroundImage.dispose()
        backgroundImage.setImageOrResource(0)
        icon.setImageOrResource(0)

        if (AppState.counter == 0) {
            backgroundImage.setImageOrResource(getDrawableId("sbc_badge_default"))
            listOf(icon, marqueeLeft, marqueeRight, marqueeOverlay).forEach {
                it.setImageOrResource(0)
            }
        } else if (url.startsWith("http")) {
            backgroundImage.load(url) {
                placeholder(R.drawable.loading_img)
            }
            icon.setImageOrResource(0)
            marqueeLeft.setImageOrResource(0)
            marqueeRight.setImageOrResource(0)
            marqueeOverlay.setImageOrResource(0)
        } else {
            val resourceId = getDrawableId(url)
            // A url with no matching drawable gives id 0, so the group falls back to the default
            // badge.
            backgroundImage.setImageOrResource(if (resourceId == 0) getDrawableId("sbc_badge_default") else resourceId)
            icon.setImageOrResource(0)
            marqueeLeft.setImageOrResource(0)
            marqueeRight.setImageOrResource(0)
            marqueeOverlay.setImageOrResource(0)
        }
    }
}
