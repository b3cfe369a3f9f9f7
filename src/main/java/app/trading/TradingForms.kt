package app.trading

import app.backup2.CoinValues

/** The duplicates count the trade message (id 13) shows is recounted before the trading menu opens. */
fun CoinValues.refresh() = recalculateTotal()
