/*
 * Kind 3 settles the pack opener points result. It compares the animated count with the all-time
 * and today's bests in PreferenceStore and records any new best. It then styles the labels and
 * fades the points area out, handing off to BonusAreaFunction kind 0. Kinds 0 to 2 return views,
 * and any other kind fades the floor views over 20 frames.
 */
package app.jalmenex

import android.view.View
import android.widget.TextView
import app.draft.AppServices
import app.state.StorageKey
import app.ui5.*
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

// Jalmenex screen callbacks, chosen by kind: lazy view lookups, the pack opener points result and floor fade-out.
class JalmenexPointsAction(val screen: PackOpenerFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> screen.rootView.findViewById<TextView>(R.id.cardTextAppearance1)
        1 -> screen.rootView.findViewById<View>(R.id.boostFreeTextView)
        2 -> screen.rootView.findViewById<CardBig>(R.id.textCards)
        3 -> {
            val config = AppServices.packOpenerConfig
            val p = screen.countAnimator.value
            // loaded marks a new all-time best and enabled a new today's best. Both are cleared
            // first so that values from an earlier result do not stay set.
            config.loaded = false
            config.enabled = false
            // The comparison is strictly greater, so a tie records nothing. For example, p 1200
            // against a stored 1000 saves 1200 and sets loaded.
            if (p > PreferenceStore.getInt(StorageKey.packOpenerAllTimeBestPoints)) {
                config.loaded = true
                PreferenceStore.putDefault(p, StorageKey.packOpenerAllTimeBestPoints)
            }
            if (p > PreferenceStore.getInt(StorageKey.packOpenerTodaysBestPoints)) {
                config.enabled = true
                PreferenceStore.putDefault(p, StorageKey.packOpenerTodaysBestPoints)
            }
            // The parsed literal color is used only when neither best was beaten; any new best
            // uses vp3_disabled.
            screen.pointsLabel.setTextColor(if (!AppServices.packOpenerConfig.loaded && !AppServices.packOpenerConfig.enabled) ResourceUtils.parseColorOrDefault("#848483") else AppUtils.getColorCompat(R.color.vp3_disabled))
            screen.pointsPtsLabel.setTextColor(if (!AppServices.packOpenerConfig.loaded && !AppServices.packOpenerConfig.enabled) ResourceUtils.parseColorOrDefault("#848483") else AppUtils.getColorCompat(R.color.vp3_disabled))
            // The all-time image takes precedence over today's, and with no new best the image is
            // null.
            screen.pointsBestImage.setImageOrResource(when {
                AppServices.packOpenerConfig.loaded -> ResourceUtils.getDrawableId("pack_opener_points_all_time_best")
                AppServices.packOpenerConfig.enabled -> ResourceUtils.getDrawableId("pack_opener_points_todays_best")
                else -> null
            })
            screen.pointsLabel.text = AppUtils.formatWithCommas(screen.countAnimator.value)
            screen.pointsBestImage.setInvisible(true)
            screen.pointsExplosion.setInvisible(true)
            screen.pointsArea.fadeTo(400, null, null, 0.0F, true, false, BonusAreaFunction(screen, 0))
            Unit
        }
        else -> {
            screen.jalmenexFloorColorLeft.fadeAlphaImmediate(AppUtils.framesToMillis(20))
            screen.jalmenexFloorColorMiddle.fadeAlphaImmediate(AppUtils.framesToMillis(20))
            screen.jalmenexFloorColorRight.fadeAlphaImmediate(AppUtils.framesToMillis(20))
            screen.jalmenexFloorShine.fadeAlphaImmediate(AppUtils.framesToMillis(20))
            Unit
        }
    }
}
