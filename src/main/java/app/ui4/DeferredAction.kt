/*
 * Runs one deferred step chosen by kind, casting payload to the type that kind expects, so a
 * mismatched payload throws ClassCastException. Kind 0 calls fadeTo(200) on a promotions close
 * button.
 */
package app.ui4

import app.ui2.PromotionsDialogView
import androidx.appcompat.widget.Toolbar
import app.ui5.fadeTo

class DeferredAction(
    private val payload: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 ->
                with(payload as PromotionsDialogView) {
                    closeButton.fadeTo(200)
                }
            1 ->
                // Runs a garbage collection pass, then schedules the next one
                with(payload as com.google.firebase.firestore.local.v.a_2) {
                    val store = b
                    store.a.t0(
                        "Collect garbage",
                        com.google.firebase.firestore.local.m_2(store, `this$0`)
                    )
                    // c is set to true before a new DeferredAction of kind 1 is passed on, so each
                    // run supplies the next one.
                    c = true
                    a.b(
                        D3.e_2.c_2.GARBAGE_COLLECTION,
                        com.google.firebase.firestore.local.v.d,
                        DeferredAction(this, 1)
                    )
                }
            2 ->
                com.vungle.ads.internal.n_2.b(payload as com.vungle.ads.internal.n_2)
            else ->
                with(payload as Toolbar) {
                    // Any kind other than 0, 1 and 2 lands here, with payload treated as a
                    // Toolbar.
                    m()
                }
        }
    }
}
