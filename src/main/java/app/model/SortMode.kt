/*
 * Lists sort modes and maps each to drawable resource ids, looked up by name through
 * ResourceUtils.
 */
package app.model

import app.ui5.ResourceUtils

/** Sort modes */
enum class SortMode {
    rating,
    date,
    duplicates,
    fatalAttack,
    fatalControl,
    fatalDefense,
    fatalTotal,
    likes;

    /** Drawable "sort_button_" plus the lowercase name without "fatal" */
    val buttonImage: Int
        get() {
            return ResourceUtils.getDrawableId("sort_button_${this.name.replace("fatal", "").lowercase()}")
        }

    val navBarIconImage: Int
        get() {
            // Uses the same name rule as buttonImage with a different prefix, so fatalAttack looks
            // up ic_nav_bar_sort_attack.
            return ResourceUtils.getDrawableId("ic_nav_bar_sort_${this.name.replace("fatal", "").lowercase()}")
        }
}
