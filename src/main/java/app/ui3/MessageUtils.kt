/*
 * Runs one of three click actions chosen by [type], casting param1 and param2 to the views that
 * action expects. Type 0 passes the tapped option of an OptionPickerView to its delegate. Type 1
 * steps a reward cell through its layers, counting taps in the cell's tag until the card is
 * revealed. Any other type removes a stored trading message and then restores the alpha of the
 * list row for the removed id.
 */
package app.ui3

import androidx.constraintlayout.widget.ConstraintLayout
import app.data.wrapInList
import app.draft.AppServices
import app.events.EventBus
import app.market.FragmentNavigator
import app.state.StorageKey
import app.text.ImageLoader
import app.ui4.MessageBoxView
import app.ui4.RevealAction
import app.ui4.RewardPickView
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.getChildViewAt
import app.ui5.getIntTag
import app.ui5.scaleWithPreset
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.jaldavan.madfut.customViews.CellJalveToSuperRound

/**
 * Click actions shared by several views; [type] selects which one runs.
 */
class MessageUtils(private val param1: ConstraintLayout,
                   private val param2: ConstraintLayout,
                   private val type: Int) : Function0<Any> {

    override fun invoke(): Any {
        when (type) {
            0 -> {
                // An option of the picker was chosen
                val popupView = param1 as OptionPickerView
                // Disabling every option before the delegate runs stops a second tap from
                // selecting again while the picker hides.
                if (popupView.hideOnClick) {
                    val stackView = popupView.stackView
                    for (childIdx in 0 until stackView.childCount) {
                        stackView.getChildAt(childIdx).setEnabled(false)
                    }
                }

                val delegate = popupView.delegate
                val clickIndexes = popupView.clickIndexes

                val msgId = param2.getIntTag()
                // The tapped view's int tag is its position; clickIndexes maps it to the reported
                // value, so tag 2 with clickIndexes [5, 7, 9] reports 9, and without clickIndexes
                // the tag itself is reported.
                val indexValue = if (clickIndexes != null) clickIndexes[msgId] else msgId

                delegate.onSelected(indexValue)

                if (popupView.hideOnClick) {
                    popupView.hide()
                }
            }

            1 -> {
                // Each tap reveals the next layer of the cell; the third one reveals the card
                val rewardPartView = param1 as RewardPickView
                val cellView = param2 as CellJalveToSuperRound

                // The tag counts taps: from a tag of 0, the first tap makes it 1 and shows layer
                // 3, the second makes it 2 and shows layer 4, and any later tap goes to the reveal
                // branch.
                cellView.setTag(cellView.getIntTag() + 1)
                val pulseTag = cellView.getTag()

                val resId = when {
                    pulseTag == 1 -> "higher_lower_super_round_layer_3"
                    pulseTag == 2 -> "higher_lower_super_round_layer_4"
                    else -> {
                        // Every cell stops pulsing and taking touches, so no other cell can be
                        // opened once one card is revealed.
                        for (cell in rewardPartView.cells) {
                            cell.setInteractive(false)
                            cell.clearPulse()
                        }

                        AppServices.resetRound()
                        val player = cellView.getCard().getPlayer()
                        EventBus.post(wrapInList(player), J6.x_2.a)

                        cellView.getLayer1().fadeAlpha(AppUtils.framesToMillis(10))
                        cellView.getLayer2().fadeAlpha(AppUtils.framesToMillis(10))

                        cellView.getCard().setInvisible(false)
                        // Layers 5 and 6 fade while shrinking from 1.4x and 1.6x to full size over
                        // this time, and RevealAction is posted 300 ms after that ends.
                        val time = AppUtils.framesToMillis(25)

                        cellView.getLayer5().setInvisible(false)
                        cellView.getLayer5().fadeAlpha(time)
                        cellView.getLayer5().scaleWithPreset(1.4f, 1.0f, time)

                        cellView.getLayer6().setInvisible(false)
                        cellView.getLayer6().fadeAlpha(time)
                        cellView.getLayer6().scaleWithPreset(1.6f, 1.0f, time)

                        FragmentNavigator.postDelayed(time + 300, RevealAction(0, rewardPartView, cellView))
                        // Returning here skips the layer 2 image load below, which only the first
                        // two taps need.
                        return Unit
                    }
                }

                val imageView = cellView.getLayer2()

                ImageLoader.load(resId, imageView)
            }

            else -> {
                // Removes a trading message and refreshes the list
                val messageBoxView = param1 as MessageBoxView
                val indexToRemove = param2.getIntTag()
                // The row's int tag must be a valid index into the message id list, because
                // removeAt needs one.
                val removedId = AppServices.tradingHelper.getMessageIds().removeAt(indexToRemove)
                val prefs = PreferenceStore.prefsLazy

                // The shortened id list is written back to storage, so the removal also holds
                // after a restart.
                PreferenceStore.putDefault(
                    AppServices.tradingHelper.getMessageIds(),
                    StorageKey.tradingMessageIds
                )
                messageBoxView.refreshMessages()

                val listView = messageBoxView.listView
                var firstIndex = -1
                var idx = 0
                // This finds the first position of the removed id in the refreshed list;
                // firstIndex stays -1 when the id is not found.
                for (id in messageBoxView.allMessageIds) {
                    if (id == removedId) {
                        firstIndex = idx
                        break
                    }
                    idx++
                }

                val childView = listView.getChildViewAt(firstIndex)
                if (childView != null) {
                    childView.setAlpha(1.0f)
                }
            }
        }
        return Unit
    }
}
