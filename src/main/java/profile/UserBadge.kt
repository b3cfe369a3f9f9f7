/*
 * Reads the current user's badge number from UserInfo.
 */
package profile

import app.models.UserInfo

object UserBadge {
    fun current(): Int = UserInfo.badge()
}
