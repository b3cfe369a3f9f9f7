/*
 * Holds Android version checks. On API 30 or newer, loading the object queries SdkExtensions for
 * the R, S, TIRAMISU and 1000000 extensions and discards each result; the guard matters because
 * SdkExtensions exists only from API 30.
 */
package app.compat

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object SdkVersions {

    init {
        val canTouch = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        if (canTouch) {
            ExtensionVersions.checkExtensionVersion(Build.VERSION_CODES.R)
        }
        if (canTouch) {
            ExtensionVersions.checkExtensionVersion(Build.VERSION_CODES.S)
        }
        if (canTouch) {
            ExtensionVersions.checkExtensionVersion(Build.VERSION_CODES.TIRAMISU)
        }
        if (canTouch) {
            ExtensionVersions.checkExtensionVersion(1000000)
        }
    }

    /**
     * Also true on a preview build at API 34 whose codename, compared in upper case, sorts at or
     * after VANILLAICECREAM; release builds report REL and are excluded.
     */
    fun isAtLeastVanillaIceCream(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                ("REL" != Build.VERSION.CODENAME) &&
                (Build.VERSION.CODENAME.uppercase(Locale.ROOT) >= "VanillaIceCream".uppercase(Locale.ROOT)
                        )
    }

    object ExtensionVersions {
        fun checkExtensionVersion(extension: Int) {
            SdkExtensions.getExtensionVersion(extension)
        }
    }
}
