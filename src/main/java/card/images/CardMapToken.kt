package card.images

import util.json.TypeToken

/**
 * Carries the nested map type that Gson needs to decode the stored card map.
 */
class CardMapToken: TypeToken<HashMap<String, Map<String, Any>>>()
