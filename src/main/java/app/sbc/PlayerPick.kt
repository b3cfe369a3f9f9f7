package app.sbc

/** A player pick as the server's packs update names it: the store's pick (app.pack.Pack). */
typealias PlayerPick = app.pack.Pack
