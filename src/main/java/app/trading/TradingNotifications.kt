package app.trading

import androidx.core.app.NotificationManagerCompat
import app.draft.AppServices
import app.ui.UiFlags

/** Whether the app may show notifications (the system's setting for the app). */
val UiFlags.notificationsEnabled: Boolean
    get() = NotificationManagerCompat.from(AppServices.mainActivity).areNotificationsEnabled()
