/*
 * Gives Gson the full generic type for decoding stored cards.
 */
package card.images

import com.google.gson.reflect.TypeToken

class CardMapToken: TypeToken<HashMap<String, Map<String, Any>>>()
