/*
 * Gson type token for a list of string-keyed maps with nullable values.
 */
package app.chat.zennetec

import com.google.gson.reflect.TypeToken

class RankListTypeToken : TypeToken<List<Map<String, Any?>>>()
