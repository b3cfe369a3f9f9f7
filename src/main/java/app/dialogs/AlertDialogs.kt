package app.dialogs

import app.draft.AppServices
import app.ui.views.MessageDialog
import com.jaldavan.madfut.MainActivity

/** An alert with one button, shown in the app's notice dialog; [onClick] runs when it closes. */
fun showAlertDialog(activity: MainActivity, title: String, message: String, button: String, buttonType: Int, onClick: () -> Unit) =
    MessageDialog.show(AppServices.squadHelper, title, message, button, buttonType, closure = onClick)
