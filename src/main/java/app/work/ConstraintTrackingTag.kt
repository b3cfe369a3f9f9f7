/*
 * Holds one log tag built with WorkManager's Logger prefix helper.
 */
package app.work

import androidx.work.Logger

object ConstraintTrackingTag {

    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
