/*
 * Marker interface over View.OnTouchListener that the shown press-feedback listeners implement.
 */
package app.market

import android.view.View

interface FeedbackTouchListener : View.OnTouchListener
