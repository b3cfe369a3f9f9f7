/*
 * Subclass that fixes TypeToken's type argument to List<String> in its generic signature.
 */
package app.backup2

import app.typeref.TypeToken

class StringListToken:TypeToken<List<String>>()
