package app.ui5

/** The receiver form of formatWithCommas: 1234567 gives "1,234,567". */
fun Int.formatWithCommas(): String = formatWithCommas(this)
