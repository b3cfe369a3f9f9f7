/*
 * Gson type token reading the stored ids of shown today items as Set<String>.
 */
package app.pack

import com.google.gson.reflect.TypeToken

class StringSetToken : TypeToken<Set<String>>()
