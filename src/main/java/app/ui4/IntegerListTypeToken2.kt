package app.ui4

import app.typeref.a_2

/**
 * Type token for an `ArrayList<Int>`.
 */
class IntegerListTypeToken2 : a_2<ArrayList<Int?>?>()
