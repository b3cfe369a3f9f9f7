/*
 * Subclass that pins TypeToken's type argument to ArrayList<String>.
 */
package app.squad

import app.typeref.TypeToken

class StringListTypeToken : TypeToken<ArrayList<String>>()
