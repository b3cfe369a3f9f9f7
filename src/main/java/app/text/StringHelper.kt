package app.text

/** Finishes a message begun in a builder: appends the value, then the closing character, and returns the text. */
object StringHelper {
    @JvmStatic fun concat(builder: StringBuilder, value: Any?, end: Char): String =
        builder.append(value).append(end).toString()
}
