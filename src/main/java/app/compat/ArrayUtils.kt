package app.compat

/**
 * The commentary lambdas hand their template arrays through here; the list keeps every template,
 * and the commentary draws one at random when it builds its text.
 */
object ArrayUtils {
    @JvmStatic
    fun <T> pickRandom(items: Array<T>): List<T> = items.asList()
}
