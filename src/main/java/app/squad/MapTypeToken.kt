package app.squad

import Y4.a_2

/**
 * Empty subclass so Map<String, Any?> stays in its generic superclass signature.
 */
class MapTypeToken : a_2<Map<String, Any?>>()
