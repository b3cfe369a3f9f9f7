package app.ui2

/** The emoji picker overlay, written once as EmojiHolder. */
typealias BackHost = EmojiHolder
