/*
 * Builds the settings dialog from its layout and resolves its child views lazily, each through a
 * function object chosen by kind. init wires taps and swipe-downs on the background and dialog,
 * and gives each cell a press handler that runs MenuItemAction kind 0 with that cell, so the
 * tapped cell's label decides the action.
 */
package app.ui4

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.DraftScreenActions
import app.draft.Inflater2
import app.draft.ViewFinders
import app.draft.ViewLookup
import app.draft.ViewResolver
import app.market.ViewCallback
import app.ui.callbacks.ViewActionResolver
import app.ui2.LazyViewLookup
import app.ui2.ScreenActionFunction
import app.ui2.ViewBinder2
import app.ui2.ViewFinder3
import app.ui5.setClickActionWithView
import app.ui5.setPressFeedback
import app.ui5.setSwipeDownAction
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity

public class SettingsDialogView public constructor(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * cells is a Sequence of the cell views; init walks it once to attach the press handlers.
     */
    public val cellsLazy = lazy(ScreenActionFunction(this, 21))

    public val backgroundViewLazy = lazy(ViewFinder3(this, 27))

    public val dialogLazy = lazy(ViewLookup(this, 28))

    public val signInIconLazy = lazy(DraftScreenActions(this, 26))

    public val signInLabelLazy = lazy(ViewCallback(this, 1))

    public val hapticIconLazy = lazy(ViewResolver(this, 28))

    public val hapticLabelLazy = lazy(LazyViewLookup(this, 28))

    public val reportHackersLazy = lazy(ViewActionResolver(this, 27))

    public val idLabelLazy = lazy(ViewBinder2(this, 25))

    @Suppress("UNCHECKED_CAST")
    public val cells: Sequence<View>
        get() = this.cellsLazy.value as Sequence<View>

    public val backgroundView: View
        get() = this.backgroundViewLazy.value as View

    public val dialog: ViewGroup
        get() = this.dialogLazy.value as ViewGroup

    public val signInIcon: ImageView
        get() = this.signInIconLazy.value as ImageView

    public val signInLabel: TextView
        get() = this.signInLabelLazy.value as TextView

    public val hapticIcon: ImageView
        get() = this.hapticIconLazy.value as ImageView

    public val hapticLabel: TextView
        get() = this.hapticLabelLazy.value as TextView

    public val idLabel: TextView
        get() = this.idLabelLazy.value as TextView

    public val reportHackers: View
        get() = this.reportHackersLazy.value as View

    init {
        // Inflation comes first because the lazy getters read in the lines below look up children
        // of the inflated layout, and each lazy keeps the first value it resolves.
        LayoutInflater.from(activity).inflate(R.layout.settings_dialog_view, this)
        // The background and the dialog each get their own tap and swipe-down actions.
        this.backgroundView.setClickActionWithView(DailyLoginCallback(this, 0))
        this.backgroundView.setSwipeDownAction(ViewFinders(this, 28))
        this.dialog.setClickActionWithView(DispatchLambda(this, 0))
        this.dialog.setSwipeDownAction(Inflater2(this, 27))
        val iterator = this.cells.iterator()
        while (iterator.hasNext()) {
            val cell = iterator.next()
            // Each handler captures its own cell, so MenuItemAction reads that cell's label, and a
            // fresh MenuItemAction is built on every press.
            cell.setPressFeedback { MenuItemAction(0, cell, this).invoke() }
        }
    }

    public fun animateIn() {
        // Slides the dialog out and fades the background, then detaches this view from its
        // parent. The dialog has to be added again before it can be shown.
        slideOut(this, this.dialog, this.backgroundView)
    }
}
