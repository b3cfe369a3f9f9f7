/*
 * Subclassing keeps HashSet<String> available as a runtime generic type.
 */
package ai

import app.typeref.TypeToken

class StringSetToken : TypeToken<HashSet<String>>()
