package app.backup2

import app.typeref.a_2

/**
 * Fixes the type argument to ArrayList<String>; it adds no members.
 */
class StringArrayListToken:a_2<ArrayList<String>>()
