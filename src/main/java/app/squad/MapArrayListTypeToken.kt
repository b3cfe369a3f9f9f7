/*
 * Keeps the ArrayList of string-keyed maps type visible at runtime through subclassing.
 */
package app.squad

import reflection.GenericType
import java.util.ArrayList

class MapArrayListTypeToken : GenericType<ArrayList<Map<String, Any?>>>()
