package text

object StringUtils2 {
    /** The first length characters of s (all of s when shorter). */
    fun prefix(length: Int, s: String): String = s.take(length)
}
