/*
 * Declares an empty subclass with HashMap<String, Int> as its type argument.
 */
package app.squad

import java.util.HashMap

class StringIntMapToken : Y4.a_2<HashMap<String, Int>>()
