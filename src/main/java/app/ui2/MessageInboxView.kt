/*
 * Full-screen overlay that lists trading messages in a ListView and shows up to six sent-message
 * rows. Construction inflates the layout and sizes the view to the screen height minus the inset.
 * It wires background taps and the close button to dismiss, and the dialog button and each row to
 * updateMessages. List item clicks go to TradingItemClickListener.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.adapters.MessageIdAdapter
import app.model.Location
import app.state.ScreenMetrics
import app.ui3.setClickCallback
import app.ui3.setInvisible
import app.ui3.setPressFeedback
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTouchEnabled
import app.ui3.slideTransition
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class MessageInboxView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    var loaded: Boolean = false

    val background: View by lazy { findViewById(R.id.messages_background) }

    val dialog: View by lazy { findViewById(R.id.messages_dialog) }

    val listView: ListView by lazy { findViewById(R.id.messages_list) }

    val tapToRemoveLabel: TextView by lazy { findViewById(R.id.messages_dialog_tap_to_remove) }

    val button: View by lazy { findViewById(R.id.messages_dialog_button) }

    val closeButton: View by lazy { findViewById(R.id.messages_close_button) }

    /**
     * Exactly six row views; updateMessages indexes 0 to 5, so this list must keep six entries.
     */
    val myMessageViews: List<ConstraintLayout> by lazy {
        listOf(
            findViewById(R.id.messages_message_0),
            findViewById(R.id.messages_message_1),
            findViewById(R.id.messages_message_2),
            findViewById(R.id.messages_message_3),
            findViewById(R.id.messages_message_4),
            findViewById(R.id.messages_message_5),
        )
    }

    val adapter: MessageIdAdapter by lazy { MessageIdAdapter(context) }

    /**
     * Snapshot of the message ids, taken once at construction; toList copies the keys, so later
     * changes to messagesById are not reflected here.
     */
    val allMessageIds: List<Int> = AppServices.getTradingHelper().messagesById.keys.toList()

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_messages, this)
        // The height leaves out the inset, so the overlay fills the screen minus that strip.
        layoutParams = LayoutParams(ScreenMetrics.screenWidth(), ScreenMetrics.screenHeight() - ScreenMetrics.insetHeight())
        background.setClickCallback { dismiss() }
        closeButton.setPressScaleAndAlpha(0.95f) { dismiss() }
        button.setPressScaleAndAlpha(0.97f) { updateMessages() }
        for (cs in myMessageViews) {
            cs.setPressFeedback {
                updateMessages()
            }
        }
        with(listView) {
            adapter = this@MessageInboxView.adapter
            onItemClickListener = TradingItemClickListener(this@MessageInboxView)
        }
    }

    fun dismiss() {
        // Background touch is turned off before the slide-out, so further taps during the
        // transition do not call dismiss again.
        background.setTouchEnabled(false)
        AppServices.getTradingMenuFragment().onMessagesClosed()
        slideTransition(this, dialog, background,
            onHideEnd = { })
    }

    /**
     * Fills the rows from the sent messages at Location.left. Example: with 2 messages, rows 0 and
     * 1 show text and an icon and accept touches. Rows 2 to 5 are cleared, their icons are hidden
     * and touches are disabled.
     */
    fun updateMessages() {
        val messages = AppServices.getTradingHelper().getMessageTexts(AppServices.getTradingHelper().sentMessages, Location.left)
        // one row per message slot; unused slots are cleared and disabled
        for (i in 0 until 6) {
            val cs = myMessageViews[i]
            // Each row's layout must have a TextView at child 0 and an ImageView at child 3, or
            // these casts throw.
            val textView = cs.getChildAt(0) as TextView
            val icon = cs.getChildAt(3) as ImageView

            if (i < messages.size) {
                textView.text = messages[i]
                icon.setInvisible(false)
                myMessageViews[i].setTouchEnabled(true)
            } else {
                textView.text = null
                icon.setInvisible(true)
                myMessageViews[i].setTouchEnabled(false)
            }
        }
        // The tap-to-remove hint is hidden when there are no messages.
        tapToRemoveLabel.setInvisible(messages.isEmpty())
    }

}
