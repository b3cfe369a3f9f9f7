/*
 * A Gson type token that keeps the ArrayList<Int> type, so a generic list can be deserialized.
 */
package app.ui2

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class IntegerListType : TypeToken<ArrayList<Int>>()
