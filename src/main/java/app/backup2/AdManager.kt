/*
 * Manages the app's AdMob ads and its UMP consent state: a banner view, one interstitial and one
 * rewarded ad at a time, each reloaded after a 10-second delay when loading fails or while ads are
 * paused or disabled. Construction builds the banner and asks UMP for a consent update, but only
 * while the SDK flag is unset; initializeAdMob starts the SDK once. showRewardedAd records the
 * trigger in adType, and onUserEarnedReward reads it back to grant the matching reward, then sets
 * rewardGranted. Consent is judged from both the UMP status and the stored IAB TCF purpose-consent
 * string, and it gates a mode-unavailable dialog.
 */
package app.backup2

import app.squad.InterstitialAdCallback
import app.squad.RewardedAdCallback
import android.util.DisplayMetrics
import android.util.Log
import app.ui3.HandlerUtils
import app.cards.RewardItem2
import app.cards.RewardUtils
import app.draft.AppServices
import app.flow.ConsentFailureListener
import app.sbc.TrackUtils
import app.state.AppState
import app.state.RewardTrigger
import app.state.StorageKey
import app.text.ImageLoader
import app.ui3.ConfirmDialog
import app.ui5.OkioUtil
import app.ui5.PreferenceStore
import app.ui5.dpToPx
import app.ui5.removeFromParent
import app.ui5.setInvisible
import app.ui5.showBanner
import com.jaldavan.madfut.customViews.LevelBarView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.jaldavan.madfut.R
import app.backup2.ConsentUpdateListener
import android.preference.PreferenceManager

/**
 * Implements OnUserEarnedRewardListener so the manager itself can be passed to RewardedAd.show,
 * which routes the reward back to onUserEarnedReward.
 */
class AdManager : OnUserEarnedRewardListener{
    /**
     * Non-null only between a successful load and whatever clears it; isInterstitialLoaded and its
     * alias test just this.
     */
    var interstitialAd:InterstitialAd? = null
    /**
     * Set to null at the start of every loadRewardedAd call, so the rewarded ad counts as not
     * loaded until the new load succeeds.
     */
    var rewardedAd:RewardedAd? = null
    /**
     * Guards loadInterstitial against overlapping requests; it is cleared on every load result and
     * before each delayed retry.
     */
    var isInterstitialLoading = false
    /**
     * Cleared each time showRewardedAd runs and set only at the end of onUserEarnedReward, so it
     * tells whether the last shown ad paid out.
     */
    var rewardGranted = false
    /**
     * Set by showRewardedAd only when an ad is actually present to show.
     */
    var rewardPending = false
    /**
     * While true, a successful rewarded load immediately shows the ad for the stored adType;
     * showRewardedAd clears it.
     */
    var showRewardedAdWhenLoaded = false
    var jsonStorageMigrationStarted = false
    var extraFlag = false
    var errorCount = 0
    /**
     * The trigger of the last showRewardedAd call; both onUserEarnedReward and the deferred show
     * in onAdLoaded use it, so it must be set before the ad is shown.
     */
    var adType = RewardTrigger.none
    var lastMessage = ""
    /** A banner was requested outside the main menu; it is requested only once. */
    var bannerRequested = false

    /**
     * Maps UMP consent status codes to labels for logConsentState only; a code outside 0 to 3 is
     * logged as null.
     */
    val consentStatusNames:Map<Int,String> = mapOf(
        0 to "unknown",
        1 to "notRequired",
        2 to "required",
        3 to "obtained"
    )

    /**
     * Both lateinit fields are assigned only in init when AdMob is not yet initialized; reading
     * them otherwise throws UninitializedPropertyAccessException.
     */
    lateinit var umpParameters:ConsentRequestParameters
    lateinit var umpConsentInformation: ConsentInformation

