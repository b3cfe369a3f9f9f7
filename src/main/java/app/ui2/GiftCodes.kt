package app.ui2

import app.online.CodeRedeemController
import app.online.CodeRedeemState

/** The gift code state the listener last loaded (the dialogs read it only after it loaded). */
val CodeRedeemController.current: CodeRedeemState get() = state!!
