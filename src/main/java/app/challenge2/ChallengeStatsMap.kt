/*
 * Gson type token that describes a map from string keys to values of any type.
 */
package app.challenge2

import com.google.gson.reflect.TypeToken

class ChallengeStatsMap : TypeToken<Map<String, Any>>()
