/*
 * An empty TypeToken subclass whose supertype fixes the type argument List<Map<String, Any>>.
 */
package app.dalmetra

import app.typeref.TypeToken

class RatingsListType : TypeToken<List<Map<String, Any>>>()