    companion object{
        /**
         * Intentionally empty, so every ad log message routed here, including the load-failure
         * logs, is dropped.
         */
        fun logAdMessage(msg:String){
            // Ad event messages are not logged.
        }
        fun logAdEvent(msg: String) = logAdMessage(msg)
        fun isConsentGiven(): Boolean = hasAdConsent()
        /**
         * Returns the shared instance held by AppServices rather than creating one.
         */
        fun getInstance(): AdManager = AppServices.adManager

        /**
         * Computes the banner width in dp as pixel width divided by density, truncated; for
         * example 1080 px at density 2.75 gives 392 dp, and the SDK picks an anchored adaptive
         * size for that width in the current orientation.
         */
        fun adaptiveBannerSize():AdSize{
            val display = AppServices.getMainActivity().windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val widthPixels = outMetrics.widthPixels
            val density = outMetrics.density
            val adWidth = (widthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AppServices.getMainActivity(),adWidth)
        }

        @JvmStatic
        fun hasAdConsent():Boolean{
            val adConsent = PreferenceManager.getDefaultSharedPreferences(AppServices.getMainActivity()).getString("IABTCF_PurposeConsents","") ?:""
            return (adConsent.length>=10 && !adConsent.contains("0")) || AppState.level == 0
        }

        /**
         * The second message is used only when the stored flag read under
         * StorageKey.isRewardedInBetaDisabled is true.
         */
        fun getAdLoadErrorMessage():String{
            val rewardedInBetaDisabled = PreferenceStore.getBoolean(6, StorageKey.isRewardedInBetaDisabled)
            return if(!rewardedInBetaDisabled){
                "Couldn't load an ad. Please wait a few seconds and try again."
            } else "Video ads are not available at the moment."
        }
    }

    /**
     * The whole setup runs only while the SDK flag is unset, so the banner and consent objects are
     * created once per process.
     */
    init{
        if(!OkioUtil.adMobInitialized){
            umpParameters = ConsentRequestParameters.Builder().build()
            umpConsentInformation = UserMessagingPlatform.getConsentInformation(AppServices.getMainActivity())
            Log.i("blah","Admob banner created")
            val adView = AdView(AppServices.getMainActivity())
            // The banner is published through AppState.adView so that showRewardedAd and other
            // code can reach it.
            AppState.adView = adView
            adView.adUnitId = AppServices.getMainActivity().resources.getString(R.string.banner_ad_unit_id)
            adView.setAdSize(adaptiveBannerSize())
            adView.setInvisible()
            adView.tag = 0
            val bannerContainer = AppServices.getMainActivity().bannerContainer()
            // Sizes the container to the adaptive banner's height, converted from dp to pixels, so
            // the layout keeps its space while the banner is invisible.
            bannerContainer.layoutParams = bannerContainer.layoutParams.apply {
                height = adaptiveBannerSize().height.dpToPx().toInt()
            }
            // The listener only logs failures, and that log is a no-op.
            adView.adListener = BannerAdListener(this)
            // Runs last, after umpConsentInformation and umpParameters are assigned, because the
            // request reads both.
            requestConsentUpdate()
        }
    }

    /**
     * Idempotent: the shared flag is set before initialization starts, so a repeated call returns
     * at once even while the first initialization is still running.
     */
    fun initializeAdMob(){
        if (OkioUtil.adMobInitialized)return
        OkioUtil.adMobInitialized = true
        Log.i("blah","[UMP] Initializing Admob SDK...")
        val randomIds = listOf("EF89A55CF17639BB969B2857779B1849")
        // The listed device ids receive test ads from the SDK; the request configuration must be
        // set before MobileAds.initialize.
        val requestConfig = RequestConfiguration.Builder().setTestDeviceIds(randomIds).build()
        MobileAds.setRequestConfiguration(requestConfig)
        MobileAds.initialize(AppServices.getMainActivity(),ConsentInitListener(this))
    }

    /**
     * True only when UMP reports status 3 (obtained) while hasAdConsent is false, meaning the form
     * was answered but not every purpose was granted.
     */
    fun canShowAds():Boolean{
        val admobConsentStatus = umpConsentInformation.consentStatus
        return (admobConsentStatus == 3 && !hasAdConsent())
    }

    fun isInterstitialLoaded():Boolean{
        return interstitialAd != null
    }

    fun isRewardedLoaded():Boolean{
        return rewardedAd != null
    }

