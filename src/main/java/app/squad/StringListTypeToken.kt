package app.squad

import Y4.a_2

/**
 * Empty subclass so ArrayList<String> stays in its generic superclass signature.
 */
class StringListTypeToken : a_2<ArrayList<String>>()
