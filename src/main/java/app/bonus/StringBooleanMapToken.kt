/*
 * Gson type token for reading a string-to-boolean HashMap.
 */
package app.bonus

import com.google.gson.reflect.TypeToken

class StringBooleanMapToken : TypeToken<HashMap<String, Boolean>>()
