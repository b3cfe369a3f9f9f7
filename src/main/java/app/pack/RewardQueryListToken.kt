/*
 * Gson type token for today's stored reward queries, read as List<Map<String, Any>>.
 */
package app.pack

import com.google.gson.reflect.TypeToken

class RewardQueryListToken : TypeToken<List<Map<String, Any>>>()
