package app.viewmodel

/**
 * [CreationExtras] implementation that can be modified.
 */
class MutableCreationExtras : CreationExtras {

    constructor() : this(CreationExtras.Empty)

    /**
     * Creates [MutableCreationExtras], prefilling the values with the [initialExtras]
     */
    constructor(initialExtras: CreationExtras) : super() {
        // putAll copies the current entries, and later puts here overwrite keys copied from
        // initialExtras.
        map.putAll(initialExtras.map)
    }
}
