/*
 * Keeps per-card display data and images for the current level: it restores stored cards on
 * start-up, merges batches of cards from snapshot updates, registers their names and colours with
 * the card store, and downloads or deletes each card's three PNG files. ImagesSnapshotHandler
 * appends parsed cards to cardList and removes its update number from pendingIds; once none remain
 * it calls persistCards, which merges, registers, clears the list and saves the whole card map
 * under StorageKey.images. Images live under the app's files directory in one folder per level,
 * and loadBitmap decodes them on demand and keeps decoded bitmaps in memory.
 */
package app.cards3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import app.draft.AppServices
import app.instance.InstanceProvider
import app.request.ImageRequest
import app.state.AppState
import app.state.StorageKey
import app.typeref.TypeToken
import app.ui5.InitFlags
import app.ui5.PreferenceStore
import app.ui5.saveTo
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class CardImageCache {

    // Card data by card ID.
    var cards: HashMap<String, CardData> = HashMap()

    // Decoded bitmaps by image name.
    val bitmapCache: HashMap<String, Bitmap> = HashMap<String, Bitmap>()

    // Update numbers of snapshots that have not been processed yet.
    var pendingIds: HashSet<Int> = HashSet()

    // Cards received from snapshot updates.
    val cardList: ArrayList<CardData> = ArrayList()
    /**
     * persistCards sets this back to false after it has saved a batch.
     */
    var loadingImages = false

    /**
     * Written to storage by persistCards together with the card map.
     */
    var imagesUpdateNumber: Int = 0
    var pendingLoads: Int = 0

    companion object {
        /**
         * Builds filesDir/<level>/cards/<imageName>.png and creates the folders on every call, so
         * the same name under another level is a different file; for example, a level whose string
         * is 3 and the name abc_big give files/3/cards/abc_big.png.
         */
        fun imageFile(imageName: String): File {
            val storageDir = AppServices.getMainActivity().getFilesDir()
            val fileName = AppState.level.toString() + "/cards"
            val file = File(storageDir, fileName)
            file.mkdirs()
            return File(file, "$imageName.png")
        }
    }

    fun downloadImage(
        id: String,
        imageName: String,
        url: String,
        cleanServer: Boolean
    ) {
        // When cleanServer is set, the file is deleted and nothing is downloaded; registerCards
        // sets it when the card id was already listed and this is the latest level.
        if (cleanServer) {
            imageFile(imageName).delete()
            return
        }
        // An existing file is not refreshed, even if the URL changed, so the file must be deleted
        // first to force a new download.
        if (imageFile(imageName).exists()) return

        // SuccessCallback gets the bitmap through BitmapResultCallback; failed loads never reach
        // it, because BitmapResultCallback ignores onLoadFailed.
        val callback = SuccessCallback(imageName, this, id)
        val imageLoader = InstanceProvider.getInstance(AppServices.getMainActivity())

        val request = ImageRequest.Builder(AppServices.getMainActivity())
            .url(url)
            .listener(BitmapResultCallback(callback))
            .build()

        imageLoader.load(request)
    }

    fun persistCards() {
        // On other levels the batch stays in cardList and loadingImages is not reset.
        if (!AppState.isLatestLevel()) return

        // Merge the received cards into the card map.
        for (card in cardList) {
            // A later card with the same id overwrites an earlier one, both within the batch and
            // against cards that are already stored.
            cards[card.cardId] = card
        }

        val registerList: ArrayList<CardData> = ArrayList()
        // cardList is cleared after registration, so each call registers only the cards received
        // since the previous call.
        for (card in cardList) {
            // Cards with an empty name are merged and saved but not registered, so their images
            // are neither downloaded nor deleted.
            if (card.cardName != "") registerList.add(card)
        }

        registerCards(registerList)
        // Clearing stops the next batch from registering these cards again; because their ids are
        // now in the current list, a second registration would delete their image files.
        cardList.clear()

        // Save every card as a map.
        cards.mapValues { it.value.toMap() }.saveTo(StorageKey.images)

        imagesUpdateNumber.saveTo(StorageKey.imagesUpdateNumber)

        AppServices.getSyncTracker().markUpdated("images")

        loadingImages = false

    }

    /**
     * Loads only while InitFlags.imagesLoaded is false and sets the flag first, so later instances
     * skip loading and start with empty maps.
     */
    init {
        // Stored card data is only loaded once.
        if (!InitFlags.imagesLoaded) {
            InitFlags.imagesLoaded = true
            val json = PreferenceStore.getString2(StorageKey.images, AppState.level)
            val type = object : TypeToken<HashMap<String?, Map<String?, Any>?>?>() {}.type
            val rawCards = AppState.gson.fromJson<Any?>(json, type)
            // A parse result that is not a HashMap, including null, falls back to an empty map,
            // and nothing is restored.
            val mapCards = rawCards as? HashMap<String, Map<String, Any>> ?: emptyMap()

            val cards = mapCards.mapValues {
                val raw = it.value
                CardData().apply {
                    // Any?.toString() turns a missing key into the string "null", not "", so a
                    // stored card that lacks cardName still counts as named below.
                    cardId = raw["id"].toString()
                    cardName = raw["cardName"].toString()
                    cardBigUrl = raw["cardBigUrl"].toString()
                    cardSmallUrl = raw["cardSmallUrl"].toString()
                    cardMicroUrl = raw["cardMicroUrl"].toString()

                    cardTopTextColor = raw["cardTopTextColor"].toString()
                    cardMiddleTextColor = raw["cardMiddleTextColor"].toString()
                    cardBottomTextColor = raw["cardBottomTextColor"].toString()
                    cardBottom2TextColor = raw["cardBottom2TextColor"].toString()

                    cardFlare1 = raw["cardFlare1"].toString()
                    cardFlare2 = raw["cardFlare2"].toString()

                    cardAltPosOutline = raw["cardAltPosOutline"].toString()
                    cardAltPosBackground = raw["cardAltPosBackground"].toString()
                    cardAltPosText = raw["cardAltPosText"].toString()

                    cardJalmenexCardRevealFlare = raw["cardJalmenexCardRevealFlare"].toString()
                    cardJalmenexCardRevealGlowExplosion = raw["cardJalmenexCardRevealGlowExplosion"].toString()
                    // These are read from the Walkout keys that CardData.toMap writes for them;
                    // the four gradient fields below follow the same rule.
                    cardJalmenexGlowLines1 = raw["cardWalkoutGlowLines1"].toString()
                    cardJalmenexGlowLines2 = raw["cardWalkoutGlowLines2"].toString()

                    cardJalmenexFloorColorLeft = raw["cardJalmenexFloorColorLeft"].toString()
                    cardJalmenexFloorColorMiddle = raw["cardJalmenexFloorColorMiddle"].toString()
                    cardJalmenexFloorColorRight = raw["cardJalmenexFloorColorRight"].toString()

                    cardJalmenexFinalWallGradient1 = raw["cardWalkoutFinalWallGradient1"].toString()
                    cardJalmenexFinalWallGradient2 = raw["cardWalkoutFinalWallGradient2"].toString()
                    cardJalmenexFinalFloorGradient1 = raw["cardWalkoutFinalFloorGradient1"].toString()
                    cardJalmenexFinalFloorGradient2 = raw["cardWalkoutFinalFloorGradient2"].toString()
                }
            }

            for (entry in cards) {
                this.cards[entry.key] = entry.value
            }

            // Drop cards whose ids are already in the current list.
            this.cards = HashMap(this.cards.filterKeys { !AppState.getCurrentList().contains(it) })

            // Register the remaining cards that have a name.
            val out: List<CardData> = this.cards.values.filter { it.cardName != "" }
            // Filtering has to come before registering, because registerCards adds each id to the
            // current list; the ids registered here are not yet listed, so their images are
            // downloaded rather than deleted.
            registerCards(ArrayList(out))

            // Save the remaining card data back to storage.
            val filtered = this.cards.mapValues { it.value.toMap() }
            // This save also drops stored entries whose ids were already listed, not only the
            // in-memory copies.
            filtered.saveTo(StorageKey.images)
        }
    }

    /**
     * Checks the memory cache first, then decodes the level's PNG file; it returns null when the
     * file is missing, unreadable or not decodable, and because only non-null bitmaps are cached,
     * such misses are retried on every call.
     */
    fun loadBitmap(imageName: String): Bitmap? {
        val cachedBitmap = bitmapCache[imageName]

        // Return the cached bitmap if there is one.
        if (cachedBitmap != null) {
            if (AppState.isLatestLevel()) {
                Log.d("blah", "Loaded $imageName from internal storage")
            }
            return cachedBitmap
        }

        var fis: FileInputStream? = null
        var imageBitmap: Bitmap? = null
        try {
            fis = FileInputStream(imageFile(imageName))
            imageBitmap = BitmapFactory.decodeStream(fis)

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Log.d("blah", "loadBitmap: File $imageName not found. " + Unit)


        } catch (e: IOException) {
            e.printStackTrace()
            Log.d("blah", "loadBitmap: io exception. " + Unit)
        } finally {
            if (AppState.isLatestLevel()) {
                // This log sits in finally, so it is printed even when the file was missing or
                // failed to decode.
                Log.d("blah", "Loaded $imageName from internal storage")
            }
            fis?.close()
        }

        // Cache the decoded bitmap.
        if (imageBitmap != null) {
            bitmapCache[imageName] = imageBitmap
        }
        return imageBitmap
    }

    // Stores each card's name and colours and downloads (or deletes) its images.
    fun registerCards(newCards: ArrayList<CardData>) {
        for (card in newCards) {
            val cId = card.cardId
            // outOfList is true when the id was already in the current list, which turns the
            // downloads below into deletions on the latest level; new ids are added so that a
            // later call treats them as known.
            val outOfList = AppState.getCurrentList().contains(cId)
            if (!outOfList) {
                AppState.getCurrentList().add(cId)
            }
            AppServices.getCardStore().cardNames[cId] = card.cardName
            // Colour keys are "27_" + id + a suffix, so id abc gives 27_abc_top_text_color; empty
            // colour strings are stored as they are.
            AppServices.getCardStore().cardColors[("27_" + cId + "_top_text_color")] = card.cardTopTextColor
            AppServices.getCardStore().cardColors[("27_" + cId + "_middle_text_color")] = card.cardMiddleTextColor
            AppServices.getCardStore().cardColors[("27_" + cId + "_bottom_text_color")] = card.cardBottomTextColor
            AppServices.getCardStore().cardColors[("27_" + cId + "_bottom_2_text_color")] = card.cardBottom2TextColor
            AppServices.getCardStore().cardColors[("27_" + cId + "_flare_1")] = card.cardFlare1
            AppServices.getCardStore().cardColors[("27_" + cId + "_flare_2")] = card.cardFlare2
            AppServices.getCardStore().cardColors[("27_" + cId + "_alt_pos_outline")] = card.cardAltPosOutline
            AppServices.getCardStore().cardColors[("27_" + cId + "_alt_pos_background")] = card.cardAltPosBackground
            AppServices.getCardStore().cardColors[("27_" + cId + "_alt_pos_text")] = card.cardAltPosText
            AppServices.getCardStore().cardColors[("27_" + cId + "_jalmenex_card_reveal_flare")] = card.cardJalmenexCardRevealFlare
            AppServices.getCardStore().cardColors[("27_" + cId + "_jalmenex_card_reveal_glow_explosion")] = card.cardJalmenexCardRevealGlowExplosion
            AppServices.getCardStore().cardColors[("27_" + cId + "_jalmenex_glow_lines_1")] = card.cardJalmenexGlowLines1
            AppServices.getCardStore().cardColors[("27_" + cId + "_jalmenex_glow_lines_2")] = card.cardJalmenexGlowLines2
            AppServices.getCardStore().cardColors[("27_" + cId + "_jalmenex_floor_color_left")] = card.cardJalmenexFloorColorLeft
            AppServices.getCardStore().cardColors[("27_" + cId + "_jalmenex_floor_color_middle")] = card.cardJalmenexFloorColorMiddle
            AppServices.getCardStore().cardColors[("27_" + cId + "_jalmenex_floor_color_right")] = card.cardJalmenexFloorColorRight
            AppServices.getCardStore().cardColors[("27_" + cId + "_jalmenex_final_wall_gradient_1")] = card.cardJalmenexFinalWallGradient1
            AppServices.getCardStore().cardColors[("27_" + cId + "_jalmenex_final_wall_gradient_2")] = card.cardJalmenexFinalWallGradient2
            AppServices.getCardStore().cardColors[("27_" + cId + "_jalmenex_final_floor_gradient_1")] = card.cardJalmenexFinalFloorGradient1
            AppServices.getCardStore().cardColors[("27_" + cId + "_jalmenex_final_floor_gradient_2")] = card.cardJalmenexFinalFloorGradient2

            // The three image names end in _big, _small and _micro, and the same names are what
            // imageFile and loadBitmap look up.
            downloadImage(
                cId,
                cId + "_big",
                card.cardBigUrl,
                outOfList && AppState.isLatestLevel()
            )
            downloadImage(
                cId,
                cId + "_small",
                card.cardSmallUrl,
                outOfList && AppState.isLatestLevel()
            )
            downloadImage(
                cId,
                cId + "_micro",
                card.cardMicroUrl,
                outOfList && AppState.isLatestLevel()
            )
        }
    }
}
