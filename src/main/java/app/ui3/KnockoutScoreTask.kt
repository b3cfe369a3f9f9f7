/*
 * Lays out the final knockout labels. If either score is -1, no score is written and both names
 * are centred on the left badge's height. Otherwise both scores are shown and both names sit
 * directly above the left score.
 */
package app.ui3

import app.ui5.getCenterY
import app.ui5.setCenterY
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen

class KnockoutScoreTask(private val leftScore: Int, private val rightScore: Int, private val screen: GaldeRexKnockoutScreen) : () -> Unit {
	override fun invoke() {
		if (leftScore == -1 || rightScore == -1) {
			screen.finalNameLeft.setCenterY(screen.finalBadgeLeft.getCenterY())
			screen.finalNameRight.setCenterY(screen.finalBadgeLeft.getCenterY())
		} else {
			screen.finalScoreLeft.text = "$leftScore"
			screen.finalScoreRight.text = "$rightScore"
			screen.finalNameLeft.y = screen.finalScoreLeft.y - screen.finalNameLeft.height
			// Copying the left name's y keeps the two names level, whatever the right score's
			// position.
			screen.finalNameRight.y = screen.finalNameLeft.y
		}
	}
}
