package app.bonus

/** The player's account under the name some callers use for it. */
typealias CurrentPlayer = app.models.UserInfo
