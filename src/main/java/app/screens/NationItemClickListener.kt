/*
 * Handles a tap on a nation row. The tapped position indexes fragment.nationAdapter.nations, and
 * that nation key picks both the badge drawable and the team name written into the text field. The
 * listener then closes the keyboard and calls hideConfirmAndWarning.
 */
package app.screens

import app.sbc.TeamNames
import app.ui5.getDrawableId
import app.ui5.KeyboardUtils
import app.ui5.setImageOrResource
import android.view.View
import android.widget.AdapterView

class NationItemClickListener(val fragment: NationUsernameFragment) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, rowId: Long) {

        // Set the nation image
        fragment.nationIcon.setImageOrResource(getDrawableId("nation_badge_${fragment.nationAdapter.nations[position]}"))

        // Set the corresponding teamname
        val teamname = TeamNames.names["nation_${fragment.nationAdapter.nations[position]}"]
        fragment.nationTextField.setText(teamname)

        // Close the keyboard
        KeyboardUtils.hideKeyboard(fragment.nationTextField)

        fragment.hideConfirmAndWarning()
    }
}
