/*
 * Declares a TypeToken type bound to string-keyed maps holding values of any type.
 */
package app.challenge

import app.typeref.TypeToken

class ChallengeMapAdapter : TypeToken<Map<String, Any>>()
