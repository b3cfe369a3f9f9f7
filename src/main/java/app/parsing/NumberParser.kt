package app.parsing

/** The server updates' name for the number reading that the config uses (ValueConverter). */
typealias NumberParser = app.util.ValueConverter
