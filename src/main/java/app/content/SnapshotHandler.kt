/*
 * Turns one Firestore document snapshot into an item for one of three loaders, and tells that
 * loader when all its outstanding requests have been answered. Each branch first removes [index]
 * from the loader's pending id set, so the set shrinks by one per answered request. A snapshot of
 * a missing document adds nothing, so it triggers the loader's finishing call at once if the set
 * is now empty. A snapshot with data is converted and queued first, then triggers the same call if
 * the set is empty. A null snapshot only removes the id.
 */
package app.content

import android.util.Log
import card.images.CardData
import card.images.CardImageCache
import com.google.firebase.firestore.DocumentSnapshot
import app.promotions.PromotionItem as Promotion
import app.promotions.PromotionManager as PromotionCache
import app.match.GaldeRexManager
import app.util.NumberCompare

/**
 * Snapshot callback shared by the draft cup, card image and promotion loaders; [kind] picks the loader
 * and [index] is the id of the request the snapshot answers.
 */
class SnapshotHandler(
    @JvmField val target: Any?,
    @JvmField val index: Int,
    @JvmField val kind: Int,
) : Function1<Any?, Any> {

    override fun invoke(obj: Any?): Any {
        when (kind) {
            0 -> {
                val galdeRexManager = target as GaldeRexManager
                val documentSnapshot = obj as DocumentSnapshot?
                galdeRexManager.seenIds.remove(index)
                // Example: with pending ids {2, 5}, the answer for 2 leaves {5} and does not
                // merge; the answer for 5 empties the set and merges.
                if (documentSnapshot != null && !documentSnapshot.exists() && galdeRexManager.seenIds.isEmpty()) {
                    galdeRexManager.mergeCups()
                }
                val data = documentSnapshot?.data
                // Only data that is a HashMap is used; anything else, including absent data, adds
                // no cup.
                val hashMap = data as? HashMap<String, Any>
                if (hashMap != null) {
                    val galdeRex = GaldeRex(hashMap)
                    // The cup keeps the id of the request it answered.
                    galdeRex.pendingIndex = index
                    galdeRexManager.pendingCups.add(galdeRex)
                    Log.i("blah", "Loaded draft cup " + galdeRex.name)
                    // Merging runs only after the cup is queued, so the cup from the last answer
                    // is included.
                    if (galdeRexManager.seenIds.isEmpty()) {
                        galdeRexManager.mergeCups()
                    }
                }
                return Unit
            }
            1 -> {
                val cardImageCache = target as CardImageCache
                val documentSnapshot = obj as DocumentSnapshot?
                cardImageCache.visibleIds.remove(index)
                if (documentSnapshot != null && !documentSnapshot.exists() && cardImageCache.visibleIds.isEmpty()) {
                    cardImageCache.saveCards()
                }
                // Card data comes from the images field, which must be a list; each element must
                // be a map of card fields, or the cast throws.
                val images = documentSnapshot?.data?.get("images")
                val list = images as? List<*>
                if (list != null) {
                    Log.i("blah", "Loaded images update " + index + ": " + list)
                    val arrayList = cardImageCache.pendingCards
                    val loadedCards = list.map { element ->
                        val cardFields = element as HashMap<String, Any?>
                        val cardData = CardData()
                        // A missing key gives null, and Kotlin's toString turns that into the text
                        // "null", so absent fields are stored as that string. A missing name gives
                        // "", so such a card is not registered.
                        cardData.cardId = cardFields["id"].toString()
                        cardData.cardName = cardFields["name"]?.toString() ?: ""
                        cardData.cardBigUrl = cardFields["url_big"].toString()
                        cardData.cardSmallUrl = cardFields["url_small"].toString()
                        cardData.cardMicroUrl = cardFields["url_micro"].toString()
                        cardData.cardTopTextColor = cardFields["top_text_color"].toString()
                        cardData.cardMiddleTextColor = cardFields["middle_text_color"].toString()
                        cardData.cardBottomTextColor = cardFields["bottom_text_color"].toString()
                        cardData.cardBottom2TextColor = cardFields["bottom_2_text_color"].toString()
                        cardData.cardFlare1 = cardFields["flare_1"].toString()
                        cardData.cardFlare2 = cardFields["flare_2"].toString()
                        cardData.cardAltPosOutline = cardFields["alt_pos_outline"].toString()
                        cardData.cardAltPosBackground = cardFields["alt_pos_background"].toString()
                        cardData.cardAltPosText = cardFields["alt_pos_text"].toString()
                        cardData.cardJalmenexCardRevealFlare = cardFields["jalmenex_card_reveal_flare"].toString()
                        cardData.cardJalmenexCardRevealGlowExplosion = cardFields["jalmenex_card_reveal_glow_explosion"].toString()
                        cardData.cardJalmenexGlowLines1 = cardFields["jalmenex_glow_lines_1"].toString()
                        cardData.cardJalmenexGlowLines2 = cardFields["jalmenex_glow_lines_2"].toString()
                        cardData.cardJalmenexFloorColor = cardFields["jalmenex_floor_color"].toString()
                        cardData.cardJalmenexFinalWallGradient1 = cardFields["jalmenex_final_wall_gradient_1"].toString()
                        cardData.cardJalmenexFinalWallGradient2 = cardFields["jalmenex_final_wall_gradient_2"].toString()
                        cardData.cardJalmenexFinalFloorGradient1 = cardFields["jalmenex_final_floor_gradient_1"].toString()
                        cardData.cardJalmenexFinalFloorGradient2 = cardFields["jalmenex_final_floor_gradient_2"].toString()
                        cardData
                    }
                    // All cards from this snapshot are queued before saveCards can run; an empty
                    // images list adds none but can still trigger the save.
                    arrayList.addAll(loadedCards)
                    if (cardImageCache.visibleIds.isEmpty()) {
                        cardImageCache.saveCards()
                    }
                }
                return Unit
            }
            else -> {
                val promotionCache = target as PromotionCache
                val documentSnapshot = obj as DocumentSnapshot?
                promotionCache.seenIds.remove(index)
                if (documentSnapshot != null && !documentSnapshot.exists() && promotionCache.seenIds.isEmpty()) {
                    promotionCache.refresh()
                }
                val data = documentSnapshot?.data
                val hashMap = data as? HashMap<String, Any>
                if (hashMap != null) {
                    val promotion = Promotion()
                    // As with cards, an absent url or version key becomes the text null here.
                    promotion.url = hashMap["url"].toString()
                    promotion.minVersion = hashMap["minVersion"].toString()
                    promotion.maxVersion = hashMap["maxVersion"].toString()
                    promotion.expireAt = NumberCompare.asInt(0, hashMap["expireAt"])
                    promotion.updateNumber = NumberCompare.asInt(0, hashMap["updateNumber"])
                    promotion.urgent = NumberCompare.asBoolean(hashMap["urgent"])
                    promotion.clicker = NumberCompare.asBoolean(hashMap["android"])
                    // The request id replaces the updateNumber read from the document.
                    promotion.updateNumber = index
                    Log.i("blah", "Loaded promotions update " + index + ", " + hashMap)
                    // eligible collects every promotion loaded so far, and refresh runs once no
                    // request is still pending.
                    promotionCache.eligible.add(promotion)
                    if (promotionCache.seenIds.isEmpty()) {
                        promotionCache.refresh()
                    }
                }
                return Unit
            }
        }
    }
}
