/*
 * Gson type token for reading a string-to-string HashMap.
 */
package app.bonus

import com.google.gson.reflect.TypeToken

class StringStringMapToken : TypeToken<HashMap<String, String>>()
