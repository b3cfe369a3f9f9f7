package app.cards

/** The regular card types (the colours every collection counts), under the name the collection grid reads them by. */
object CardTypes {
    val cardTypeKeys: Set<String> get() = app.core.players.cardTypeKeys
}
