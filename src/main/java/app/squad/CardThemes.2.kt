package app.squad

import android.graphics.Bitmap
import android.graphics.Color
import app.draft.AppServices
import app.common.DefaultsProvider
import app.resolver.ResolverComponents
import app.resolver.TypeParameterResolver
import deferred.resolution.TypeResolver
import app.ui3.StringUtils
import com.jaldavan.madfut.realm.Player

class CardThemes(components: ResolverComponents?, typeParameterResolver: TypeParameterResolver, defaults: DefaultsProvider?) {

    companion object {

        /**
         * Each icon lookup tries a bundled drawable named "<color>_big", then a downloaded bitmap
         * of that name, then the bundled default, so the result is either a drawable id or a
         * Bitmap.
         */
        @JvmStatic
        fun getBigIcon(color: String) : Any =
            StringUtils.getDrawableIdOrNull("${color}_big") ?:
            AppServices.imagesHelper.getBitmap("${color}_big") ?:
            StringUtils.getDrawableId("default_big")

        @JvmStatic
        fun getMicroIcon(color: String) : Any =
            StringUtils.getDrawableIdOrNull("${color}_micro") ?:
            AppServices.imagesHelper.getBitmap("${color}_micro") ?:
            StringUtils.getDrawableId("default_micro")

        /**
         * Unlike getMicroIcon, this skips downloaded bitmaps, so it always yields a bundled
         * drawable id.
         */
        @JvmStatic
        fun getMicroColor(color: String) : Int =
            StringUtils.getDrawableIdOrNull("${color}_micro") ?:
            StringUtils.getDrawableId("default_micro")

        /**
         * Null only when even "default_micro" cannot be loaded.
         */
        @JvmStatic
        fun getMicroBitmap(color: String) : Bitmap? =
            StringUtils.loadDrawable("${color}_micro") ?:
            AppServices.imagesHelper.getBitmap("${color}_micro") ?:
            StringUtils.loadDrawable("default_micro")

        @JvmStatic
        fun getSmallIcon(color: String) : Any =
            StringUtils.getDrawableIdOrNull("${color}_small") ?:
            AppServices.imagesHelper.getBitmap("${color}_small") ?:
            StringUtils.getDrawableId("default_small")

        @JvmStatic
        fun getSmallBitmap(color: String): Bitmap? =
            StringUtils.loadDrawable("${color}_small") ?:
            AppServices.imagesHelper.getBitmap("${color}_small") ?:
            StringUtils.loadDrawable("default_small")

    }

    val displayNames: Any? = components

    /**
     * The colour getters cast this to a HashMap of keys to colour strings; any other type throws
     * ClassCastException.
     */
    val colorValues: Any = typeParameterResolver

    val nationColors: Any? = defaults

    val clubColors: Any? = defaults

    val leagueColors: Any = TypeResolver(this, typeParameterResolver)

    // Limited-time cards take their colours from a per-player list: outline, background, text.
    fun getAltBackgroundColor(player: Player) : Int =
        if (player.color == "ltm" && (AppServices.ltmHelper.ltmColors as Map<*, *>)[player.name] != null) {
            ((AppServices.ltmHelper.ltmColors as Map<*, *>)[player.name] as List<*>?)?.get(1) as String?
        }
        else {
            (colorValues as HashMap<*, *>)["${player.color}_alt_pos_background"] as String?
                ?: (colorValues as HashMap<*, *>)["default_alt_pos_background"] as String?
        }?.run { Color.parseColor(this) } ?: Color.BLACK

    /**
     * For limited-time cards this uses the first entry of the player's list; other cards try
     * "<color>_alt_pos_outline", then the default key, then white.
     */
    fun getAltOutlineColor(player: Player) : Int =
        if (player.color == "ltm" && (AppServices.ltmHelper.ltmColors as Map<*, *>)[player.name] != null) {
            ((AppServices.ltmHelper.ltmColors as Map<*, *>)[player.name] as List<*>?)?.get(0) as String?
        }
        else {
            (colorValues as HashMap<*, *>)["${player.color}_alt_pos_outline"] as String?
                ?: (colorValues as HashMap<*, *>)["default_alt_pos_outline"] as String?
        }?.run { Color.parseColor(this) } ?: Color.WHITE

    fun getAltTextColor(player: Player) : Int =
        if (player.color == "ltm" && (AppServices.ltmHelper.ltmColors as Map<*, *>)[player.name] != null) {
            ((AppServices.ltmHelper.ltmColors as Map<*, *>)[player.name] as List<*>?)?.get(2) as String?
        }
        else {
            (colorValues as HashMap<*, *>)["${player.color}_alt_pos_text"] as String?
                ?: (colorValues as HashMap<*, *>)["default_alt_pos_text"] as String?
        }?.run { Color.parseColor(this) } ?: Color.WHITE

    /**
     * Unlisted colours show their key with underscores as spaces, e.g. "team_of_week" becomes
     * "team of week".
     */
    fun getDisplayName(color: String): String =
        (displayNames as HashMap<*, *>)[color] as String? ?: color.replace("_", " ")

    /**
     * For "gold" this reads "gold_flare_1", then "default_flare_1", and gives white only when
     * neither exists. A stored string that Color.parseColor cannot read throws instead of falling
     * back.
     */
    fun getFlare1Color(color: String): Int =
        ((colorValues as HashMap<*, *>)["${color}_flare_1"] as String?
            ?: (colorValues as HashMap<*, *>)["default_flare_1"] as String?)?.run { Color.parseColor(this) } ?: Color.WHITE

    fun getFlare2Color(color: String): Int =
        ((colorValues as HashMap<*, *>)["${color}_flare_2"] as String?
            ?: (colorValues as HashMap<*, *>)["default_flare_2"] as String?)?.run { Color.parseColor(this) } ?: Color.WHITE

    fun getMiddleTextColor(color: String) : Int =
        ((colorValues as HashMap<*, *>)["${color}_middle_text_color"] as String?
            ?: (colorValues as HashMap<*, *>)["default_middle_text_color"] as String?)?.run { Color.parseColor(this) } ?: Color.WHITE

    fun getTopTextColor(color: String) : Int =
        ((colorValues as HashMap<*, *>)["${color}_top_text_color"] as String?
            ?: (colorValues as HashMap<*, *>)["default_top_text_color"] as String?)?.run { Color.parseColor(this) } ?: Color.WHITE

    /**
     * Special-club players are coloured by league and others by club; a missing entry falls back
     * to the card colour's jalmenex floor colour.
     */
    fun getPositionColor(player: Player): Int =
        if (player.isSpecialClub()) {
            ((leagueColors as Map<*, *>)[player.leagueId] as String?)?.run { Color.parseColor(this) }
                ?: getJalmenexFloorColor(player.color)
        }
        else {
            ((clubColors as Map<*, *>)[player.clubId] as String?)?.run { Color.parseColor(this) }
                ?: getJalmenexFloorColor(player.color)
        }

    fun getJalmenexFloorColor(color: String): Int =
        ((colorValues as HashMap<*, *>)["${color}_jalmenex_floor_color"] as String?
            ?: (colorValues as HashMap<*, *>)["default_jalmenex_floor_color"] as String?)?.run { Color.parseColor(this) } ?: Color.WHITE

}
