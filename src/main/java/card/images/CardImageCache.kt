/*
 * Keeps card metadata and the card image files saved on the device, and feeds names and colors to
 * cardColorHelper. While Flags.imagesLoaded is false, init decodes the cards stored as JSON in
 * PrefsStore, drops ids already in AppState's current list, registers the rest and writes the
 * reduced map back. Callers fill pendingCards, then saveCards merges them into cards, registers
 * the named ones and persists the map and updateNumber. registerCards starts or deletes three
 * image files per card, and loadBitmap reads those files back through bitmapCache.
 */
package card.images

import app.draft.AppServices.cardColorHelper
import app.draft.AppServices.firebaseHelper
import app.draft.AppServices.mainActivity
import coil3.SingletonImageLoader
import app.heartbeat.Flags
import app.heartbeat.ImageTaskFunction
import coil3.request.ImageRequest
import app.state.AppState
import app.model.StorageKey
import app.ui3.PrefsStore
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.google.gson.Gson
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class CardImageCache {

    /**
     * Cleared by saveCards once a commit is stored.
     */
    var pendingUpdate = false
    /**
     * Persisted under imagesUpdateNumber on every saveCards call.
     */
    var updateNumber = 0
    var imageCount = 0

    var cards: HashMap<String, CardData> = HashMap()
    /**
     * Keyed by file name such as "42_big"; loadBitmap adds entries and nothing here removes them.
     */
    val bitmapCache: HashMap<String, Bitmap> = HashMap()
    var visibleIds: HashSet<Int> = HashSet()
    /**
     * Committed by saveCards; when two entries share a cardId, the later one wins in cards.
     */
    val pendingCards: ArrayList<CardData> = ArrayList()

    /**
     * With delete set, removes the internal file and returns. Otherwise an existing file counts as
     * current, so a new URL under the same name is not fetched. A missing file starts a Coil
     * request whose bitmap goes to an ImageTaskFunction built from the file name, this cache and
     * the id; BitmapCallback ignores errors, so a failed request never reaches it.
     */
    fun downloadImage(id: String, imageName: String, url: String, delete: Boolean) {
        if (delete) {
            mainActivity.getFileStreamPath(imageName).delete()
            return
        }
        if (mainActivity.getFileStreamPath(imageName).exists()) return

        val onBitmap = ImageTaskFunction(imageName, this, id)

        SingletonImageLoader.get(mainActivity).enqueue(ImageRequest.Builder(mainActivity).apply {
            data(url)
            target(BitmapCallback(onBitmap))
        }.build())
    }

    fun saveCards() {
        for (card in pendingCards) cards[card.cardId] = card

        // Every pending card is stored above, but only named ones are registered: a card named ""
        // is persisted with no id added to the current list, no colors and no image download.
        registerCards(ArrayList(pendingCards.filter { it.cardName != "" }))

        PrefsStore.put(cards.mapValues {
            it.value.toMap()
        }, StorageKey.images)

        PrefsStore.put(updateNumber, StorageKey.imagesUpdateNumber)

        firebaseHelper.markFlagLoaded("images")

        pendingUpdate = false
    }

    /**
     * Returns the memory copy when present, else decodes the internal file; a missing or
     * unreadable file gives null.
     */
    fun loadBitmap(imageName: String): Bitmap? {
        var image = bitmapCache[imageName]
        if (image != null) {
            Log.d("blah", "Loaded $imageName from internal storage")
            return image
        }

        var fis: FileInputStream? = null
        try {
            fis = mainActivity.openFileInput(imageName)
            // decodeStream returns null rather than throwing for data it cannot decode.
            image = BitmapFactory.decodeStream(fis)

        } catch (e: FileNotFoundException) {
            Log.d("blah", "loadBitmap: File $imageName not found. ${e.printStackTrace()}")
        } catch (e: IOException) {
            Log.d("blah", "loadBitmap: io exception. ${e.printStackTrace()}")

        } finally {
            Log.d("blah", "Loaded $imageName from internal storage")
            fis?.close()
        }
        // Only successful decodes are cached, so after a null result the next call tries the file
        // again.
        if (image != null) {
            bitmapCache[imageName] = image
        }
        return image
    }

    /**
     * Only the first instance built while Flags.imagesLoaded is false loads stored cards; any
     * later instance starts with an empty cards map.
     */
    init {
        if (!Flags.imagesLoaded) {
            Flags.imagesLoaded = true

            val json: String? = PrefsStore.getString2(StorageKey.images)
            // Gson returns null for a null string, and the safe cast gives null for any other
            // shape, so both fall back to an empty map.
            val stored = Gson().fromJson<Any>(json, CardMapToken().type) as? HashMap<String, Map<String, Any>>
            val storedCards: Map<String, CardData> = stored?.mapValues { (_, encodedData) ->
                CardData().apply {
                    // A missing key yields the text "null", not "", so such a card's name passes
                    // the empty-name filter below.
                    cardId = encodedData["id"].toString()
                    cardName = encodedData["cardName"].toString()
                    cardBigUrl = encodedData["cardBigUrl"].toString()
                    cardSmallUrl = encodedData["cardSmallUrl"].toString()
                    cardMicroUrl = encodedData["cardMicroUrl"].toString()
                    cardTopTextColor = encodedData["cardTopTextColor"].toString()
                    cardMiddleTextColor = encodedData["cardMiddleTextColor"].toString()
                    cardBottomTextColor = encodedData["cardBottomTextColor"].toString()
                    cardBottom2TextColor = encodedData["cardBottom2TextColor"].toString()
                    cardFlare1 = encodedData["cardFlare1"].toString()
                    cardFlare2 = encodedData["cardFlare2"].toString()
                    cardAltPosOutline = encodedData["cardAltPosOutline"].toString()
                    cardAltPosBackground = encodedData["cardAltPosBackground"].toString()
                    cardAltPosText = encodedData["cardAltPosText"].toString()
                    cardJalmenexCardRevealFlare = encodedData["cardJalmenexCardRevealFlare"].toString()
                    cardJalmenexCardRevealGlowExplosion =
                        encodedData["cardJalmenexCardRevealGlowExplosion"].toString()
                    // These read the "cardWalkout..." keys that CardData.toMap writes for these
                    // properties.
                    cardJalmenexGlowLines1 = encodedData["cardWalkoutGlowLines1"].toString()
                    cardJalmenexGlowLines2 = encodedData["cardWalkoutGlowLines2"].toString()
                    cardJalmenexFloorColor = encodedData["cardJalmenexFloorColor"].toString()
                    cardJalmenexFinalWallGradient1 = encodedData["cardWalkoutFinalWallGradient1"].toString()
                    cardJalmenexFinalWallGradient2 = encodedData["cardWalkoutFinalWallGradient2"].toString()
                    cardJalmenexFinalFloorGradient1 = encodedData["cardWalkoutFinalFloorGradient1"].toString()
                    cardJalmenexFinalFloorGradient2 = encodedData["cardWalkoutFinalFloorGradient2"].toString()
                }
            } ?: emptyMap()
            for ((key, value) in storedCards) cards[key] = value

            // Stored cards whose ids are already registered are dropped
            cards = HashMap(cards.filterKeys { !AppState.getCurrentList().contains(it) })

            // The remaining cards are keyed by ids absent from the current list, so registerCards
            // adds them and starts downloads rather than deletions.
            registerCards(ArrayList(cards.values.filter { it.cardName != "" }))
            PrefsStore.put(cards.mapValues {
                it.value.toMap()
            }, StorageKey.images)
        }
    }

    /**
     * For each card, adds its id to the current list if absent, overwrites its name and eighteen
     * color entries in cardColorHelper, then handles its big, small and micro images.
     */
    fun registerCards(list: ArrayList<CardData>) {
        for (card in list) {
            val dataId = card.cardId

            // Read before the add below, so it reflects the list before this card. With two cards
            // sharing id "7" in one list, the first starts downloads of 7_big, 7_small and 7_micro
            // and the second asks for those same files to be deleted.
            val alreadyRegistered = AppState.getCurrentList().contains(dataId)
            if (!alreadyRegistered) {
                AppState.getCurrentList().add(dataId)
            }

            cardColorHelper.cardNames[dataId] = card.cardName
            cardColorHelper.cardColors["${dataId}_top_text_color"] = card.cardTopTextColor
            cardColorHelper.cardColors["${dataId}_middle_text_color"] = card.cardMiddleTextColor
            cardColorHelper.cardColors["${dataId}_bottom_text_color"] = card.cardBottomTextColor
            cardColorHelper.cardColors["${dataId}_bottom_2_text_color"] = card.cardBottom2TextColor
            cardColorHelper.cardColors["${dataId}_flare_1"] = card.cardFlare1
            cardColorHelper.cardColors["${dataId}_flare_2"] = card.cardFlare2
            cardColorHelper.cardColors["${dataId}_alt_pos_outline"] = card.cardAltPosOutline
            cardColorHelper.cardColors["${dataId}_alt_pos_background"] = card.cardAltPosBackground
            cardColorHelper.cardColors["${dataId}_alt_pos_text"] = card.cardAltPosText

            cardColorHelper.cardColors["${dataId}_jalmenex_card_reveal_flare"] =
                card.cardJalmenexCardRevealFlare
            cardColorHelper.cardColors["${dataId}_jalmenex_card_reveal_glow_explosion"] =
                card.cardJalmenexCardRevealGlowExplosion
            cardColorHelper.cardColors["${dataId}_jalmenex_glow_lines_1"] =
                card.cardJalmenexGlowLines1
            cardColorHelper.cardColors["${dataId}_jalmenex_glow_lines_2"] =
                card.cardJalmenexGlowLines2

            cardColorHelper.cardColors["${dataId}_jalmenex_floor_color"] =
                card.cardJalmenexFloorColor
            cardColorHelper.cardColors["${dataId}_jalmenex_final_wall_gradient_1"] =
                card.cardJalmenexFinalWallGradient1
            cardColorHelper.cardColors["${dataId}_jalmenex_final_wall_gradient_2"] =
                card.cardJalmenexFinalWallGradient2
            cardColorHelper.cardColors["${dataId}_jalmenex_final_floor_gradient_1"] =
                card.cardJalmenexFinalFloorGradient1
            cardColorHelper.cardColors["${dataId}_jalmenex_final_floor_gradient_2"] =
                card.cardJalmenexFinalFloorGradient2

            // Already registered cards get their stored images deleted instead of downloaded
            downloadImage(dataId, "${dataId}_big", card.cardBigUrl, alreadyRegistered)
            downloadImage(dataId, "${dataId}_small", card.cardSmallUrl, alreadyRegistered)
            downloadImage(dataId, "${dataId}_micro", card.cardMicroUrl, alreadyRegistered)
        }
    }

}
