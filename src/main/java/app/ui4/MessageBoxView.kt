/*
 * Builds the trade chat popup, where the player picks messages from a list and sees up to six
 * chosen messages in fixed rows. Tapping a list item sends the message id at that position.
 * Tapping a filled row removes that message, saves the id list and redraws the rows through
 * refreshMessages. The backdrop, the close icon and the button all call dismiss, which hides the
 * trading menu and slides the dialog out.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft.IndexedThunk
import app.state.ScreenMetrics
import app.state.Side
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui5.isInteractive
import androidx.core.view.isInvisible
import app.ui5.setClickAction
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.slideOut
import app.ui2.ChatMessageAdapter
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class MessageBoxView(context: MainActivity) : ConstraintLayout(context, null, 0) {

    val backgroundView: View by lazy { findViewById<View>(R.id.galaxySquadPickMessageBackground) }
    val dialog: View by lazy { findViewById<View>(R.id.background) }
    val listView: ListView by lazy { findViewById<ListView>(R.id.messagesListView) }
    val tapToRemoveLabel: TextView by lazy { findViewById<TextView>(R.id.MessagesListView) }
    val button: View by lazy { findViewById<View>(R.id.bluePurpleButton) }
    val closeButton: View by lazy { findViewById<View>(R.id.closeX) }
    /**
     * The six rows in display order. A row's position in this list is the index used by
     * refreshMessages and by the removal handler, so the order must match the layout.
     */
    val myMessageViews: List<ConstraintLayout> by lazy {
        listOf(
            R.id.placeholder,
            R.id.placeholder2,
            R.id.myMessageRow3,
            R.id.placeholder4, R.id.placeholder5, R.id.Container
        ).map { findViewById<ConstraintLayout>(it) }
    }

    var loaded = false
    val adapter by lazy { ChatMessageAdapter() }

    /**
     * Taken once at construction. The click handler maps list position i to allMessageIds[i], so
     * the adapter must list messages in the same key order.
     */
    val allMessageIds: List<Int> = AppServices.tradingHelper.messageMap.keys.toList()

    fun dismiss() {
        // The backdrop is made non-interactive before the slide-out starts.
        backgroundView.isInteractive = false
        AppServices.tradingMenuFragment.hide()
        // dismiss this dialog
        slideOut(this, dialog, backgroundView, callback = { IndexedThunk(4)() })
    }

    fun refreshMessages() {
        // get my messages
        val myMessages = AppServices.tradingHelper.messagesFor(
            AppServices.tradingHelper.currentTrade(),
            Side.left
        )

        // remap the message rows
        for (row in 0 until 6) {
            // Each row must keep its label as child 0 and its remove icon as child 3. Any other
            // layout makes these casts throw.
            val messageLabel = myMessageViews[row].getChildAt(0) as TextView
            val removeIcon = myMessageViews[row].getChildAt(3) as ImageView

            // With two messages, rows 0 and 1 are filled and rows 2 to 5 are cleared and made
            // non-interactive, so their removal handler cannot fire. Any messages past the sixth
            // are not shown.
            if (row < myMessages.size) {
                messageLabel.text = myMessages[row]
                removeIcon.isInvisible = false
                myMessageViews[row].isInteractive = true
            } else {
                // it is empty row
                messageLabel.text = null
                removeIcon.isInvisible = true
                myMessageViews[row].isInteractive = false

            }
        }
        // The tap-to-remove hint is hidden only when the player has no messages.
        tapToRemoveLabel.isInvisible = myMessages.isEmpty()
    }

    init {
        // Inflation must come before any lazy view is read, because each lookup searches the
        // children added here.
        LayoutInflater.from(context).inflate(R.layout.view_message_popup, this)
        val rW = ScreenMetrics.viewWidth
        val rH = ScreenMetrics.viewHeight - ScreenMetrics.rowCount
        layoutParams = ConstraintLayout.LayoutParams(rW, rH)
        // when user clicks on white background, dismiss this dialog
        backgroundView.setClickAction { dismiss() }

        // close dialog when touching the 'close' icon
        closeButton.setPressScale(scale = 0.95f) { dismiss() }

        // close this dialog
        button.setPressScale(scale = 0.97f) { dismiss() }

        // remove the tapped row's message
        myMessageViews.forEachIndexed { row, view ->
            view.setPressFeedback {
                // The message is removed by position, which assumes the row index matches its
                // position in messageIds. The list is then saved and the rows redrawn, so later
                // messages shift up one row.
                AppServices.tradingHelper.messageIds.removeAt(row)
                PrefsStore.put(AppServices.tradingHelper.messageIds, StorageKey.tradingMessageIds)
                refreshMessages()
            }
        }


        listView.adapter = adapter
        // send the current clicked message
        listView.setOnItemClickListener { _, _, i, _ ->
            val messageToSend = allMessageIds[i]
            AppServices.tradingHelper.sendMessage(i = messageToSend)
        }
    }
}
