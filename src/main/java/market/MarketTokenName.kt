package market

/** The market token the server's update sends: the one the build uses (app.tokens.MarketToken). */
typealias MarketToken = app.tokens.MarketToken
