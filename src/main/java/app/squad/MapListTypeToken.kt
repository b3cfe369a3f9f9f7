/*
 * Keeps the List of string-keyed maps type visible at runtime through subclassing.
 */
package app.squad

import reflection.GenericType

class MapListTypeToken : GenericType<List<Map<String, Any?>>>()