    /**
     * If no rewarded ad is loaded, this only records adType and clears the flags; nothing is
     * shown, and a pending show-on-load request is dropped.
     */
    fun showRewardedAd(adType:RewardTrigger){
        this.adType = adType
        if(rewardedAd!=null)rewardPending = true
        // When a show was waiting for the ad, the pending couldn't-load timeout of the daily login
        // or melreNexStage view is cancelled so that its error does not fire after the ad appears.
        if(showRewardedAdWhenLoaded){
            if(adType==RewardTrigger.dailyLogin){
                HandlerUtils.cancel(AppServices.dailyLoginView().taskCouldntLoadRewarded)
            }else if(adType==RewardTrigger.melreNexStage){
                HandlerUtils.cancel(AppServices.melreNexStageView.value.taskCouldntLoadRewarded)
            }
        }
        rewardGranted = false
        showRewardedAdWhenLoaded = false
        val adView = AppState.adView
        if(rewardedAd != null && adView!=null){
            // Adjusts the banner only when an ad is about to be shown; the meaning of 3 lies in
            // showBanner.
            adView.showBanner(3)
        }
        rewardedAd?.show(AppServices.getMainActivity(),this)
    }

    /**
     * Loads at most one interstitial at a time. While ads are disabled or paused it retries every
     * 10 seconds, clearing the guard flag first because otherwise the retry would return
     * immediately.
     */
    fun loadInterstitial(){
        if(isInterstitialLoading)return

        isInterstitialLoading = true
        if(AppState.adsDisabled || AppState.adsPaused){
            TrackUtils.postDelayed({ isInterstitialLoading = false; loadInterstitial() }, 10000)
            return
        }

        val request = AdRequest.Builder().build()
        val adUnitId = AppServices.getMainActivity().resources.getString(R.string.interstitial_ad_unit_id)
        InterstitialAd.load(AppServices.getMainActivity(),adUnitId,request,object: InterstitialAdLoadCallback(){
            override fun onAdFailedToLoad(adError: LoadAdError) {
                logAdMessage("[ADMOB] interstitial onAdFailedToLoad $adError")
                isInterstitialLoading = false
                interstitialAd = null
                // The flag is already cleared, so the retry 10 seconds later can start a new load.
                TrackUtils.postDelayed({ loadInterstitial() }, 10000)
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                isInterstitialLoading = false
                interstitialAd = ad
                // The fullscreen callback gets this manager so it can react to the ad's show and
                // dismiss events.
                ad.fullScreenContentCallback = InterstitialAdCallback(this@AdManager)
            }
        })
    }

    fun logConsentState(msg: String) {
        Log.i("blah","\n[UMP] $msg")
        val consentStatus = umpConsentInformation.consentStatus
        Log.i("blah","[UMP] consentStatus: ${consentStatusNames[consentStatus]}")
        Log.i("blah","[UMP] formStatus available: ${umpConsentInformation.isConsentFormAvailable}")
        // gdprApplies is logged as 0 when the key is absent.
        Log.i("blah","[UMP] IABTCF_gdprApplies: ${PreferenceManager.getDefaultSharedPreferences(AppServices.getMainActivity()).getInt("IABTCF_gdprApplies",0)}")
        val adConsent = PreferenceManager.getDefaultSharedPreferences(AppServices.getMainActivity()).getString("IABTCF_PurposeConsents","")
        Log.i("blah","[UMP] IABTCF_PurposeConsents: $adConsent")
    }

    /**
     * Requires the consent field to have been assigned in init.
     */
    fun getConsentInformation():ConsentInformation{
        return umpConsentInformation
    }

    /** Whether the app's sounds were already muted when a full-screen ad silenced them. */
    var mutedBeforeAd = false
    /** The app's sounds stay silent while a full-screen ad shows, and come back as they were. */
    fun pauseMusic() { mutedBeforeAd = AppState.isMuted; AppState.isMuted = true }
    /**
     * Restores the mute state saved by the last pauseMusic; without a prior pauseMusic it restores
     * the initial false, which unmutes.
     */
    fun resumeMusic() { AppState.isMuted = mutedBeforeAd }

