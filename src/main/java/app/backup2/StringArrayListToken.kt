/*
 * Subclass that fixes TypeToken's type argument to ArrayList<String> in its generic signature.
 */
package app.backup2

import app.typeref.TypeToken

class StringArrayListToken:TypeToken<ArrayList<String>>()
