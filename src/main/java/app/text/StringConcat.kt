package app.text

/** Finishes a message begun in a builder: appends the value, then the suffix, and returns the text. */
object StringConcat {
    @JvmStatic fun concat(builder: StringBuilder, value: Any?, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
