/*
 * Fixes ArrayList<String> as the type argument of a TypeToken subclass.
 */
package app.backup2

import app.typeref.TypeToken

class StringListTypeToken : TypeToken<ArrayList<String>>()
