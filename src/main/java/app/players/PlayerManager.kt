package app.players

/** Card colours whose cards can't be traded (Player.isSellable). */
object PlayerManager {
    val ownedIds = HashSet<String>()
}
