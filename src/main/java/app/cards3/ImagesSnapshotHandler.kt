/*
 * Handles one numbered snapshot of an images document: it parses the document's images list into
 * CardData objects, appends them to the shared CardImageCache.cardList and calls persistCards once
 * no update numbers are pending. Several handlers with different update numbers can feed one
 * cache, so cards build up in cardList until the last pending snapshot is handled. On levels other
 * than the latest, nothing happens.
 */
package app.cards3

import android.util.Log
import app.state.AppState
import com.google.firebase.firestore.DocumentSnapshot

class ImagesSnapshotHandler(
    val cache: CardImageCache,
    val updateNumber: Int
) : Function1<DocumentSnapshot?, Unit> {
    override fun invoke(snapshot: DocumentSnapshot?) {
        // Returning here leaves this update number in pendingIds.
        if (!AppState.isLatestLevel()) return

        // This update is no longer pending.
        cache.pendingIds.remove(updateNumber)

        // A missing document still counts as a finished update.
        if (snapshot != null && !snapshot.exists() && cache.pendingIds.isEmpty()) {
            cache.persistCards()
        }

        // The cast checks only for a List; a missing or non-list field returns at the next line
        // and never reaches the final persist check.
        val list = snapshot?.data?.get("images") as? List<HashMap<String, Any>>

        if (list == null) return

        Log.i("blah", "Loaded images update $updateNumber: $list")

        // Build card data from each entry of the snapshot's images list.
        val fbCards = list.map { cardMap ->
            CardData().apply {
                // A missing key gives "", so such a card fails the non-empty name checks in
                // CardImageCache.
                cardId = cardMap["id"]?.toString() ?: ""
                cardName = cardMap["name"]?.toString() ?: ""

                // Server keys are snake_case: url_big fills cardBigUrl, and each colour key
                // matches the suffix that registerCards appends after the 27_ id prefix.
                cardBigUrl = cardMap["url_big"]?.toString() ?: ""
                cardSmallUrl = cardMap["url_small"]?.toString() ?: ""
                cardMicroUrl = cardMap["url_micro"]?.toString() ?: ""

                cardTopTextColor = cardMap["top_text_color"]?.toString() ?: ""
                cardMiddleTextColor = cardMap["middle_text_color"]?.toString() ?: ""
                cardBottomTextColor = cardMap["bottom_text_color"]?.toString() ?: ""
                cardBottom2TextColor = cardMap["bottom_2_text_color"]?.toString() ?: ""

                cardFlare1 = cardMap["flare_1"]?.toString() ?: ""
                cardFlare2 = cardMap["flare_2"]?.toString() ?: ""

                cardAltPosOutline = cardMap["alt_pos_outline"]?.toString() ?: ""
                cardAltPosBackground = cardMap["alt_pos_background"]?.toString() ?: ""
                cardAltPosText = cardMap["alt_pos_text"]?.toString() ?: ""

                cardJalmenexCardRevealFlare = cardMap["jalmenex_card_reveal_flare"]?.toString() ?: ""
                cardJalmenexCardRevealGlowExplosion = cardMap["jalmenex_card_reveal_glow_explosion"]?.toString() ?: ""
                cardJalmenexGlowLines1 = cardMap["jalmenex_glow_lines_1"]?.toString() ?: ""
                cardJalmenexGlowLines2 = cardMap["jalmenex_glow_lines_2"]?.toString() ?: ""

                cardJalmenexFloorColorLeft = cardMap["jalmenex_floor_color_left"]?.toString() ?: ""
                cardJalmenexFloorColorMiddle = cardMap["jalmenex_floor_color_middle"]?.toString() ?: ""
                cardJalmenexFloorColorRight = cardMap["jalmenex_floor_color_right"]?.toString() ?: ""

                cardJalmenexFinalWallGradient1 = cardMap["jalmenex_final_wall_gradient_1"]?.toString() ?: ""
                cardJalmenexFinalWallGradient2 = cardMap["jalmenex_final_wall_gradient_2"]?.toString() ?: ""
                cardJalmenexFinalFloorGradient1 = cardMap["jalmenex_final_floor_gradient_1"]?.toString() ?: ""
                cardJalmenexFinalFloorGradient2 = cardMap["jalmenex_final_floor_gradient_2"]?.toString() ?: ""
            }
        }

        // Add this batch to the cards received so far.
        cache.cardList.addAll(fbCards)

        // Persist once no updates are pending.
        if (cache.pendingIds.isEmpty()) {
            // If other updates are still pending, this batch waits in cardList until a later
            // handler persists it.
            cache.persistCards()
        }

    }
}
