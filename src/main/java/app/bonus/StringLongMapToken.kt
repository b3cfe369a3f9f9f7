/*
 * Gson type token for reading a string-to-long HashMap.
 */
package app.bonus

import com.google.gson.reflect.TypeToken

class StringLongMapToken : TypeToken<HashMap<String, Long>>()
