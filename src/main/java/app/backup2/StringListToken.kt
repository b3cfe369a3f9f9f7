package app.backup2

import app.typeref.a_2

/**
 * Fixes the type argument to List<String>; it adds no members.
 */
class StringListToken:a_2<List<String>>()
