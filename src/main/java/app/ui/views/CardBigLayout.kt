/*
 * Positions and sizes each part of a large player card inside a parent of the given pixel size,
 * using fixed fractions of parentWidth (W) and parentHeight (H) so the layout scales with the
 * parent. Some views are moved directly through x, y and layout params, and others get
 * ViewBounds.ViewBoundsFactory boxes passed to ViewExtensions.applyBounds. Text views get a Bodoni
 * typeface and a pixel text size of 95% of their box height. The badge arrangement depends on
 * AppState.lastValue and the player's badge style. The shadow, new sign, indicators and fatal
 * stats are laid out only when their flag, list size or mode calls for them.
 */
package app.ui.views

import android.view.ViewGroup
import app.market.ViewBounds
import app.state.AppState
import app.ui5.getTypefaceCompat
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

/**
 * Expects both sizes in pixels, because they feed view x/y, layout params and pixel text sizes
 * directly; a zero size gives zero-sized boxes.
 */
fun layoutCardBig(

    cardBig: CardBig,

    parentWidth: Int,

    parentHeight: Int

) {

    val parentW = parentWidth

    val parentH = parentHeight

    // The face is placed by its bottom-right corner
    val faceNormal = cardBig.faceNormal

    // The face is a square 53.22% of the card height; for example, parentH 1000 gives a 532 by 532
    // px face.
    val faceHeight = 0.5322f * parentH

    val faceWidth = faceHeight * 1.0f

    // Creates MATCH_PARENT params when none exist, so the width and height writes below have an
    // object to change; the width and height are overwritten at once.
    if (faceNormal.layoutParams == null) {

        faceNormal.layoutParams = ViewGroup.LayoutParams(-1, -1)
    }

    val faceParams = faceNormal.layoutParams

    // With parentW 700 and parentH 1000, x = 624.4 - 532.2 = 92.2 and y = 630.8 - 532.2 = 98.6.
    faceNormal.x = 0.892f * parentW - faceWidth

    faceNormal.y = 0.6308f * parentH - faceHeight

    // toInt truncates, so fractional pixels are dropped; for example, 532.2 becomes 532.
    faceParams.width = faceWidth.toInt()

    faceParams.height = faceHeight.toInt()

    // The special face backdrop is centred on the card at (0.5W, 0.481H) instead of being
    // corner-anchored like the normal face.
    val playerBackdropSize =

        ViewBounds.ViewBoundsFactory.centeredWithRatio(
            0.5f * parentW,
            0.481f * parentH,
            0.9922f * parentW,
            0.7206704f
        )

    ViewExtensions.applyBounds(cardBig.faceSpecial, playerBackdropSize)

    val player = cardBig.player

    // The layout branches on a global mode string. In JalveTo, nation and club are stacked in
    // the left column under the rating and position (same 0.2077 x) instead of sitting in the
    // bottom badge row.
    if (AppState.lastValue == "JalveTo") {

        // Uses the same fourth arguments as the other branch (1.6767 and 1.0) but larger third
        // arguments, and usesCenteredBadges is not consulted here.
        ViewExtensions.applyBounds(

            cardBig.nation,

            ViewBounds.ViewBoundsFactory.centeredWithAspect(

                0.2077f * parentW,

                0.39f * parentH,

                0.0656f * parentH,

                1.6767f
            )
        )

        ViewExtensions.applyBounds(

            cardBig.club,

            ViewBounds.ViewBoundsFactory.centeredWithAspect(

                0.2077f * parentW,

                0.497f * parentH,

                0.1f * parentH,

                1.0f
            )
        )

    } else {

        // Centred badges pull nation and club toward the league badge at 0.5W: nation moves from
        // 0.369W to 0.43W and club from 0.6186W to 0.57W, leaving a 0.07W gap on each side instead
        // of 0.131W and 0.1186W.
        val nationCenterX =

            (if (player.usesCenteredBadges()) 0.43f else 0.369f) * parentW

        ViewExtensions.applyBounds(

            cardBig.nation,

            ViewBounds.ViewBoundsFactory.centeredWithAspect(

                nationCenterX,

                0.866f * parentH,

                0.048f * parentH,

                1.6767f
            )
        )

        val clubCenterX =

            (if (cardBig.player.usesCenteredBadges()) 0.57f else 0.6186f) * parentW

        ViewExtensions.applyBounds(

            cardBig.club,

            ViewBounds.ViewBoundsFactory.centeredWithAspect(

                clubCenterX,

                0.866f * parentH,

                0.0707f * parentH,

                1.0f
            )
        )
    }

    // The league badge sits at the centre of the bottom row in every mode, at the same 0.866H as
    // nation and club outside JalveTo.
    ViewExtensions.applyBounds(

        cardBig.league,

        ViewBounds.ViewBoundsFactory.centeredWithAspect(

            0.5f * parentW,

            0.866f * parentH,

            0.0771f * parentH,

            1.0f
        )
    )

    // Rating and position share the left column centre at 0.2077W, with the rating above at
    // 0.2326H and the position below at 0.314H.
    cardBig.rating.typeface = getTypefaceCompat(R.font.bodoni_bold)

    val ratingHeight = 0.1254f * parentH

    val ratingSize =

        ViewBounds.ViewBoundsFactory.centeredWithSize(

            0.2077f * parentW,

            0.2326f * parentH,

            0.3f * parentW,

            ratingHeight
        )

    ViewExtensions.applyBounds(cardBig.rating, ratingSize)

    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text size is 95% of the box height in pixels;
    // parentH 1000 gives a 125.4 px box and 119.1 px text.
    cardBig.rating.setTextSize(

        0,

        ratingHeight * 0.95f
    )

    cardBig.position.typeface = getTypefaceCompat(R.font.bodoni_bold)

    val positionHeight = 0.065f * parentH

    val positionSize =

        ViewBounds.ViewBoundsFactory.centeredWithSize(

            0.2077f * parentW,

            0.314f * parentH,

            0.3f * parentW,

            positionHeight
        )

    ViewExtensions.applyBounds(cardBig.position, positionSize)

    cardBig.position.setTextSize(

        0,

        positionHeight * 0.95f
    )

    // The name uses regular Bodoni, unlike the bold rating, position and stats, and its box spans
    // 78.76% of the width, centred on the card.
    cardBig.name.typeface = getTypefaceCompat(R.font.bodoni)

    val nameHeight = 0.073f * parentH

    val nameSize =

        ViewBounds.ViewBoundsFactory.centeredWithSize(

            0.5f * parentW,

            0.685f * parentH,

            0.7876f * parentW,

            nameHeight
        )

    ViewExtensions.applyBounds(cardBig.name, nameSize)

    cardBig.name.setTextSize(

        0,

        nameHeight * 0.95f
    )

    // Horizontal centres of the six stat columns, as fractions of the card width
    val statCenters =

        listOf(

            0.18f,

            0.308f,

            0.436f,

            0.564f,

            0.692f,

            0.82f
        )

    // Each stat box is 0.3W wide while column centres are 0.128W apart, so neighbouring boxes
    // overlap; for example, parentW 700 gives 210 px boxes, and the first one's x is 126 - 105 =
    // 21.
    val statWidth = 0.3f * parentW

    // statCenters is indexed by position, so at most six views are expected here; a seventh would
    // throw IndexOutOfBoundsException.
    for ((statIndex, view) in cardBig.words.withIndex()) {

        val statCenterX = statCenters[statIndex] * parentW

        val statHeight = 0.0445f * parentH

        if (view.layoutParams == null) {

            view.layoutParams = ViewGroup.LayoutParams(-1, -1)
        }

        val statParams = view.layoutParams

        view.x = statCenterX - statWidth / 2f

        view.y = 0.7458f * parentH - statHeight / 2f

        statParams.width = statWidth.toInt()

        statParams.height = statHeight.toInt()

        view.typeface = getTypefaceCompat(R.font.bodoni_bold)

        view.setTextSize(

            0,

            statHeight * 0.95f
        )
    }

    // The values use the same columns as the labels above, but a taller box (0.0728H) centred
    // lower at 0.799H.
    for ((statIndex, view) in cardBig.nums.withIndex()) {

        val statCenterX = statCenters[statIndex] * parentW

        val statHeight = 0.0728f * parentH

        if (view.layoutParams == null) {

            view.layoutParams = ViewGroup.LayoutParams(-1, -1)
        }

        val statParams = view.layoutParams

        view.x = statCenterX - statWidth / 2f

        view.y = 0.799f * parentH - statHeight / 2f

        statParams.width = statWidth.toInt()

        statParams.height = statHeight.toInt()

        view.typeface = getTypefaceCompat(R.font.bodoni_bold)

        view.setTextSize(

            0,

            statHeight * 0.95f
        )
    }

    // The shadow is 9.119047 times as wide as it is high and is centred at 0.98H; with parentH
    // 1000 it is 100 by 911 px, wider than a 700 px card.
    if (cardBig.withShadow) {

        val shadow = cardBig.shadow

        val shadowHeight = parentH * 0.1f

        val shadowWidth = 9.119047f * shadowHeight

        if (shadow.layoutParams == null) {

            shadow.layoutParams = ViewGroup.LayoutParams(-1, -1)
        }

        val shadowParams = shadow.layoutParams

        shadow.x = 0.5f * parentW - shadowWidth / 2f

        shadow.y = 0.98f * parentH - shadowHeight / 2f

        shadowParams.width = shadowWidth.toInt()

        shadowParams.height = shadowHeight.toInt()
    }

    // The new sign reuses the position label's height, so the two scale together; its centre is
    // (0.89W, 0.2H).
    if (cardBig.withNewSign) {

        val newSign = cardBig.newSign

        val newSignWidth = 1.6197183f * positionHeight

        if (newSign.layoutParams == null) {

            newSign.layoutParams = ViewGroup.LayoutParams(-1, -1)
        }

        val newSignParams = newSign.layoutParams

        newSign.x = 0.89f * parentW - newSignWidth / 2f

        newSign.y = parentH * 0.2f - positionHeight / 2f

        newSignParams.width = newSignWidth.toInt()

        newSignParams.height = positionHeight.toInt()
    }

    // Requires exactly seven views: index 0 is an anchor near the top-left and indices 1 to 6
    // follow the six stat columns; any other count skips all of them.
    if (cardBig.jalveToIndicators.size == 7) {

        val anchor = cardBig.jalveToIndicators[0]

        val anchorHeight = 0.122f * parentH

        val anchorWidth = 2.1529412f * anchorHeight

        if (anchor.layoutParams == null) {

            anchor.layoutParams = ViewGroup.LayoutParams(-1, -1)
        }

        val anchorParams = anchor.layoutParams

        anchor.x = parentW * 0.18f - anchorWidth / 2f

        anchor.y = 0.226f * parentH - anchorHeight / 2f

        anchorParams.width = anchorWidth.toInt()

        anchorParams.height = anchorHeight.toInt()

        // The index is offset by one past the anchor, so view n+1 shares statCenters[n]; each is a
        // tall narrow bar, 0.27H high and about 0.083H wide.
        for (indicatorIndex in 0 until 6) {

            val indicator = cardBig.jalveToIndicators[indicatorIndex + 1]

            val indicatorCenterX = statCenters[indicatorIndex] * parentW

            val indicatorHeight = 0.27f * parentH

            val indicatorWidth = 0.30660376f * indicatorHeight

            if (indicator.layoutParams == null) {

                indicator.layoutParams = ViewGroup.LayoutParams(-1, -1)
            }

            val indicatorParams = indicator.layoutParams

            indicator.x = indicatorCenterX - indicatorWidth / 2f

            indicator.y = 0.85f * parentH - indicatorHeight / 2f

            indicatorParams.width = indicatorWidth.toInt()

            indicatorParams.height = indicatorHeight.toInt()
        }
    }

    // The alternative-positions stack gets a 0.12W wide column centred at 0.9W with the full card
    // height; because its centre is at 0.285H, the box reaches 0.215H above the card top.
    ViewExtensions.applyBounds(

        cardBig.altPositionsStackView,

        ViewBounds.ViewBoundsFactory.centeredWithSize(

            0.9f * parentW,

            0.285f * parentH,

            0.12f * parentW,

            parentH.toFloat()
        )
    )

    // Only in this mode are the three fatal labels laid out, stacked 0.1H apart at 0.24H, 0.34H
    // and 0.44H in a column at 0.845W, with the background centred on the middle one.
    if (AppState.lastValue == "MelreNexPlayerPick") {

        val backgroundSize =

            ViewBounds.ViewBoundsFactory.centeredWithAspect(

                0.845f * parentW,

                0.34f * parentH,

                0.34f * parentH,

                0.29677418f
            )

        ViewExtensions.applyBounds(

            cardBig.fatalStatsBackground,

            backgroundSize
        )

        val fatalHeight = 0.055f * parentH

        // Computed once and shared by all three labels, so their text sizes match.
        val fatalTextSize = fatalHeight * 0.95f

        val fatalSize =

            ViewBounds.ViewBoundsFactory.centeredWithSize(

                0.845f * parentW,

                0.24000001f * parentH,

                0.2f * parentW,

                fatalHeight
            )

        ViewExtensions.applyBounds(

            cardBig.fatalAttack,

            fatalSize
        )

        cardBig.fatalAttack.setTextSize(

            0,

            fatalTextSize
        )

        ViewExtensions.applyBounds(

            cardBig.fatalControl,

            ViewBounds.ViewBoundsFactory.centeredWithSize(

                0.845f * parentW,

                0.34f * parentH,

                0.2f * parentW,

                fatalHeight
            )
        )

        cardBig.fatalControl.setTextSize(

            0,

            fatalTextSize
        )

        ViewExtensions.applyBounds(

            cardBig.fatalDefense,

            ViewBounds.ViewBoundsFactory.centeredWithSize(

                0.845f * parentW,

                0.44f * parentH,

                0.2f * parentW,

                fatalHeight
            )
        )

        cardBig.fatalDefense.setTextSize(

            0,

            fatalTextSize
        )
    }
}
