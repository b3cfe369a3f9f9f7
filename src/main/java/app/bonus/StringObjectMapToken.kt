/*
 * Gson type token for reading a map of strings to values.
 */
package app.bonus

import com.google.gson.reflect.TypeToken

class StringObjectMapToken: TypeToken<Map<String, Any?>>()
