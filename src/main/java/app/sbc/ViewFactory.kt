/*
 * A single `() -> Any?` callback whose `kind` selects one of many unrelated jobs on `owner`, cast
 * to that branch's type. Some branches look up and return a child view of a view holder. Others
 * run an animation or a user action and return Unit. The rest return a computed value: a
 * descriptor hash code, an iterator, the owner itself, a list of classpath roots or the sessions
 * data file. Values with no branch of their own, such as 3, 13, 27 or anything above 28, fall
 * through to the `PlayerCardLayout` lookup.
 */
package app.sbc

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.adapters.CellFinder
import app.adapters.ChemistryHolder
import app.adapters.ChooseFormationCellHolder
import app.adapters.ClubViewHolder
import app.adapters.CollectionProgressHolder
import app.adapters.CollectionSummaryViewHolder
import app.adapters.LeagueViewHolder
import app.adapters.NationHolder
import app.adapters.NationViewHolder
import app.adapters.PlayerAdapterHolder
import app.adapters.PurchasableAdapter
import app.adapters.SpecialBadgeHolder
import app.ui.views.ConditionView
import app.market.FragmentNavigator
import app.badges.BadgeMap
import app.challenge.Challenge
import app.util.RandomUtils
import app.descriptor.DescriptorImpl
import app.dotd.DotdManager
import app.files.FilePath
import app.filters.EntryFilter
import app.generated.GeneratedDescriptor
import app.heartbeat.FileSystemHelper
import app.state.AppState
import app.model.AppStateKeys
import app.model.ViewPositions
import app.resources.ArchiveUtils
import app.resources.ClasspathFileSystem
import app.sessions.FileValidator
import app.backup2.ScreenshotFooter
import app.squad.SocialLinks
import app.squad.TextViewFinder
import app.support.DescriptorUtils
import app.ui.views.LabelView
import app.ui.views.MessageToast
import app.ui.views.PlayerCardLayout
import app.mainmenu.StoreFragment
import app.ui4.BadgeDialog
import app.ui3.Animations as AnimationsKt
import app.ui5.KeyboardUtils
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChooseFormationCell
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.realm.Player
import java.io.File
import java.io.FileOutputStream
import java.net.URI
import java.util.Collections
import okhttp3.OkHttpClient

/**
 * An owner whose type does not match the branch for `kind` throws ClassCastException. Side-effect
 * branches return Unit, so a result is always produced.
 */
