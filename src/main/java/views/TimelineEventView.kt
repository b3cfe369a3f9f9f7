package views

import android.content.Context
import android.view.View

/** A marker on the match timeline. */
class TimelineEventView(context: Context) : View(context)
