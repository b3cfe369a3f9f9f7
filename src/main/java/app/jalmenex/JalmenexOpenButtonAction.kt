/*
 * Supplies the open-button and title steps, picked by the constructor index. Step 3 works out the
 * subtitle text from app state and passes it to setTitleContent. The final branch grows the first
 * glow lines and fades them.
 */
package app.jalmenex

import android.widget.ImageView
import app.draft.appServices
import app.state.AppState
import app.state.PackSource
import app.ui5.fadeAlpha
import app.ui5.framesToMillis
import app.ui5.scaleWithPreset
import app.ui5.setInteractive
import app.ui5.setTitleContent
import com.jaldavan.madfut.R

class JalmenexOpenButtonAction(val fragment: PackOpenerFragment, val index: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (index) {
            0 -> {
                setInteractive(fragment.openButton, true)
                return Unit
            }
            1 -> return fragment.rootView.findViewById<ImageView>(R.id.crowdLoop)
            2 -> return fragment.rootView.findViewById<ImageView>(R.id.tvVolumeAdvice)
            3 -> {
                // The first matching case wins, so a reward-query plan uses the query's display
                // title even when the store bonus is available. Otherwise the bonus case builds
                // the prefixed plural name, and the remaining case uses the plain name. Example:
                // prefix P and model name Foo give "P Foos".
                val titleView = when {
                    AppState.planType == PackSource.rewardQuery -> {
                        AppState.currentRewardQuery.displayTitle(true)
                    }
                    PackOpenerFragment.isStoreBonusAvailable() -> {
                        buildString { append(appServices().labels.prefix()).append(' ').append(AppState.dotdModel.name).append('s') }
                    }
                    else -> AppState.dotdModel.name
                }
                fragment.setTitleContent(subtitle = titleView)
                return Unit
            }
            else -> {
                val glowLines1 = fragment.jalmenexGlowLines1
                // The glow lines scale from 1.0 to 2.0 over 55 frames, with framesToMillis(0) as
                // the last argument, and the fade receives 15 and 40 frames.
                glowLines1.scaleWithPreset(1.0f, 2.0f, framesToMillis(55), framesToMillis(0))
                fragment.jalmenexGlowLines1.fadeAlpha(framesToMillis(15), framesToMillis(40))
                return Unit
            }
        }
    }
}
