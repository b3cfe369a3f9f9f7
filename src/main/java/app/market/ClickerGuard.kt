/*
 * Builds two package-name sets in shared fields by joining the per-level lists stored in
 * preferences with the built-in sets, and exposes them as typed sets. It also holds a full-screen
 * black layout in AppState: the layout is attached to the activity root, faded, and the caller's
 * action runs 300 ms later, while hideBlackScreen fades it and detaches it. watchNetwork writes
 * connectivity into AppState.flagW, which gates scheduleRetry, and scheduleRetry queues a
 * CountryCheckTask on the activity handler. The one-line members at the end forward to these
 * functions under other names, and some take a bit mask that resets arguments to their defaults.
 */
package app.market

import android.content.res.ColorStateList
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.state.StorageKey
import app.ui5.OkioUtil
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.dpToPx
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.scaleIfEnabled
import app.ui5.setImageOrResource
import app.typeref.TypeToken
import coil.request.CachePolicy
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object ClickerGuard {

    /**
     * Typed Any but only ever given Sets of String in this object, which is what the unchecked
     * cast in activeClickerApps depends on; it starts empty until loadPackageLists runs.
     */
    @JvmField
    var autoClickerAppList: Any = setOf<String>()
    /**
     * Starts as the same empty set object as autoClickerAppList and only gets its own set when
     * loadPackageLists runs.
     */
    var blockedAppList: Any = autoClickerAppList

    /**
     * The CountryCheckTask still pending on the handler, kept so scheduleRetry can cancel it
     * before posting a new one.
     */
    var retryTask: CountryCheckTask? = null
    /**
     * Only tested for null here: null picks the 1 ms first delay, any other value the 2 s delay.
     */
    var retryThread: Thread? = null
    /**
     * Compared against the cap of 5 but never incremented in this object.
     */
    var retryCount = 0

    @JvmStatic
    fun getSystemProperty(propName: String): String? {
        val line: String?
        try {
            // Starts the shell getprop command, which prints the property value on its first
            // output line.
            val p = Runtime.getRuntime().exec("getprop $propName")
            // readLine gives null when the command prints nothing, so an unknown property yields
            // null as well as a failed exec.
            line = try {
                BufferedReader(InputStreamReader(p.inputStream), 1024).use { input ->
                    input.readLine()
                }
            } finally {
                // The finally block closes the unused streams and destroys the process whether or
                // not reading succeeded, so no child process is left running.
                p.errorStream.close()
                p.outputStream.close()
                p.destroy()
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
            // Any IOException from starting or reading the process gives null, the same result as
            // no output.
            return null
        }
        return line
    }

    @JvmStatic
    fun showBlackScreen(withIcon: Int? = null, onShown: () -> Unit) {
        var blackScreenIcon: ImageView?
        if (AppState.constraintLayout == null) {
            // Built once and kept in AppState, so later calls reuse the same layout; -1 by -1 is
            // match_parent in both directions.
            AppState.constraintLayout = ConstraintLayout(AppServices.getMainActivity()).apply {
                layoutParams = ViewGroup.LayoutParams(-1, -1)
            }
            AppState.constraintLayout?.setBackgroundColor(Color.BLACK)
            // Starts fully transparent, so the screen does not flash black before the fade call.
            AppState.constraintLayout?.alpha = 0f
            // Being clickable, the black layer takes the touches meant for the views under it.
            AppState.constraintLayout?.isClickable = true
        }
        // The icon and spinner are added only when withIcon is non-null; the value itself is not
        // read, since the image always comes from the density drawable named in the next block.
        if (withIcon != null) {
            blackScreenIcon = ImageView(AppServices.getMainActivity()).apply {
                id = View.generateViewId()
                setImageOrResource(ResourceUtils.getDensityDrawableId("black_screen_year"))
                // A square whose side is 0.4 of the view width, passed through scaleIfEnabled; for
                // a 1000 px wide view that starts at 400 by 400 before any scaling.
                layoutParams = ConstraintLayout.LayoutParams(
                    ScreenMetrics.getViewWidth().scaleIfEnabled(0.4f).toInt(),
                    ScreenMetrics.getViewWidth().scaleIfEnabled(0.4f).toInt()
                ).apply {
                    // Constraining all four sides to id 0, the parent, centres the icon in the
                    // layout.
                    startToStart = 0
                    endToEnd = 0
                    topToTop = 0
                    bottomToBottom = 0
                }
            }

            val loadProgress = ProgressBar(AppServices.getMainActivity()).apply {
                id = View.generateViewId()
                isIndeterminate = true
                indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                // 25 dp converted to pixels for each side, so the spinner keeps the same physical
                // size on every screen density.
                layoutParams = ConstraintLayout.LayoutParams(25.dpToPx().toInt(), 25.dpToPx().toInt()).apply {
                    startToStart = 0
                    endToEnd = 0
                    topToTop = 0
                    bottomToBottom = 0
                    // A vertical bias of 0.75 places the spinner three quarters of the way down,
                    // below the centred icon.
                    verticalBias = 0.75f
                }
            }

            AppState.constraintLayout?.addView(blackScreenIcon)
            AppState.constraintLayout?.addView(loadProgress)
        }

        // A view that already has a parent cannot be added again, so it is attached only when
        // detached; repeated calls keep one black layer.
        if (AppState.constraintLayout?.parent == null) {
            AppServices.getMainActivity().getRootLayout().addView(AppState.constraintLayout)
        }

        AppState.constraintLayout?.fadeTo(300L, 0f)

        // The 300 ms delay equals the fade duration, so onShown runs once the fade has had its
        // full time.
        FragmentNavigator.postDelayed(300L) {
            onShown()
        }
    }

    @JvmStatic
    fun hideBlackScreen() {
        // Removal waits for the fade callback, so the layer keeps blocking touches until it has
        // faded out; a null layout skips the whole call.
        AppState.constraintLayout?.fadeAlpha(300L, 0f) {
            if (AppState.constraintLayout!!.parent != null) {
                (AppServices.getMainActivity().getRootLayout() as? ViewGroup)?.removeView(AppState.constraintLayout)
            }
        }
    }

    // Transparent clickable overlay that swallows touches
    @JvmStatic
    fun showTouchShield() {
        // The shield view is created once and reused, and it is attached only when it has no
        // parent, so repeated calls add a single view.
        if (AppState.view == null) {
            AppState.view = View(AppServices.getMainActivity()).apply {
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                setBackgroundColor(Color.TRANSPARENT)
                isClickable = true
            }
        }
        if (AppState.view?.parent == null) {
            AppServices.getMainActivity().getRootLayout().addView(AppState.view)
        }
    }

    // True if a back stack entry with this name exists
    @JvmStatic
    fun hasFragment(fragmentName: String): Boolean {
        // Collects every back stack entry name and checks membership; an empty back stack gives
        // false, and unnamed entries never match a non-null name.
        return (0 until AppServices.getMainActivity().supportFragmentManager.backStackEntryCount).map { fragmentIndex ->
            AppServices.getMainActivity().supportFragmentManager.getBackStackEntryAt(fragmentIndex).name
        }.contains(fragmentName)
    }

    // Stored lists for the current level, merged with the built-in ones
    @JvmStatic
    fun loadPackageLists() {
        val gson = AppState.gson
        // A null result, or one that is not a List, becomes an empty list, so a level with nothing
        // stored still gets the built-in sets.
        val fwList = (gson.fromJson<Any?>(
            PreferenceStore.getString2(StorageKey.autoClickerApps, AppState.level),
            object : TypeToken<List<String>>() {}.type
        ) as? List<String>).orEmpty()
        val fwExceptions = (gson.fromJson<Any?>(
            PreferenceStore.getString2(StorageKey.autoClickerExceptions, AppState.level),
            object : TypeToken<List<String>>() {}.type
        ) as? List<String>).orEmpty()
        // A set union, so duplicates collapse; for example, a stored list of one new package gives
        // the built-in set plus that one name.
        autoClickerAppList = fwList.toSet() + ClickerGuard.autoClickerPackages
        blockedAppList = fwExceptions.toSet() + ClickerGuard.blockedPackages
    }

    // At most 5 retries; the first one runs almost immediately
    @JvmStatic
    fun scheduleRetry() {
        // Does nothing while flagW is false, which watchNetwork sets when no active network is
        // seen.
        if (!AppState.flagW) return
        if (retryCount >= 5) return
        // 1 ms when no retry thread exists yet, so the first check runs on the next handler pass;
        // 2000 ms after that.
        val delay = if (retryThread == null) 1L else 2_000L
        // Cancelling the previous pending task first means only one CountryCheckTask waits on the
        // handler at a time.
        retryTask?.let { AppServices.getMainActivity().handler.removeCallbacks(it) }
        retryTask = CountryCheckTask().also { AppServices.getMainActivity().handler.postDelayed(it, delay) }
    }

    @JvmStatic
    fun watchNetwork() {
        val connectivityManager = AppServices.getMainActivity().getSystemService(ConnectivityManager::class.java)
        // Adding two transport types makes the request match a network that has either Wi-Fi or
        // cellular transport.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // The state update is posted to the handler instead of run here, because network
                // callbacks arrive off the main thread.
                FragmentNavigator.postToHandler(InternetStateUpdater(true))
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                // Losing one network does not mean going offline, so the state is read again from
                // activeNetwork; another network may still be up.
                val state = connectivityManager.activeNetwork != null
                FragmentNavigator.postToHandler(InternetStateUpdater(state))
            }
        }
        // Records the starting state before the callback is registered, so a retry can be
        // scheduled right away when a network already exists.
        AppState.flagW = connectivityManager.activeNetwork != null
        if (AppState.flagW) scheduleRetry()
        try {
            connectivityManager.requestNetwork(request, callback)
        } catch (ex: RuntimeException) {
            // If registering the callback throws, the code treats the device as online and still
            // schedules a retry, so the check is not skipped.
            AppState.flagW = true
            scheduleRetry()
        }
    }

    @JvmStatic
    fun compareVersions(str1: String, str2: String): Int {
        // Empty strings or the literal text null compare as equal instead of failing to parse.
        if (str1.isEmpty() || str2.isEmpty() || str1 == "null" || str2 == "null") return 0
        val v1 = str1.split('.').toTypedArray()
        val v2 = str2.split('.').toTypedArray()

        var i = 0
        // Skips the leading parts that are textually equal, leaving i at the first part that
        // differs.
        while (i < v1.size && i < v2.size && v1[i] == v2[i]) i++

        if (i < v1.size && i < v2.size) {
            // Compares the first differing parts as numbers, so 1.2.10 against 1.2.9 gives 10
            // against 9, which is 1; a non-numeric part makes toInt throw NumberFormatException.
            return Integer.signum(v1[i].toInt().compareTo(v2[i].toInt()))
        } else {
            // When one version is a prefix of the other, the longer one is greater: 1.2 against
            // 1.2.0 gives signum(2 - 3) = -1.
            return Integer.signum(v1.size - v2.size)
        }
    }

    @JvmStatic
    fun enablePackages(list: List<String?>) {
        // Uses the shared Coil image loader; each entry becomes an image request, not a package
        // operation.
        val pi = coil.Coil.imageLoader(AppServices.getMainActivity())
        // Null entries are dropped, and every remaining string is queued as an image request with
        // both memory and disk caching, so a later load can be served from cache.
        list.filterNotNull().forEach { packageName ->
            pi.enqueue(coil.request.ImageRequest.Builder(AppServices.getMainActivity()).apply {
                data(packageName)
                memoryCachePolicy(CachePolicy.ENABLED)
                diskCachePolicy(CachePolicy.ENABLED)
            }.build())
        }
    }

    @JvmStatic
    fun randomString(maxLength: Int): String {
        val charPool: List<Char> = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        // Gives exactly maxLength characters drawn from 62 letters and digits; zero or a negative
        // length gives an empty string, because the range 1..maxLength is then empty.
        return (1..maxLength).map { charPool.random() }.joinToString("")
    }

    // Packages of known auto-clicker apps
    val autoClickerPackages = setOf(
        "autoclicker.clicker.autoclickerapp.autoclickerforgames",
        "comm.autswp.forgam",
        "comm.swpato.esyspscr",
        "com.androidmacro",
        "com.anthive.android.autoclick",
        "com.autoclick.quicktap.automatic.swipe.touching",
        "com.autoclicker.tapassistant",
        "com.autoclicker.tapping.autoclick.clicker.clickerforgame",
        "com.autoclickerbot.app",
        "com.bangladeshisoftware.autoclicker",
        "com.buzbuz.smartautoclicker",
        "com.cskeke.clicker",
        "com.dga.apps.autoclicker.gamesclicker.autotap",
        "com.dunbartechnology.habitap",
        "com.ez.auto_click",
        "com.eztg.auto.tap",
        "com.gt.autoclicker",
        "com.healtheworld.autotouch",
        "com.healtheworld.autotouch.free",
        "com.inscode.autoclicker",
        "com.robin.TouchMacro",
        "com.robin.touchmacro.pro",
        "com.ksxkq.autoclick",
        "com.kvdautoclicker.android",
        "com.llamalab.automate",
        "com.mobile_app.longphi.auto_touch",
        "com.msint.autoclickergame",
        "com.opautoclicker.autoclicker",
        "com.phonephreak.volumekeyclicker",
        "com.plitto.autoscroll.autoclicker",
        "com.pro.autoclicker.autotap.app",
        "com.rise.automatic.autoclicker.clicker",
        "com.simple.automatic.tap.autoclicker",
        "com.speed.gc.autoclicker.automatictap",
        "com.tapassistant.autoclicker",
        "com.truedevelopersstudio.automatictap.autoclicker",
        "com.valhalla.clicker",
        "io.auto.tap.hamster.kombat",
        "io.autoclicker",
        "me.click",
        "uit.alexdoe.autoclicker",
        "doe.jane.autoclicker",

        "com.autoclicker.automatictap.app",
        "autoclicker.clicker.automatictap.autoclickpro",
        "com.meraki.ioautoclicker",
        "com.skystarsstudio.autoclicker",



        )

    // Package name parts that are exempted from detection
    val blockedPackages = setOf(
        "android",
        "microsoft",
        "windows",
        "samsung",
        "verizon",
        "huawei",
        "google",
        "amazon",
        "miui",
        "motorola",
        "com.kms",
        "com.lg",
        "com.eyefilter",
        "com.oneplus",
        "com.jrdcom.filemanager",
        "com.antivirus",
        "incoquito",
        "bitdefender",
        "parent",
        "com.anydesk.adcontrol",
        "com.jamworks.alwaysondisplay",
        "com.catalinagroup.callrecorder",
        "com.symantec",
        "com.trendmicro",
        "com.burockgames.timeclocker",
        "com.webgenie",
        "com.piriform.ccleaner",
        "com.sh.smart.caller",
        "com.camel.corp.universalcopy",
        "apps.ijp.mediabar",
        "com.blockerhero",
        "cz.mobilesoft.appblock",
        "com.dashlane",
        "au.com.familyzone",
        "com.lockscreen.ilock.lockios",
        "com.yc.gloryfit",
        "com.md.setupwizard",
        "com.screentime.rc",
        "com.emoji.touchpal.oppo",
        "com.avg.cleaner",
        "com.a0soft.gphone",
        "eu.devhandle3.sdm",
        "com.mobikeeper",
        "com.a0soft.gphone",
        "com.kidslox.app",
        "com.screentime",
        "com.mcafee.security.safefamily",
        "bitwarden",
        "com.cosmote.purebrowser",
        "com.ipsos.iris.blue",
        "kaspersky",
        "com.ipsos",
        "com.edgepro.controlcenter",
        "com.zaz.translate",
        "haylou",
        "com.averyroe.bird",
        "com.grice.di",
        "com.wot.security",
        "cleaner",
        "com.technoplanners.taptapflashlight",
        "org.malwarebytes",
        "com.azure",
        "kim.uno.s8",
        "com.flysoft.panel.edgelighting",
        "com.asus",
        "com.infinix.xshare",
        "com.dianxinos",
        "com.fidosolutions",
        "nu.nav.bar",
        "clean",
        "fsecure",
        "protector",
        "xiaomi",
        "nintendo",
        "kids",
        "auth",
        "mmguardian",
        "screentime",
        "com.eset",
        "co.blocksite",
        "com.sec",
        "antivirus",
        "com.bosco",
        "com.youdao",
        "it.telecomitalia",
        "com.nationaledtech",
        "com.codefish",
        "com.caseydoe.volumepanel",
        "com.hb.dialer",
        "apps.ijp.coveros",
        "de.devhandle4.glimpse",
        "broadband",
        "onepassword",
        "com.drewroe",
        "com.sp.protector",
        "applock",
        "com.tafayor.hibernator",
        "org.js.oledsaver",
        "com.ha.looting",
        "com.fb.fluid",
        "com.eyefilter.nightmode",
        "com.devhandle1.auto90",
        "com.privac.tools",
        "com.puresight.purebrowser",
        "famisafe",
        "cerberus",
        "lockdown",
        "com.tafayor.killall",
        "app.medicalid",
        "com.transsion",
        "com.sky",
        "com.sophos.smsec",
        "cookie",
        "com.viewerslogic",
        "com.devhandle2.gmh",
        "com.rileyroe",
        "com.spaceship.screen.textcopy",
        "com.morganroe.netcountable",
        "com.prey",
        "com.aiunit.aon",
        "com.familyfirsttechnology.pornblocker",
        "com.jamworks.bxactions",
        "com.salfeld.cb3",
        "com.jamworks.dynamicspot",
        "com.everaccountable.bulldog",
        "com.locationlabs",
        "oneplus",
        "macrodroid",
        "com.ihzl.app",
        "child",
        "kids",
        "parent",
        "whatsapp",
        "com.dominapp",
        "com.jamworks.dynamicspou",
        "com.netgear",
        "com.rileyroe",
        "com.spaceship.screen.textcopy",
        "com.morganroe.netcountable",
        "com.prey",
        "com.aiunit.aon",
        "family",
        "com.jamworks.bxactions",
        "com.salfeld.cb3",
        "com.jamworks.dynamicspot",
        "com.everaccountable.bulldog",
        "com.locationlabs",
        "oneplus",
        "macrodroid",
        "com.ihzl.app",
        "child",
        "kids",
        "parent",
        "whatsapp",
        "com.dominapp",
        "com.jamworks.dynamicspou",
        "com.netgear",
        "com.taylorroe.dtswidget",
        "com.hardyinfinity.screendimmer",
        "com.salfeld",
        "com.stayfocused",
        "com.abaltatech",
        "com.babydola.lockscreen",
        "ios",
        "vpn",
        "call",
        "notifications",
        "com.voicefive.mms",
        "com.pawoints.curiouscat",
        "vivo",
        "clipboard",
        "screenshot",
        "privacy",
        "volume",
        "notch",
        "block",
        "com.actiondash.playstore",
        "translate",
        "com.trendmicro",
        "bark",
        "com.mobsmile.paintflag",
        "com.ss.edgegestures"

    )

    /**
     * Stores the mode and the three flags in AppState before launching, so whatever screen opens
     * next reads them from there.
     */
    @JvmStatic
    fun applyMode(mode: GameMode, updated: Boolean = false, moa: Boolean = false, isEdited: Boolean = false) {

        // All four AppState fields are written on every call, so flags left out by a caller are
        // reset to false, not kept.
        AppState.mode = mode
        AppState.flagZ = updated
        AppState.flagA = moa
        AppState.flagB = isEdited



        // A saved draft for this level opens the draft screen instead
        if (!OkioUtil.stateFoxtrot || AppServices.getDraftRepository().drafts[AppState.level] == null) {
            // The game launches unless stateFoxtrot is on and the draft repository holds a draft
            // for the current level.
            AppServices.getGameLauncher().launch()
        } else {
            // Opens the fragment with id 6 under the back stack name Draft; hasFragment can later
            // find it by that name.
            FragmentNavigator.showFragment(6, "Draft")
        }
    }

    // ---- the names other callers use for the functions above ----

    @JvmStatic @JvmOverloads fun selectMode(mode: GameMode, updated: Boolean = false, resultDY: Boolean = false) = applyMode(mode, updated, resultDY)

    /** applyMode in its compiled form: a flag whose bit (2, 4, 8) is set in mask takes its default (false). */
    @JvmStatic fun applyMode(mode: GameMode, updated: Boolean, moa: Boolean, mask: Int): Unit =
        applyMode(mode, updated && (mask and 2) == 0, moa && (mask and 4) == 0)

    /**
     * Same behaviour as navigate: the black screen without an icon, then the action once it shows.
     */
    @JvmStatic fun showFactory(action: () -> Any?) = showBlackScreen(null) { action() }
    /** Moves on to another screen behind the black transition screen. */
    @JvmStatic fun navigate(action: () -> Any?) = showBlackScreen(null) { action() }

    /** showBlackScreen in its compiled form: an argument whose bit is set in mask takes its default (1: no icon). */
    /** The black screen without an icon, with the action run once it shows (the draft cups menu's form). */
    @JvmStatic fun showBlackScreen(onEnd: () -> Any?) = showBlackScreen(null) { onEnd() }

    /**
     * Mask bit 1 drops withIcon; for example, mask 1 with withIcon 3 shows no icon, and mask 0
     * shows it.
     */
    @JvmStatic fun showBlackScreen(withIcon: Int?, onShown: () -> Any?, mask: Int) =
        showBlackScreen(if ((mask and 1) != 0) null else withIcon) { onShown() }

    /**
     * Identical to the masked showBlackScreen; only the name differs.
     */
    @JvmStatic fun runLater(withIcon: Int?, onShown: () -> Any?, mask: Int) = showBlackScreen(withIcon, onShown, mask)

    /** Clicks stay locked behind the black screen while the action runs (the form app.draft.DraftPackActions 9 calls). */
    @JvmStatic fun lockFor(withIcon: Int?, onShown: () -> Any?, mask: Int) = showBlackScreen(withIcon, onShown, mask)

    /** Lifts that lock: the black screen goes (as ZalbeDorActions 6 runs it). */
    @JvmStatic fun unlock() = hideBlackScreen()

    /**
     * Like the other one-line Boolean wrappers here, this checks back stack entry names through
     * hasFragment, whatever the function name says.
     */
    @JvmStatic fun isMenuOpen(fragmentName: String): Boolean = hasFragment(fragmentName)

    @JvmStatic fun isOpen(fragmentName: String): Boolean = hasFragment(fragmentName)

    /**
     * Calls applyMode with all flags false, so a saved draft for the level can still send it to
     * the draft screen.
     */
    @JvmStatic fun openGameMode(mode: GameMode) = applyMode(mode)

    /**
     * Both this and tokenSuffix return randomString output of exactly maxLength characters.
     */
    @JvmStatic fun suffix(maxLength: Int): String = randomString(maxLength)

    @JvmStatic fun tokenSuffix(maxLength: Int): String = randomString(maxLength)

    /**
     * Uses the black screen without an icon, and hideOverlay below is its matching call.
     */
    @JvmStatic fun showOverlay(onShown: () -> Unit) = showBlackScreen(null, onShown)

    @JvmStatic fun hideOverlay() = hideBlackScreen()

    /**
     * Checks back stack names through hasFragment, not package lists.
     */
    @JvmStatic fun isPackageListed(fragmentName: String): Boolean = hasFragment(fragmentName)

    @JvmStatic fun isActive(fragmentName: String): Boolean = hasFragment(fragmentName)

    @JvmStatic fun isAllowed(fragmentName: String): Boolean = hasFragment(fragmentName)

    @JvmStatic fun isScreenShowing(fragmentName: String): Boolean = hasFragment(fragmentName)

    @JvmStatic fun isFeatureEnabled(fragmentName: String): Boolean = hasFragment(fragmentName)

    /**
     * Rebuilds both package sets for the level currently in AppState.level.
     */
    @JvmStatic fun loadLists() = loadPackageLists()

    /**
     * startMode and setMode pass all four arguments to applyMode unchanged.
     */
    @JvmStatic @JvmOverloads
    fun startMode(mode: GameMode, updated: Boolean = false, moa: Boolean = false, isEdited: Boolean = false) =
        applyMode(mode, updated, moa, isEdited)

    @JvmStatic @JvmOverloads
    fun setMode(mode: GameMode, updated: Boolean = false, moa: Boolean = false, isEdited: Boolean = false) =
        applyMode(mode, updated, moa, isEdited)

    /**
     * Fetches the images at these addresses ahead of use.
     */
    @JvmStatic fun preload(urls: List<String?>) = enablePackages(urls)

    /**
     * Queues image requests through enablePackages, exactly as preload does.
     */
    @JvmStatic fun addBlockRules(urls: List<String?>) = enablePackages(urls)

    /**
     * Reads the current set on every access, so it sees the result of the last loadPackageLists
     * call.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic val activeClickerApps: Set<String> get() = autoClickerAppList as Set<String>

    /**
     * Gives the joined exception set; before loadPackageLists runs it is the initial empty set.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic val activeSuspiciousApps: Set<String> get() = blockedAppList as Set<String>

    /**
     * The year switch: the black screen with the year's icon (mask bit 1 drops the icon), then the
     * year's database and helpers are loaded, onLoaded runs and the black screen goes.
     */
    @JvmStatic fun loadYear(level: Int, onLoaded: () -> Any?, mask: Int) =
        showBlackScreen(level, {
            // Helpers are reloaded only after the black screen has shown, so the reload happens
            // behind the black layer.
            app.gens.YearChanger.reloadAllHelpers()
            onLoaded()
            // The black screen fades only after onLoaded returns, so anything onLoaded builds
            // stays hidden until then.
            hideBlackScreen()
        }, mask)
}