class ViewFactoryInternals(private val owner: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return (owner as SbcGroupsFragment).getRootView().findViewById<RecyclerView>(R.id.recyclerView)
            1 -> return (owner as SbcListFragment).getRootView().findViewById<RecyclerView>(R.id.recyclerView)
            2 -> {
                val label = owner as LabelView
                // The label is scaled and faded over 400 with a `TextViewFinder` built on the same
                // label passed into the animation call.
                AnimationsKt.scaleFade(label, 0.3f, 400, null, TextViewFinder(label, 0), 12)
                return Unit
            }
            4 -> {
                val descriptor = owner as DescriptorImpl
                // Both descriptor kinds are hashed by the same helper, each over its own parameter
                // list.
                return DescriptorUtils.hashCodeOf(descriptor, descriptor.parameters)
            }
            5 -> {
                val descriptor = owner as GeneratedDescriptor
                return DescriptorUtils.hashCodeOf(descriptor, descriptor.parameterDescriptors)
            }
            6 -> {
                (owner as DotdManager).cleanUp()
                return Unit
            }
            // A fresh iterator is created on each invocation.
            7 -> return (owner as Iterable<*>).iterator()
            8 -> return RandomUtils.create((owner as Challenge).data)
            // Returns the owner unchanged, typed as the client.
            9 -> return owner as OkHttpClient
            10 -> {
                // Classpath roots: plain directories and the jar files holding a manifest
                val fileSystem = owner as ClasspathFileSystem
                val classLoader = fileSystem.classLoader
                val base = fileSystem.base
                // `getResources("")` yields the resource root URLs. Non-file URLs map to null and
                // are dropped, and each kept root becomes a pair of `base` and its directory path.
                val dirs = Collections.list(classLoader.getResources("")).mapNotNull { url ->
                    if (url.protocol != "file") {
                        return@mapNotNull null
                    }
                    base to FilePath.of(File(url.toURI()).toString())
                }
                val manifests = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF")).mapNotNull manifest@{ url ->
                    val path = url.toString()
                    // A URL like `jar:file:/x/app.jar!/META-INF/MANIFEST.MF` passes this check.
                    // `substring(4, separator)` then gives `file:/x/app.jar`, which the URI and
                    // File conversions turn into `/x/app.jar`. A URL with no "!" is skipped.
                    if (!path.startsWith("jar:file:")) {
                        return@manifest null
                    }
                    val separator = path.indexOf("!")
                    if (separator == -1) {
                        return@manifest null
                    }
                    val jarPath = FilePath.of(File(URI.create(path.substring(4, separator))).toString())
                    // Each jar is opened as an archive with `EntryFilter(1)` and paired with
                    // `ClasspathFileSystem.rootPath`.
                    ArchiveUtils.open(jarPath, base, EntryFilter(1)) to ClasspathFileSystem.rootPath
                }
                // Jar roots come before directory roots in the returned list.
                return manifests + dirs
            }
            11 -> {
                val context = owner as Context
                val file = FileSystemHelper.dataFile(context, "firebaseSessions/sessionDataStore.data")
                // The sessions data file is passed through `FileValidator.validate` before the
                // path is handed back.
                FileValidator.validate(file)
                return file
            }
            12 -> {
                val linearLayout = owner as FrameLayout
                AnimationsKt.scaleFade(linearLayout, 0.1f, 300, null, ViewAction(linearLayout, 5), 12)
                return Unit
            }
            14 -> {
                val imageView = (owner as CellFinder).view.findViewById<View>(R.id.cell5)
                // The safe cast returns null if `cell5` is missing or is not an `ImageView`.
                return imageView as? ImageView
            }
            15 -> {
                val holder = owner as NationHolder
                val playerBadgeDialog = AppServices.playerBadgeDialog.getValue() as BadgeDialog
                // The nation name is looked up under `"nation_" + nationId`, so id 14 uses
                // `"nation_14"` and the badge key `"nation_badge_14"`. A missing entry throws at
                // `!!`.
                val nameResId = BadgeMap.strings["nation_" + holder.nationId]!!
                val key = nameResId as String
                val string = "nation_badge_" + holder.nationId
                playerBadgeDialog.show(key, string, null)
                return Unit
            }
            16 -> {
                val bind = owner as SpecialBadgeHolder
                return bind.view.findViewById<TextView>(R.id.tvDescription)
            }
            17 -> {
                val bind = owner as CollectionProgressHolder
                return bind.view.findViewById<ProgressRing>(R.id.progressRing)
            }
            18 -> {
                val bind = owner as PlayerAdapterHolder
                return bind.view.findViewById<CardSmall>(R.id.cardSmall)
            }
            19 -> {
                val bind = owner as ChemistryHolder
                return bind.view.findViewById<ImageView>(R.id.playerCard)
            }
            20 -> {
                val bind = owner as ClubViewHolder
                return bind.view.findViewById<ImageView>(R.id.clubImage)
            }
            21 -> {
                val bind = owner as CollectionSummaryViewHolder
                return bind.view.findViewById<TextView>(R.id.label)
            }
            22 -> {
                val bind = owner as LeagueViewHolder
                return bind.view.findViewById<TextView>(R.id.textViewLeagueName)
            }
            23 -> {
                val bind = owner as NationViewHolder
                // The chosen nation becomes the switch-cards filter at the nation position before
                // navigating back.
                AppServices.getSwitchCardsHelper().setFilter(bind.nationId, ViewPositions.nation)
                FragmentNavigator.navigateBack(7, null)
                return Unit
            }
            24 -> {
                val bind = owner as Player
                val editTextQuery = AppServices.mainActivity.getSearchView().getEditText()
                // The keyboard is hidden only when the search view has an edit text.
                if (editTextQuery != null) {
                    KeyboardUtils.hide(editTextQuery)
                }
                when {
                    // Checks run in order. An untradeable card only gets a toast. A locked trading
                    // screen just navigates back with nothing selected. Otherwise the
                    // pending-selection flag is cleared, the card is stored in `tradingCard`
                    // (skipped if that is null), and the app navigates back.
                    !bind.isTradeable() ->
                        MessageToast.show(AppServices.appPreferences, "This card can't be traded.", 0L, 6)
                    AppServices.getTradingFragment().isLocked() ->
                        FragmentNavigator.navigateBack(7, null)
                    else -> {
                        AppServices.getTradingFragment().pendingSelection = false
                        AppServices.getTradingFragment().tradingCard?.set(bind)
                        FragmentNavigator.navigateBack(7, null)
                    }
                }
                return Unit
            }
            25 -> {
                val bind = owner as ChooseFormationCellHolder
                // Resolves ids named `rewardAmount1` to `rewardAmount3` by name and returns their
                // text views in that order.
                return (1..3).map {
                    bind.view.findViewById<TextView>(StringUtils.getResId("rewardAmount$it"))
                }
            }
            26 -> {
                val thisImpl = owner as PurchasableAdapter
                // Resets the reward state and refreshes the rewards list and listener. It records
                // that the coins were received and stores the current launch count, so a launch
                // count of 12 is saved as `launchTimesWhenReceivedInstagramCoins` = 12. It then
                // tracks the event, updates coins, and only after that opens the Instagram link.
                thisImpl.rewardState = 0
                AppServices.rewardedFragment?.rewardsAdapter?.notifyDataSetChanged()
                PurchasableAdapter.listener?.refresh(false)
                PrefsStore.put(true, AppStateKeys.didReceiveInstagramCoins)
                PrefsStore.put(PrefsStore.getInt(6, AppStateKeys.launchTimes), AppStateKeys.launchTimesWhenReceivedInstagramCoins)
                AppState.instagramCoinsReceived = true
                FragmentNavigator.trackEvent("instagram_coins")
                AppServices.updateCoins()
                SocialLinks.openSocialLink(SocialLinks.SocialLink.instagram)
                return Unit
            }
            28 -> {
                val cell = owner as ChooseFormationCell
                return cell.findViewById<TextView>(R.id.textPositionName)
            }
            else -> {
                // Fallback for every `kind` without a branch above, including the unused numbers.
                val view = owner as PlayerCardLayout
                return view.findViewById<ImageView>(R.id.cardSmall)
            }
        }
    }
}
