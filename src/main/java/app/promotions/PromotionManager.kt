/*
 * Keeps the stored promotion list, rebuilding it from preferences at construction and, on refresh,
 * merging in eligible items, sorting them and saving them back. The init block decodes the stored
 * JSON into PromotionItem objects. refresh appends filtered eligible items, persists the list and
 * promotionsUpdateNumber, clears dirty and updates the main menu. getCompatible filters whatever
 * list the last init or refresh left.
 */
package app.promotions

import app.draft.AppServices
import app.state.AppState
import app.state.RatingStage
import app.state.StorageKey
import app.typeref.TypeToken
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.util.ValueConverter

import android.widget.ImageView
import app.mainmenu.DeferredAction

class PromotionManager {
    /**
     * The view is built on first access through getImageView or button, using
     * AppServices.mainActivity as it is at that moment.
     */
    private val imageView = lazy { ImageView(AppServices.mainActivity) }
    var promotionsUpdateNumber = 0
    var promotions = arrayListOf<PromotionItem>()
    var seenIds = hashSetOf<Int>()
    val eligible = arrayListOf<PromotionItem>()
    var dirty = false

    var lastUpdateNumber = 0

    /** The rating stage reached, the id of the card being rated and whether another card is picked (read by Player.isInCurrentStage). */
    var stage = RatingStage.stage78
    var idRating = ""
    var isOther = false

    /**
     * If the stored value is not a list of maps, the cast yields null and promotions starts empty.
     * A missing url or version key becomes the text "null" through toString.
     */
    init {
        promotions = (AppState.gson.fromJson<Any?>(
            PreferenceStore.getString(
                StorageKey.promotions,
                AppState.level
            ), PromotionListType().type
        ) as? ArrayList<Map<String, Any?>>)?.map {
            PromotionItem().also { b ->
                b.url = it["url"].toString()
                b.minVersion = it["minVersion"].toString()
                b.maxVersion = it["maxVersion"].toString()
                b.expireAt = ValueConverter.toInt(0, it["expireAt"])
                b.updateNumber = ValueConverter.toInt(0, it["updateNumber"])
                b.urgent = ValueConverter.toBoolean(it["urgent"])
                b.clicker = ValueConverter.toBoolean(it["android"])
            }
        }?.let { ArrayList(it) } ?: arrayListOf()
    }

    fun refresh() {
        // Nothing is added, saved or logged unless AppState.isLatestLevel() is true.
        if(AppState.isLatestLevel()) {
            // add the eligible promotions that have not expired and support this version
            promotions.addAll(eligible.filter {
                (it.expireAt == -1 || it.expireAt >= AppState.getElapsedSeconds()) &&
                it.clicker &&
                AppUtils.compareVersions(
                    "27.1", it.maxVersion
                ) <= 0
            })
            // The list is sorted by updateNumber in descending order, so values 3, 7, 5 become 7,
            // 5, 3.
            if(promotions.size > 1) {
                promotions.sortWith(UpdateNumberComparator())
            }

            PreferenceStore.putDefault(promotions.map { it.toMap() }, StorageKey.promotions)
            PreferenceStore.putDefault(promotionsUpdateNumber, StorageKey.promotionsUpdateNumber)

            AppServices.analytics().logEvent("promotion")

            dirty = false

            AppServices.mainMenuFragment?.updateCodesAndVoteButtons()
        }
    }


    fun getImageView(): ImageView {
        return imageView.value
    }

    val button: ImageView get() = getImageView()

    fun open() {
        DeferredAction(5).invoke()
    }

    /**
     * Unlike refresh, this checks minVersion rather than maxVersion, and it returns a new list
     * without changing promotions.
     */
    fun getCompatible(): List<PromotionItem> {
        return promotions.filter {
            AppUtils.compareVersions(
                "27.1",
                it.minVersion
            ) >= 0
        }
    }

    private class UpdateNumberComparator : Comparator<PromotionItem> {
        override fun compare(a: PromotionItem, b: PromotionItem): Int {
            return b.updateNumber.compareTo(a.updateNumber)
        }
    }

    class PromotionListType : TypeToken<ArrayList<Map<String, Any>>>()
}