    /**
     * Clears the current ad first, then retries every 10 seconds while ads are paused or disabled
     * and after each failed load, so one call keeps trying until an ad loads.
     */
    fun loadRewardedAd(){
        rewardedAd = null
        if(AppState.adsPaused || AppState.adsDisabled) {
            TrackUtils.postDelayed({ loadRewardedAd() }, 10000)
            return
        }
        val adUnitId = AppServices.getMainActivity().resources.getString(R.string.rewarded_ad_unit_id)
        RewardedAd.load(AppServices.getMainActivity(),adUnitId,AdRequest.Builder().build(),object: RewardedAdLoadCallback(){
            override fun onAdFailedToLoad(adError: LoadAdError) {
                logAdMessage("[ADMOB] rewarded onAdFailedToLoad ${adError.code} ${adError.message}")
                TrackUtils.postDelayed({ loadRewardedAd() }, 10000)
            }
            override fun onAdLoaded(ad: RewardedAd) {
                rewardedAd = ad
                // Observers are told first, then the fullscreen callback is attached; a show
                // waiting on this load starts right away with the stored adType.
                AppServices.rewardedAdObserver?.onRewardedAdLoaded()
                rewardedAd?.fullScreenContentCallback = RewardedAdCallback(this@AdManager)
                if(showRewardedAdWhenLoaded)showRewardedAd(adType)
            }
        })
    }

