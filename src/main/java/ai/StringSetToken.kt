package ai

import Y4.a_2

/**
 * Empty subclass that fixes the type argument to HashSet<String>.
 */
class StringSetToken : a_2<HashSet<String>>()
