/*
 * Maps an integer kind to one deferred action on a target. Most kinds look up one view in a
 * fragment's root view by a fixed id, and a few gather several views by generated names. Two run
 * UI side effects and return Unit, and one scans a class loader's resources to build a list of
 * root pairs. Target and kind are fixed at construction, and nothing runs until invoke is called.
 */
package app.zalbedor

import M8.B_2
import M8.M_2
import M8.n_2
import N8.f_2
import N8.m_2
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.callbacks.SbcFragment
import app.callbacks.SbcMenuFragment
import app.cards2.DraftPuzzlesFragment
import app.core.puzzles.PuzzlesMenuFragment
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.evolutions.EvolutionsFragment
import app.evolutions.EvosMenuFragment
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixFragment
import app.telderix.PlayerPickFragment
import app.jalveto.JalveToFragment2
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecMenuFragment
import app.state.AppState
import app.state.RewardTrigger
import app.state.StorageKey
import app.trading.TradingFragment
import app.trading.TradingInvitesFragment
import app.ui.filters.LeagueFilterFragment
import app.ui2.PlayerCardAdapter
import app.ui4.AdTransitionView
import app.ui4.PlayerComparator
import app.ui4.PlayerPickerView
import app.ui4.PredicateMapper
import app.ui4.UiCallback
import app.ui5.FragmentExtensions
import app.ui5.KeyboardUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.slideIn
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.MyEditText
import com.jaldavan.madfut.realm.Player
import java.io.File
import java.net.URI
import java.net.URL
import java.util.Collections
import java.util.Enumeration

/**
 * The target must have the type that its kind's branch casts to; a mismatched target, or null for
 * any listed kind, throws at the cast inside invoke.
 */
