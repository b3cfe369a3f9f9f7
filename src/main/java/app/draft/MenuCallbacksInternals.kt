/*
 * Wraps one selector as a no-argument function; invoking it with selector 12 reads the native
 * invalid class key and returns it wrapped in a ClassKey.
 */
package app.draft

import app.backup2.SocialLinkOpener
import app.draft2.DraftFragment
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.ui2.EntryListAdapter
import app.ui4.PurchaseDialogView
import app.ui4.TeamComparisonView
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MainMenuMessageBar
import io.realm.kotlin.internal.interop.ClassKey
import io.realm.kotlin.internal.interop.realmcJNI

class MenuCallbacksInternals : () -> Any? {
    private val selector: Int
    constructor(selector: Int) {
        this.selector = selector
    }
    /**
     * The AnimatedFragment argument is not stored; only the selector is kept, so both constructors
     * build the same object.
     */
    constructor(callback: AnimatedFragment, selector: Int) : this(selector)

    override fun invoke(): Any? = when (selector) {
        12 -> {
            val nativeKey = realmcJNI.RLM_INVALID_CLASS_KEY_get()
            ClassKey(nativeKey)
        }
    }
}
