package app.pack

/** A pack as the server's packs update defines it: the store's pack (pack.CardPack) in its flat form. */
typealias PackDefinition = pack.CardPack