    /**
     * Logs an event named from the lowercased trigger, for example dailyLogin gives
     * "rewarded_finished_dailylogin", then grants the reward that belongs to that trigger.
     */
    override fun onUserEarnedReward(p0: RewardItem) {
        logAdMessage("[ADMOB] rewarded onUserEarnedReward ${p0.type}, $adType")
        val adTypeName = adType.name.lowercase()
        TrackUtils.logEvent("rewarded_finished_$adTypeName")
        when(adType){
            RewardTrigger.dailyLogin -> {
                AppServices.dailyLoginView().spinner.setInvisible()
                AppServices.dailyLoginState().refresh()
                // Applies the rewarded daily reward, stores it in the state's slot for the current
                // streak index, and persists the whole list in stored form.
                RewardUtils.applyRewards(listOf(AppServices.dailyLoginView().rewardRewarded))
                AppServices.dailyLoginState().rewards[AppServices.dailyLoginView().streakIndex] = AppServices.dailyLoginView().rewardRewarded
                PreferenceStore.put(AppServices.dailyLoginState().rewards.map { it?.toStored() }, StorageKey.dailyLoginRewardsSaved)
            }
            RewardTrigger.melreNex -> RewardUtils.applyRewards(AppServices.melreNexView().rewards)
            RewardTrigger.melreNexStage -> {
                AppServices.melreNexStageView.value.spinner.setInvisible()
                AppServices.melreNexStageState().resume()
                LevelBarView.addLtmPoints(AppServices.alertDialog, 6000)
            }
            RewardTrigger.melreNexDoubleRewards -> {
                LevelBarView.addLtmPoints(AppServices.alertDialog, AppServices.melreNexResultView().result.fatalRTGLTMPoints)
                PreferenceStore.increment(AppServices.melreNexResultView().result.melreNexUpgradePoints, StorageKey.melreNexUpgrades)
                AppServices.melreNexResultView().rewardedButton.setInvisible()
                AppServices.melreNexResultView().noThanksButton.setInvisible()
                AppServices.melreNexResultView().exitButton.setInvisible(false)
            }
            RewardTrigger.puzzlesDoubleRewards -> {
                if(!AppState.puzzleRewardsLocked){
                    // Adds the points missing up to 1200; for example a puzzle with 400 points
                    // adds 800. Nothing is granted while puzzle rewards are locked.
                    LevelBarView.addLtmPoints(AppServices.alertDialog, 1200-AppState.currentPuzzle.points.get())
                    val rewards = AppState.currentPuzzle.giftReward
                    if(rewards!=null)RewardUtils.applyRewards(listOf(rewards))
                }
            }
            RewardTrigger.jalveToExtraPoints -> {
                LevelBarView.addLtmPoints(AppServices.alertDialog, 500)

                AppServices.jalveToResultView().rewardedButton.setInvisible()
                AppServices.jalveToResultView().noThanksButton.setInvisible()
                AppServices.jalveToResultView().playAgainButton.setInvisible(false)
            }
            RewardTrigger.jalveToSuperRound -> AppServices.jalveToResultView().removeFromParent()
            RewardTrigger.jalveToExtraLife -> {
                AppServices.jalveToView().extraLifeButton.setInvisible()
                AppServices.jalveToView().noThanksButton.setInvisible()
            }
            RewardTrigger.packOpenerSurprisePack -> {
                val rewardedCard = AppServices.packOpenerView().rewardedPack
                val cardRewards = listOf(RewardItem2(rewardedCard.id, 1))
                RewardUtils.applyRewards(cardRewards)

                val overlay = AppServices.packOpenerView().rewardedPackOverlay
                ImageLoader.setImage("pack_opener_rewarded_pack_saved",overlay)
            }
            RewardTrigger.packOpenerBonusRewarded -> {
                RewardUtils.applyRewards(AppServices.getDailyStore().rewardsRewarded)
                AppServices.getDailyStore().didWatchRewarded = true
            }
            RewardTrigger.ltmMenuFreePoints -> {
                PreferenceStore.put(false, StorageKey.ltmMenuRewardedAvailable)
            }
            RewardTrigger.zenneTecLTMPointsAfterMatch -> {
                LevelBarView.addLtmPoints(AppServices.alertDialog, 3000)
                // The new rank is computed for the same 3000 points just added, and the buttons
                // then differ for friend matches and other matches.
                val newRank = AppServices.zenneTecState().ranking.rankWithPoints(3000)
                AppServices.zenneTecResultView().setNewRank(newRank)

                if(AppServices.matchSession().isFriendMatch){
                    AppServices.zenneTecResultView().rewardedButton.setInvisible()
                    AppServices.zenneTecResultView().playWithArea.setInvisible(false)
                    AppServices.zenneTecResultView().noThanksButton.setInvisible(false)
                    AppServices.zenneTecResultView().updatePlayWithCheckmarks()
                }else{
                    AppServices.zenneTecResultView().rewardedButton.setInvisible()
                    AppServices.zenneTecResultView().playAgainButton.setInvisible(false)
                    AppServices.zenneTecResultView().noThanksButton.setInvisible()
                    AppServices.zenneTecResultView().exitButton.setInvisible(false)
                }
            }
            RewardTrigger.zenneTecLTMPointsDuringMatch -> {
                AppServices.zenneTecMatchView().rewardedCard?.let {
                    it.bottomCard?.let { bottomCard ->
                        ImageLoader.setImage("pack_duos_rewarded_card_saved",bottomCard)
                    }
                }
                AppServices.zenneTecMatchView().rewardedWatched = true
            }
            RewardTrigger.zalbeDorLTMPointsAfterMatch -> {
                LevelBarView.addLtmPoints(AppServices.alertDialog, 5000)
                // Same flow as the zenneTec case, but with 5000 points.
                val newRank = AppServices.zalbeDorState().ranking.rankWithPoints(5000)
                AppServices.zalbeDorResultView().setNewRank(newRank)

                if(AppServices.matchSession().isFriendMatch){
                    AppServices.zalbeDorResultView().rewardedButton.setInvisible()
                    AppServices.zalbeDorResultView().playWithArea.setInvisible(false)
                    AppServices.zalbeDorResultView().noThanksButton.setInvisible(false)
                    AppServices.zalbeDorResultView().updatePlayWithCheckmark()
                }else{
                    AppServices.zalbeDorResultView().rewardedButton.setInvisible()
                    AppServices.zalbeDorResultView().playAgainButton.setInvisible(false)
                    AppServices.zalbeDorResultView().noThanksButton.setInvisible()
                    AppServices.zalbeDorResultView().exitButton.setInvisible(false)
                }
            }
            RewardTrigger.zalbeDorLTMPointsDuringMatch -> AppServices.zalbeDorMatchView().rewardedWatched = true
            RewardTrigger.teldeRixExtraLTMPointsAfterMatch -> {
                AppServices.teldeRixResultView.value.rewardedButton.setInvisible()
                LevelBarView.addLtmPoints(AppServices.alertDialog, 500)
            }
            RewardTrigger.draftPuzzlesBonusRewarded -> {
                RewardUtils.applyRewards(AppServices.getDailyStore().rewardsRewarded)
                AppServices.getDailyStore().didWatchRewarded = true
            }
            RewardTrigger.draftBonusRewarded -> {
                RewardUtils.applyRewards(AppServices.getDailyStore().rewardsRewarded)
                AppServices.getDailyStore().didWatchRewarded = true
            }
            else -> Unit
        }
        // Set for every trigger, including those the when block ignores, once the reward has been
        // handled.
        rewardGranted = true
    }

