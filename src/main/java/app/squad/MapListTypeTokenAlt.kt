/*
 * A second token for the same List of string-keyed maps type, kept as a separate class.
 */
package app.squad

import reflection.GenericType

class MapListTypeTokenAlt : GenericType<List<Map<String, Any?>>>()
