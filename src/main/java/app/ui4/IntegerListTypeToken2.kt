package app.ui4

import app.typeref.TypeToken

/**
 * Type token for an `ArrayList<Int>`.
 */
class IntegerListTypeToken2 : TypeToken<ArrayList<Int?>?>()
