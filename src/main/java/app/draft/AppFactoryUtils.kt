@file:JvmName("AppFactoryUtils")

package app.draft

import app.backup2.AdManager
import app.draft2.DraftFragment
import app.ui3.ConfirmDialog
import app.ui4.OnlineLoadingDialog
import com.jaldavan.madfut.MainActivity

/** The app's services as the Java dispatchers of app/draft read them (static forms of AppServices). */
fun getMainActivity(): MainActivity = AppServices.mainActivity

fun getAdManager(): AdManager = AppServices.adManager

fun getDialogHost(): ConfirmDialog = AppServices.dialogHost

fun getDraftFragment(): DraftFragment = AppServices.draftFragment

fun getLoadingScreen(): OnlineLoadingDialog = AppServices.loadingScreen

fun getZenneTecController() = AppServices.zenneTecController

/** The online matchmaker, which starts the invite a duos menu accepts (as DraftDispatcher 7 reads it). */
fun getInviteManager() = AppServices.onlineMatchmakerHelper

/** The Draft Duos rewards view (the one AppServices builds), as the duos actions refresh it. */
@JvmField val duosRewardsView: Lazy<app.ui4.ZalbeDorRewardsView> = lazy { AppServices.zalbeDorResultView }