class ViewResolver2Internals(
    val target: Any?,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Kinds absent from this when, such as 14 and 20, fall to the else branch and hand back
        // the target itself, null included.
        when (kind) {
            0 -> {
                val fragment = target as ZalbeDorMenuFragment
                // Produces the names ltmCard1, ltmCard2 and ltmCard3, resolved to ids at run time
                // rather than fixed constants; the returned list keeps that order.
                val names = Array(3) { index -> "ltmCard" + (index + 1) }
                val cards = ArrayList<CardSmall>(3)
                for (name in names) {
                    cards.add(fragment.rootView.findViewById<CardSmall>(ResourceUtils.idByName(name)))
                }
                return cards
            }
            1 -> return (target as ZalbeDorRanksFragment).rootView.findViewById<ProgressBar>(2131298713)
            2 -> {
                val scanner = target as f_2
                // Both the class loader and the file system come from the scanner, so the scan
                // covers only resources that this loader returns.
                val classLoader: ClassLoader = scanner.c
                val fileSystem: n_2 = scanner.d
                // Class path directories
                val resources: Enumeration<URL> = classLoader.getResources("")
                val fileRoots = ArrayList<Pair<Any, B_2>>()
                for (url in Collections.list(resources)) {
                    // Only file URLs become roots, and a directory reached through any other
                    // protocol is dropped; toURI can throw URISyntaxException for a URL that is
                    // not a valid URI.
                    val root: Pair<Any, B_2>? = if (url.protocol != "file") {
                        null
                    } else {
                        val path = File(url.toURI()).toString()
                        // Each directory root is paired with the scanner's file system and its own
                        // path.
                        Pair(fileSystem, B_2.a_2.a(path))
                    }
                    if (root != null) {
                        fileRoots.add(root)
                    }
                }
                // Jar files on the class path, found through their manifests
                val manifests: Enumeration<URL> = classLoader.getResources("META-INF/MANIFEST.MF")
                val jarRoots = ArrayList<Pair<Any, B_2>>()
                // Each manifest URL adds its own entry, and nothing here removes duplicates.
                for (url in Collections.list(manifests)) {
                    val urlString = url.toString()
                    // The last ! separates the jar from the entry inside it; a manifest URL not
                    // starting with jar:file: gets -1 and is skipped.
                    val separatorIndex = if (urlString.startsWith("jar:file:")) urlString.lastIndexOf("!") else -1
                    val root: Pair<Any, B_2>? = if (separatorIndex != -1) {
                        // For jar:file:/libs/a.jar!/META-INF/MANIFEST.MF, dropping the
                        // four-character jar: prefix and everything from ! leaves
                        // file:/libs/a.jar, whose File path is /libs/a.jar.
                        val jarPath = File(URI.create(urlString.substring(4, separatorIndex))).toString()
                        val zipFileSystem: M_2 = m_2.c(B_2.a_2.a(jarPath), fileSystem, PredicateMapper(1))
                        // Every jar root carries the same f_2.f value, unlike directory roots,
                        // which carry their own path.
                        Pair(zipFileSystem, f_2.f)
                    } else {
                        null
                    }
                    if (root != null) {
                        jarRoots.add(root)
                    }
                }
                // Jar roots come before directory roots in the returned list.
                return jarRoots + fileRoots
            }
            3 -> {
                val fragment = target as DraftPuzzlesFragment
                // The restart button is made non-interactive and faded before the loading view is
                // shown.
                fragment.restartButton.setInteractive(false)
                fadeAlpha(fragment.restartButton)
                val adView: AdTransitionView = AppServices.adTransitionView()
                adView.showLoading(
                    RewardTrigger.draftPuzzlesNewPuzzle,
                    PreferenceStore.getInt(StorageKey.draftPuzzlesCompleted, null, 6) == 0,
                )
                return Unit
            }
            // Each single-view kind returns the view found under a fixed resource id in that
            // fragment's root view.
            4 -> return (target as EvolutionsFragment).rootView.findViewById<View>(2131297964)
            5 -> return (target as EvosMenuFragment).rootView.findViewById<View>(2131296784)
            6 -> return (target as FatalDraftFragment).rootView.findViewById<Guideline>(2131297513)
            7 -> return (target as FatalMatchFragment).rootView.findViewById<ImageView>(2131297741)
            8 -> return (target as FatalMenuFragment).rootView.findViewById<TextView>(2131297118)
            9 -> {
                val fragment = target as FatalMyClubSquadFragment
                // Produces boostAmount1 through boostAmount4, looked up in order into the
                // four-slot list.
                val names = Array(4) { index -> "boostAmount" + (index + 1) }
                val images = ArrayList<ImageView>(4)
                for (name in names) {
                    images.add(fragment.rootView.findViewById<ImageView>(ResourceUtils.idByName(name)))
                }
                return images
            }
            10 -> return (target as MelreNexFragment).rootView.findViewById<View>(2131298198)
            11 -> return (target as PlayerPickFragment).rootView.findViewById<ImageView>(2131296970)
            12 -> return (target as TeldeRixFragment).rootView.findViewById<View>(2131298913)
            13 -> {
                // Hides the soft keyboard for the league filter's search field and returns Unit
                // instead of a view.
                val editText: MyEditText = FragmentExtensions.searchBar(target as LeagueFilterFragment).editText
                KeyboardUtils.hideKeyboard(editText)
                return Unit
            }
            15 -> return (target as ZenneTecFragment).rootView.findViewById<ConstraintLayout>(2131296498)
            16 -> return (target as ZenneTecMenuFragment).rootView.findViewById<TextView>(2131298194)
            17 -> return (target as PuzzlesMenuFragment).rootView.findViewById<View>(2131297870)
            18 -> return (target as SbcFragment).rootView.findViewById<View>(2131296947)
            19 -> return (target as SbcMenuFragment).rootView.findViewById<TextView>(2131297776)
            21 -> return (target as TradingInvitesFragment).rootView.findViewById<View>(2131296285)
            else -> return target
        }
    }
}
