/*
 * Lets a fatal-pick screen fetch its parts or run its steps through one function object chosen by
 * index. Indexes 0 to 5 return views looked up by id. Indexes 6 to 8 act on the shared fatal
 * fragment and the screen and return Unit. Any other index returns the three right-side chemistry
 * bonus labels.
 */
package app.ui.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.ui3.getTagInt
import app.ui5.getViewId
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.FatalPickScreen

class FatalPickViewSupplier(val screen: FatalPickScreen, val index:Int): () -> Any? {
    override fun invoke(): Any? {
        when(index){
            0 -> return screen.findViewById<View>(R.id.layoutLeftTitle)
            1 -> return screen.findViewById<View>(R.id.layoutRightTitle)
            2 -> return screen.findViewById<TextView>(R.id.buttonCenterVs)
            3 -> return screen.findViewById<ImageView>(R.id.buttonCenter)
            4 -> return screen.findViewById<View>(R.id.layoutLeftArrow)
            5 -> return screen.findViewById<TextView>(R.id.resultedLabel)
            6 -> {
                // The tags on the screen's left and right cards give their positions in the player
                // and opponent card lists.
                AppServices.getFatalFragment().playerCards[screen.cardLeft.getTagInt()].card.setTouchEnabled(false)
                AppServices.getFatalFragment().opponentPickScreen.setInvisible(true)
                AppServices.getFatalFragment().opponentCards[screen.cardRight.getTagInt()].refresh()
                // From turn 10 on, the top bar is reset instead of starting a new turn.
                if(AppServices.getFatalFragment().turnCount >= 10){
                    AppServices.getFatalFragment().topBar.resetViews()
                }else{
                    AppServices.getFatalFragment().topBar.startTurn(1)
                }
                screen.showBoard()
            }
            7-> screen.showWinner()
            8->  AppServices.getFatalFragment().topBar.addPoint(screen.winnerSide)
            else -> {
                // Builds the names chemistryBonusLabelRight1 to 3, and each name is then turned
                // into a view id.
                val chemisWordLbs = Array(3){i -> "chemistryBonusLabelRight${i+1}"}
                val labels = ArrayList<TextView>(3)
                repeat(3){ i-> labels.add(screen.findViewById<TextView>(chemisWordLbs[i].getViewId()))}
                return labels
            }
        }
        return Unit

    }
}
