package app.actions

/**
 * The default callbacks the app's animations take by [length] (they do nothing); the library
 * branches of the same R8-merged class stand in [SupplierFactoryInternals].
 */
class SupplierFactory(
    @JvmField val length: Int,
) : Function0<Any?> {
    /**
     * Invoked when the value needs to be computed
     */
    override fun invoke(): Any? = when (this.length) {
        20 -> Unit
        21 -> Unit
        22 -> Unit
        else -> Unit
    }
}
