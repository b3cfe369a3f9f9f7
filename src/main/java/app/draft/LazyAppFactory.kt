/*
 * Supplies one deferred piece of work per integer kind fixed at construction. The work is building
 * dialog views and list adapters, re-enabling input, steering navigation back from the fatal draft
 * flow, or sizing a disk cache. Callers invoke the object as a () -> Any? and receive the built
 * object or Unit. The state it reads and writes lives in AppState, AppServices and the trading
 * fragment, so results depend on which screens are open when it runs.
 */
package app.draft

import app.ui2.SavedSquadsAdapter
import app.ui3.ConfirmDialog
import app.ui4.ConfirmDialogView
import app.ui4.MessageBoxView
import app.ui4.RewardsDialogView2
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.state.TradingType
import app.ui5.PreferenceStore
import app.ui5.AppUtils
import app.util.ValueConverter
import app.ui5.AnimationsKt
import app.ui2.SimMatchAdapter
import app.ui4.SettingsDialogView
import com.jaldavan.madfut.customViews.FatalPickScreen
import java.util.Arrays
import java.util.ServiceConfigurationError
import android.os.StatFs
import android.view.View

/**
 * Each index picks one entry: view and adapter entries return the new object, action entries
 * return Unit, and any index above 16 falls to the provider lookup. Kind 3, the fatal match's
 * result, stands in LazyAppFactoryApp.kt, which the build compiles.
 */
class LazyAppFactoryInternals(@JvmField val index: Int) : () -> Any? {

    /**
     * The owner is discarded; this constructor only forwards the kind.
     */
    constructor(owner: Any?, index: Int) : this(index)

    override fun invoke(): Any? {
        when (index) {
            0 -> return MessageBoxView(AppServices.getMainActivity())
            1 -> return ConfirmDialogView(AppServices.getMainActivity())
            2 -> return SettingsDialogView(AppServices.getMainActivity())
            4 -> { AppState.interactionEnabled = true; return Unit }
            5 -> {
                AppState.interactionEnabled = true
                // Input is re-enabled in every case, but the trading fragment is reloaded and
                // unlocked only when it is not pending, and the reload happens before the lock is
                // cleared.
                if (!AppServices.getTradingFragment().isPending) {
                    AppServices.getTradingFragment().reload()
                    AppServices.getTradingFragment().locked = false
                }
                return Unit
            }
            6 -> return Unit
            7 -> return AppServices.getMainActivity().findViewById<View>(2131296908)
            8 -> return I8.z_2.b
            10 -> {
                // The checks run in order: an open SquadBuilder wins over an open Draft, and only
                // when neither is present is the fatal draft mode applied instead of navigating.
                if (ClickerGuard.hasFragment("SquadBuilder")) {
                    FragmentNavigator.navigateAnimated(3, "SavedSquads")
                } else if (ClickerGuard.hasFragment("Draft")) {
                    FragmentNavigator.navigateAnimated(3, "Draft")
                } else {
                    ClickerGuard.applyMode(GameMode.fatalDraft, false, false, 14)
                }
                return Unit
            }
            11 -> return SimMatchAdapter()
            12 -> { FragmentNavigator.navigateAnimated(7, null); return Unit }
            14 -> return SavedSquadsAdapter()
            16 -> {
                // Disk cache sized as a share of the volume's total space, kept within the builder's bounds
                val builder = j1.a_2.a_3()
                val directory = M8.n_2.b.i("coil3_disk_cache")
                // A share of 0 or less skips all disk access and yields a size of 0.
                val percent = builder.b
                val maxSize: Long = if (percent > 0.0) {
                    try {
                        val cacheDir = directory.toFile()
                        // The directory is created before StatFs reads it, because StatFs needs an
                        // existing path; a failure anywhere in this block falls back to builder.c.
                        cacheDir.mkdir()
                        val stats = StatFs(cacheDir.absolutePath)
                        val blockCount = stats.blockCountLong
                        // The volume's total bytes are block size times block count, scaled by the
                        // share. A share of 0.02 with 4096-byte blocks and 1,000,000 blocks gives
                        // 81,920,000, which is then passed on with builder.c and builder.d.
                        c7.j_2.o(
                            (percent * (stats.blockSizeLong * blockCount)).toLong(),
                            builder.c,
                            builder.d
                        )
                    } catch (exception: Exception) {
                        builder.c
                    }
                } else {
                    0L
                }
                // The computed size goes into the result together with the same directory that was
                // measured.
                return j1.f_2(
                    maxSize,
                    builder.e,
                    builder.a,
                    directory
                )
            }
            else -> {
                // Service-loader lookup resolved at build time to a fixed provider list
                val providers: Iterator<y1.f_2> = try {
                    // The list holds exactly one provider; kinds 3, 9, 13 and 15 also reach this
                    // branch, along with any kind above 16.
                    Arrays.asList(*arrayOf<y1.f_2>(s1.d_2())).iterator()
                } catch (e: Throwable) {
                    // Construction failures surface as a ServiceConfigurationError with the cause
                    // kept.
                    throw ServiceConfigurationError(e.message, e)
                }
                return y1.b_2.a(n8.r_2.B(n8.m_2.r(providers)))
            }
        }
    }
}
