package app.autoclick

/** The root layout's bottom offset after its padding (the same task as WindowInsetsApplier posts). */
typealias PaddingAdjust = app.market.ImeBottomOffset
