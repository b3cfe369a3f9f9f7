package app.ui2

import android.view.View
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui3.fadeAlpha
import com.jaldavan.madfut.R
import kotlin.jvm.functions.Function0

// Kind 0 looks up the animated star view; any other kind stores the rating and fades in the close button.
class RateUsDialogAction(private val owner: RatingDialog, private val kind: Int) : Function0<Any?> {

    operator override fun invoke(): Any? {
        when (kind) {
            0 -> return owner.findViewById<View>(R.id.animatedStarFullScreen)
            else -> {
                val prefs = PrefsStore.prefs

                PrefsStore.put(true, StorageKey.didRateUs)
                PrefsStore.put(owner.rating, StorageKey.rateUsStars)
                // Records the launch count at the moment of rating, next to the rating flag and
                // star count stored just above.
                PrefsStore.put(PrefsStore.getInt(6, StorageKey.launchTimes), StorageKey.launchTimesWhenRatedUs)

                owner.closeButton.fadeAlpha(300, 10000)
            }
        }
        // Only kind 0 returns a view; every other kind yields Unit.
        return Unit
    }
}
