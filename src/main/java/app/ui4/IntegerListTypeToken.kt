package app.ui4

import app.typeref.a_2

/**
 * Subclassing records ArrayList<Int> in the superclass signature, where type erasure cannot remove
 * it.
 */
class IntegerListTypeToken : a_2<ArrayList<Int>>()
