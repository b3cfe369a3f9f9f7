package app.challenge

import app.typeref.TypeHolder

/**
 * A concrete subclass keeps Map<String, Any> recorded in its superclass signature despite erasure.
 */
class ChallengeMapAdapter : TypeHolder<Map<String, Any>>()
