package app.ltm

import app.market.StateHolder
import app.typeref.TypeToken

class LtmRepository {

    class PlayerCountsType : TypeToken<HashMap<String, Int>>()

    class PacksListType : TypeToken<List<Map<String, Any>>>()

    class OffersListType : TypeToken<List<Map<String, Any>>>()

    class TokensListType : TypeToken<List<Map<String, Any>>>()

    class MarketsListType : TypeToken<List<Map<String, Any>>>()

    class MapType : TypeToken<Map<String, Any>>()

    class MapType2 : TypeToken<Map<String, Any>>()

    // Orders by score, highest first
    class ReverseComparator<T> : Comparator<StateHolder> {
        /**
         * Ties return 0, so a stable sort such as sortedWith keeps their input order.
         */
        override fun compare(t1: StateHolder, t2: StateHolder): Int =
            compareValues(t2.score, t1.score)
    }
}