    /**
     * Once the consent information updates, the form is loaded and shown only if UMP requires it;
     * a failure goes to ConsentFailureListener instead.
     */
    fun requestConsentUpdate(){
        Log.i("blah","[UMP] Requesting consent update...")
        umpConsentInformation.requestConsentInfoUpdate(AppServices.getMainActivity(), umpParameters, {
            // Once the consent information is up to date, the form is shown if it is required.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(AppServices.getMainActivity(), ConsentUpdateListener(this))
        }, ConsentFailureListener(this,3))
    }

    /**
     * Shows the dialog and returns true only when canShowAds holds, the level is at least 4, and
     * the stored days-without-consent count reaches requiredDays; for example a stored 5 with
     * requiredDays 3 shows it. OK opens the UMP privacy options form.
     */
    fun showModeUnavailableDialog(requiredDays:Int):Boolean{
        if(canShowAds() && AppServices.alertDialog.levelValue>=4){
            if(PreferenceStore.getInt(StorageKey.daysWithNoConsent, null, 6) >= requiredDays){
                ConfirmDialog.showDialog(AppServices.dialogHost(), "MODE UNAVAILABLE",
                    "Please review your privacy settings by clicking OK below and consider giving Kickvale your consent, if you want to use this mode. You can revoke your consent at any time.",
                    "OK!", 2, "CLOSE", null, null, 0, { UserMessagingPlatform.showPrivacyOptionsForm(AppServices.getMainActivity(), ConsentFormListener(this, false)) }, 928)
                return true
            }
        }
        return false
    }

    // ---- the names other callers use for the functions above ----

    fun isRewardedReady(): Boolean = isRewardedLoaded()
    /** True when the mode-unavailable dialog shows instead (the form the draft leagues button checks). */
    fun isEnabled(requiredDays: Int): Boolean = showModeUnavailableDialog(requiredDays)
    /** The main menu's feature gate (AppServices.featureGate): locked while the dialog shows instead. */
    fun isLocked(requiredDays: Int): Boolean = showModeUnavailableDialog(requiredDays)
    /**
     * Each alias below forwards unchanged; isReady, isLoaded and isAvailable all test only whether
     * a rewarded ad is loaded.
     */
    fun isInterstitialReady(): Boolean = isInterstitialLoaded()

    fun showRewarded(adType: RewardTrigger) = showRewardedAd(adType)

    fun initializeAds() = initializeAdMob()
    fun loadRewarded() = loadRewardedAd()
    fun logConsentStatus(msg: String) = logConsentState(msg)
    fun isReady(): Boolean = isRewardedLoaded()
    fun isLoaded(): Boolean = isRewardedLoaded()
    fun isAvailable(): Boolean = isRewardedLoaded()
    fun trigger(adType: RewardTrigger) = showRewardedAd(adType)
    fun show(adType: RewardTrigger) = showRewardedAd(adType)
    fun showAd(adType: RewardTrigger) = showRewardedAd(adType)

    /** Set while a rewarded ad waits to be shown as soon as it has loaded. */
    var rewardedShowPending: Boolean
        get() = showRewardedAdWhenLoaded
        set(value) { showRewardedAdWhenLoaded = value }

    /** Set while a rewarded button waits for its ad (its spinner shows); cleared when it gives up. */
    var isLoading: Boolean
        get() = showRewardedAdWhenLoaded
        set(value) { showRewardedAdWhenLoaded = value }

    /** Set when the consent information could not be updated. */
    var consentUpdateFailed = false

    /**
     * The JVM name avoids a clash with the getter generated for the public umpConsentInformation
     * property, which has the same signature.
     */
    @JvmName("umpConsentInformationOf") fun getUmpConsentInformation(): ConsentInformation = umpConsentInformation

    /** Set while a full-screen ad (interstitial or rewarded) is on screen; the callbacks raise and clear it. */
    var isAdShowing = false
}
