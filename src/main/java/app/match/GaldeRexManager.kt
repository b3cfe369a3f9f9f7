/*
 * Keeps the draft cups of the current level: the regular cups, a set of daily cups that rotate by
 * day count, the cups already won, and the opponent squads a cup is played against. Cups live in
 * two maps keyed by AppState.level. ensureCupsLoaded fills both maps together from stored JSON, or
 * from built-in defaults when nothing is stored, and saveCups writes them back. A cup run starts
 * with fetchRandomSquads, which stores a callback and queries Firestore; QueryPageListener later
 * hands the documents to populateSquads. That method fills any gaps with generated bot teams,
 * builds the fixtures or first knockout round, saves, and then runs the stored callback. mergeCups
 * folds the pendingCups list into the stored cups and updates the menus, but only on the latest
 * level.
 */
package app.match

import android.util.Log
import app.squad.SectionViewController
import app.backup2.ResetTimes
import app.cards.CardQuery
import app.cards.RewardItem2
import app.content.GaldeRex
import app.challenge.ObjectivesManager
import app.core.players.collectPlayerNames
import app.core.players.playerFromMap
import app.draft.AppServices
import app.market.FragmentNavigator
import app.market.PriorityComparator
import app.market.TieBreakComparator2
import app.sbc.SbcCondition
import app.sorting.sortCups
import app.state.AppState
import app.state.CompetitionType
import app.state.StorageKey
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.fadeInLoading
import app.ui5.fadeInLoadingDefault
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.Query
import app.typeref.TypeToken
import app.squad.PlayerCache
import com.jaldavan.madfut.realm.Player
import kotlin.jvm.internal.Ref
import kotlin.math.absoluteValue

/**
 * Holds per-level cup lists, the bot name and badge pools, and the squad-building and cup-merging
 * steps. Every read of cups, dailyCups or completedCups keys on AppState.level at the time of the
 * call, so changing the level switches which lists these members see.
 */
class GaldeRexManager {

    var selectedIndex: Int = 0
    /**
     * Regular cups per level. ensureCupsLoaded fills the current level's entry, reload drops it,
     * and the cups getter reads it.
     */
    val cupsByAccount = hashMapOf<Int, ArrayList<GaldeRex>>()
    /**
     * Daily cups per level. The entry is filled in the same ensureCupsLoaded pass as
     * cupsByAccount, so the two entries for a level are loaded together.
     */
    val dailyCupsByAccount = hashMapOf<Int, ArrayList<GaldeRex>>()
    /**
     * mergeCups persists this under draftCupsUpdateNumber, and squadsCollection reads that stored
     * value back to pick the Firestore document that squads are queried from.
     */
    var updateNumber: Int = 0

    var seenIds = hashSetOf<Int>()
    /**
     * Keys take the form "<level>_<cupId>"; for example, level 3 with cup 1001 gives "3_1001".
     * populateSquads sets a key to true when a champion cup is restarted on a level that is not
     * the latest, and then persists the whole map.
     */
    var completedCups: HashMap<String, Boolean> = hashMapOf()

    /**
     * mergeCups resets this to false once a merge has run on the latest level.
     */
    var syncPending = false

    /**
     * Input to mergeCups, which sorts this list, keeps one entry per cupId, and merges those
     * entries into cups.
     */
    val pendingCups = arrayListOf<GaldeRex>()
    /**
     * Set by fetchRandomSquads and invoked as the last step of populateSquads, after the teams,
     * rounds and saved cups are in place.
     */
    var onSquadsReady: () -> Unit = {}

    /**
     * Assigned once in init with 37 values. populateSquads shuffles it in place before it picks
     * bot badges and again before it replaces default badges, so its order changes with every
     * squad build.
     */
    val badgeNumbers: ArrayList<Int>
    /** The nation ids the bots' squads and the random badges are drawn from (the badge numbers are nation ids). */
    val nationIds: List<Int> get() = badgeNumbers
    /**
     * Returns the same list object as nationIds and badgeNumbers, so the in-place shuffles in
     * populateSquads also reorder what this returns.
     */
    val nations: List<Int> get() = badgeNumbers
    /**
     * Assigned once in init with 617 names. populateSquads shuffles it and gives bot i the name at
     * index i, so at most one cup's worth of bots takes names from the front of the list.
     */
    val nicknames: ArrayList<String>

    /**
     * Before ensureCupsLoaded has filled the current level's entry, this getter returns a fresh
     * empty list that is not stored in cupsByAccount.
     */
    val cups: ArrayList<GaldeRex>
        get() = cupsByAccount[AppState.level] ?: arrayListOf()

    /**
     * Indexes the daily list by the whole-day count modulo 7. For example, day 10 picks index 3.
     * The list needs at least seven entries, which the defaults in ensureCupsLoaded provide.
     */
    val todaysDailyCup: GaldeRex
        get() = dailyCups.elementAt(daysSinceStart() % 7)

    /**
     * The setter replaces the current level's daily list in the map. The getter falls back to an
     * unstored empty list, in the same way as cups.
     */
    var dailyCups: ArrayList<GaldeRex>
        get() = dailyCupsByAccount[AppState.level] ?: arrayListOf()
        set(value) { dailyCupsByAccount[AppState.level] = value }

    // The names the update, backup and menu code read these by.
    val cupsByLevel: HashMap<Int, ArrayList<GaldeRex>> get() = dailyCupsByAccount
    fun dailyCup(): GaldeRex = todaysDailyCup
    fun loadCups() = ensureCupsLoaded()
    /**
     * Both save and flush write the regular and daily lists of the current level through saveCups.
     * Unlike the companion's save, neither one checks for a day change.
     */
    fun save() = saveCups()
    fun flush() = saveCups()
    /** Loads the stored cups of the current level, then runs onLoaded (the draft cups menu's refresh). */
    fun load(onLoaded: () -> Any?) {
        // If the level's cups are already cached, this call leaves the maps as they are, so
        // onLoaded sees the in-memory lists and not a fresh read.
        ensureCupsLoaded()
        onLoaded()
    }
    /** Reads the current level's cups again from storage. */
    fun reload() {
        // Both entries are removed, because ensureCupsLoaded only reloads when the regular-cups
        // entry is null, and it reloads the daily list in the same step.
        cupsByAccount.remove(AppState.level)
        dailyCupsByAccount.remove(AppState.level)
        ensureCupsLoaded()
    }

    /**
     * The order matters. The cups are loaded first, the won-without-reward map is read next, and
     * the day id is updated last. badgeNumbers and nicknames are assigned after these calls, and
     * none of the three calls reads them.
     */
    init {
        ensureCupsLoaded()
        // If the stored string does not parse to a HashMap of String to Boolean, the safe cast
        // yields null and completedCups starts empty.
        completedCups = AppState.gson
            .fromJson<Any>(PreferenceStore.getString2(StorageKey.gensDraftCupsWithoutRewards, AppState.level), BooleanMapType().type) as? HashMap<String, Boolean>
            ?: hashMapOf()
        // Records the current whole-day count under dailyGaldeRexDayId if it differs from the
        // stored value.
        checkDayChange()

        // Each cast is of an Int literal to Int and so always succeeds; the fallback to 0 is never
        // taken, and each item holds its literal.
        val item0 = 52 as? Int ?: 0
        val item1 = 54 as? Int ?: 0
        val item2 = 14 as? Int ?: 0
        val item3 = 18 as? Int ?: 0
        val item4 = 21 as? Int ?: 0
        val item5 = 27 as? Int ?: 0
        val item6 = 34 as? Int ?: 0
        val item7 = 38 as? Int ?: 0
        val item8 = 45 as? Int ?: 0
        val item9 = 7 as? Int ?: 0
        val item10 = 97 as? Int ?: 0
        val item11 = 4 as? Int ?: 0
        val item12 = 103 as? Int ?: 0
        val item13 = 56 as? Int ?: 0
        val item14 = 10 as? Int ?: 0
        val item15 = 12 as? Int ?: 0
        val item16 = 13 as? Int ?: 0
        val item17 = 108 as? Int ?: 0
        val item18 = 163 as? Int ?: 0
        val item19 = 167 as? Int ?: 0
        val item20 = 83 as? Int ?: 0
        val item21 = 129 as? Int ?: 0
        val item22 = 133 as? Int ?: 0
        val item23 = 36 as? Int ?: 0
        val item24 = 37 as? Int ?: 0
        val item25 = 25 as? Int ?: 0
        val item26 = 39 as? Int ?: 0
        val item27 = 42 as? Int ?: 0
        val item28 = 136 as? Int ?: 0
        val item29 = 51 as? Int ?: 0
        val item30 = 46 as? Int ?: 0
        val item31 = 47 as? Int ?: 0
        val item32 = 48 as? Int ?: 0
        val item33 = 49 as? Int ?: 0
        val item34 = 95 as? Int ?: 0
        val item35 = 60 as? Int ?: 0
        val item36 = 50 as? Int ?: 0
        // These 37 numbers, in this order, become the badge pool. populateSquads builds badge
        // names of the form "nation_badge_<number>" from them.
        badgeNumbers = arrayListOf(item0, item1, item2, item3, item4, item5, item6, item7, item8, item9, item10, item11, item12, item13, item14, item15, item16, item17, item18, item19, item20, item21, item22, item23, item24, item25, item26, item27, item28, item29, item30, item31, item32, item33, item34, item35, item36)

        // Each cast of a String literal to String always succeeds, so every item holds its literal
        // name.
        val item3701 = "Player001" as? String ?: ""
        val item3702 = "Player002" as? String ?: ""
        val item3703 = "Player003" as? String ?: ""
        val item3704 = "Player004" as? String ?: ""
        val item3705 = "Player005" as? String ?: ""
        val item3706 = "Player006" as? String ?: ""
        val item3707 = "Player007" as? String ?: ""
        val item3708 = "Player008" as? String ?: ""
        val item3709 = "Player009" as? String ?: ""
        val item3710 = "Player010" as? String ?: ""
        val item3711 = "Player011" as? String ?: ""
        val item3712 = "Player012" as? String ?: ""
        val item3713 = "Player013" as? String ?: ""
        val item3714 = "Player014" as? String ?: ""
        val item3715 = "Player015" as? String ?: ""
        val item3716 = "Player016" as? String ?: ""
        val item3717 = "Player017" as? String ?: ""
        val item3718 = "Player018" as? String ?: ""
        val item3719 = "Player019" as? String ?: ""
        val item3720 = "Player020" as? String ?: ""
        val item3721 = "Player021" as? String ?: ""
        val item3722 = "Player022" as? String ?: ""
        val item3723 = "Player023" as? String ?: ""
        val item3724 = "Player024" as? String ?: ""
        val item3725 = "Player025" as? String ?: ""
        val item3726 = "Player026" as? String ?: ""
        val item3727 = "Player027" as? String ?: ""
        val item3728 = "Player028" as? String ?: ""
        val item3729 = "Player029" as? String ?: ""
        val item3730 = "Player030" as? String ?: ""
        val item3731 = "Player031" as? String ?: ""
        val item3732 = "Player032" as? String ?: ""
        val item3733 = "Player033" as? String ?: ""
        val item3734 = "Player034" as? String ?: ""
        val item3735 = "Player035" as? String ?: ""
        val item3736 = "Player036" as? String ?: ""
        val item3737 = "Player037" as? String ?: ""
        val item3738 = "Player038" as? String ?: ""
        val item3739 = "Player039" as? String ?: ""
        val item3740 = "Player040" as? String ?: ""
        val item3741 = "Player041" as? String ?: ""
        val item3742 = "Player042" as? String ?: ""
        val item3743 = "Player043" as? String ?: ""
        val item3744 = "Player044" as? String ?: ""
        val item3745 = "Player045" as? String ?: ""
        val item3746 = "Player046" as? String ?: ""
        val item3747 = "Player047" as? String ?: ""
        val item3748 = "Player048" as? String ?: ""
        val item3749 = "Player049" as? String ?: ""
        val item3750 = "Player050" as? String ?: ""
        val item3751 = "Player051" as? String ?: ""
        val item3752 = "Player052" as? String ?: ""
        val item3753 = "Player053" as? String ?: ""
        val item3754 = "Player054" as? String ?: ""
        val item3755 = "Player055" as? String ?: ""
        val item3756 = "Player056" as? String ?: ""
        val item3757 = "Player057" as? String ?: ""
        val item3758 = "Player058" as? String ?: ""
        val item3759 = "Player059" as? String ?: ""
        val item3760 = "Player060" as? String ?: ""
        val item3761 = "Player061" as? String ?: ""
        val item3762 = "Player062" as? String ?: ""
        val item3763 = "Player063" as? String ?: ""
        val item3764 = "Player064" as? String ?: ""
        val item3765 = "Player065" as? String ?: ""
        val item3766 = "Player066" as? String ?: ""
        val item3767 = "Player067" as? String ?: ""
        val item3768 = "Player068" as? String ?: ""
        val item3769 = "Player069" as? String ?: ""
        val item3770 = "Player070" as? String ?: ""
        val item3771 = "Player071" as? String ?: ""
        val item3772 = "Player072" as? String ?: ""
        val item3773 = "Player073" as? String ?: ""
        val item3774 = "Player074" as? String ?: ""
        val item3775 = "Player075" as? String ?: ""
        val item3776 = "Player076" as? String ?: ""
        val item3777 = "Player077" as? String ?: ""
        val item3778 = "Player078" as? String ?: ""
        val item3779 = "Player079" as? String ?: ""
        val item3780 = "Player080" as? String ?: ""
        val item3781 = "Player081" as? String ?: ""
        val item3782 = "Player082" as? String ?: ""
        val item3783 = "Player083" as? String ?: ""
        val item3784 = "Player084" as? String ?: ""
        val item3785 = "Player085" as? String ?: ""
        val item3786 = "Player086" as? String ?: ""
        val item3787 = "Player087" as? String ?: ""
        val item3788 = "Player088" as? String ?: ""
        val item3789 = "Player089" as? String ?: ""
        val item3790 = "Player090" as? String ?: ""
        val item3791 = "Player091" as? String ?: ""
        val item3792 = "Player092" as? String ?: ""
        val item3793 = "Player093" as? String ?: ""
        val item3794 = "Player094" as? String ?: ""
        val item3795 = "Player095" as? String ?: ""
        val item3796 = "Player096" as? String ?: ""
        val item3797 = "Player097" as? String ?: ""
        val item3798 = "Player098" as? String ?: ""
        val item3799 = "Player099" as? String ?: ""
        val item3800 = "Player100" as? String ?: ""
        val item3801 = "Player101" as? String ?: ""
        val item3802 = "Player102" as? String ?: ""
        val item3803 = "Player103" as? String ?: ""
        val item3804 = "Player104" as? String ?: ""
        val item3805 = "Player105" as? String ?: ""
        val item3806 = "Player106" as? String ?: ""
        val item3807 = "Player107" as? String ?: ""
        val item3808 = "Player108" as? String ?: ""
        val item3809 = "Player109" as? String ?: ""
        val item3810 = "Player110" as? String ?: ""
        val item3811 = "Player111" as? String ?: ""
        val item3812 = "Player112" as? String ?: ""
        val item3813 = "Player113" as? String ?: ""
        val item3814 = "Player114" as? String ?: ""
        val item3815 = "Player115" as? String ?: ""
        val item3816 = "Player116" as? String ?: ""
        val item3817 = "Player117" as? String ?: ""
        val item3818 = "Player118" as? String ?: ""
        val item3819 = "Player119" as? String ?: ""
        val item3820 = "Player120" as? String ?: ""
        val item3821 = "Player121" as? String ?: ""
        val item3822 = "Player122" as? String ?: ""
        val item3823 = "Player123" as? String ?: ""
        val item3824 = "Player124" as? String ?: ""
        val item3825 = "Player125" as? String ?: ""
        val item3826 = "Player126" as? String ?: ""
        val item3827 = "Player127" as? String ?: ""
        val item3828 = "Player128" as? String ?: ""
        val item3829 = "Player129" as? String ?: ""
        val item3830 = "Player130" as? String ?: ""
        val item3831 = "Player131" as? String ?: ""
        val item3832 = "Player132" as? String ?: ""
        val item3833 = "Player133" as? String ?: ""
        val item3834 = "Player134" as? String ?: ""
        val item3835 = "Player135" as? String ?: ""
        val item3836 = "Player136" as? String ?: ""
        val item3837 = "Player137" as? String ?: ""
        val item3838 = "Player138" as? String ?: ""
        val item3839 = "Player139" as? String ?: ""
        val item3840 = "Player140" as? String ?: ""
        val item3841 = "Player141" as? String ?: ""
        val item3842 = "Player142" as? String ?: ""
        val item3843 = "Player143" as? String ?: ""
        val item3844 = "Player144" as? String ?: ""
        val item3845 = "Player145" as? String ?: ""
        val item3846 = "Player146" as? String ?: ""
        val item3847 = "Player147" as? String ?: ""
        val item3848 = "Player148" as? String ?: ""
        val item3849 = "Player149" as? String ?: ""
        val item3850 = "Player150" as? String ?: ""
        val item3851 = "Player151" as? String ?: ""
        val item3852 = "Player152" as? String ?: ""
        val item3853 = "Player153" as? String ?: ""
        val item3854 = "Player154" as? String ?: ""
        val item3855 = "Player155" as? String ?: ""
        val item3856 = "Player156" as? String ?: ""
        val item3857 = "Player157" as? String ?: ""
        val item3858 = "Player158" as? String ?: ""
        val item3859 = "Player159" as? String ?: ""
        val item3860 = "Player160" as? String ?: ""
        val item3861 = "Player161" as? String ?: ""
        val item3862 = "Player162" as? String ?: ""
        val item3863 = "Player163" as? String ?: ""
        val item3864 = "Player164" as? String ?: ""
        val item3865 = "Player165" as? String ?: ""
        val item3866 = "Player166" as? String ?: ""
        val item3867 = "Player167" as? String ?: ""
        val item3868 = "Player168" as? String ?: ""
        val item3869 = "Player169" as? String ?: ""
        val item3870 = "Player170" as? String ?: ""
        val item3871 = "Player171" as? String ?: ""
        val item3872 = "Player172" as? String ?: ""
        val item3873 = "Player173" as? String ?: ""
        val item3874 = "Player174" as? String ?: ""
        val item3875 = "Player175" as? String ?: ""
        val item3876 = "Player176" as? String ?: ""
        val item3877 = "Player177" as? String ?: ""
        val item3878 = "Player178" as? String ?: ""
        val item3879 = "Player179" as? String ?: ""
        val item3880 = "Player180" as? String ?: ""
        val item3881 = "Player181" as? String ?: ""
        val item3882 = "Player182" as? String ?: ""
        val item3883 = "Player183" as? String ?: ""
        val item3884 = "Player184" as? String ?: ""
        val item3885 = "Player185" as? String ?: ""
        val item3886 = "Player186" as? String ?: ""
        val item3887 = "Player187" as? String ?: ""
        val item3888 = "Player188" as? String ?: ""
        val item3889 = "Player189" as? String ?: ""
        val item3890 = "Player190" as? String ?: ""
        val item3891 = "Player191" as? String ?: ""
        val item3892 = "Player192" as? String ?: ""
        val item3893 = "Player193" as? String ?: ""
        val item3894 = "Player194" as? String ?: ""
        val item3895 = "Player195" as? String ?: ""
        val item3896 = "Player196" as? String ?: ""
        val item3897 = "Player197" as? String ?: ""
        val item3898 = "Player198" as? String ?: ""
        val item3899 = "Player199" as? String ?: ""
        val item3900 = "Player200" as? String ?: ""
        val item3901 = "Player201" as? String ?: ""
        val item3902 = "Player202" as? String ?: ""
        val item3903 = "Player203" as? String ?: ""
        val item3904 = "Player204" as? String ?: ""
        val item3905 = "Player205" as? String ?: ""
        val item3906 = "Player206" as? String ?: ""
        val item3907 = "Player207" as? String ?: ""
        val item3908 = "Player208" as? String ?: ""
        val item3909 = "Player209" as? String ?: ""
        val item3910 = "Player210" as? String ?: ""
        val item3911 = "Player211" as? String ?: ""
        val item3912 = "Player212" as? String ?: ""
        val item3913 = "Player213" as? String ?: ""
        val item3914 = "Player214" as? String ?: ""
        val item3915 = "Player215" as? String ?: ""
        val item3916 = "Player216" as? String ?: ""
        val item3917 = "Player217" as? String ?: ""
        val item3918 = "Player218" as? String ?: ""
        val item3919 = "Player219" as? String ?: ""
        val item3920 = "Player220" as? String ?: ""
        val item3921 = "Player221" as? String ?: ""
        val item3922 = "Player222" as? String ?: ""
        val item3923 = "Player223" as? String ?: ""
        val item3924 = "Player224" as? String ?: ""
        val item3925 = "Player225" as? String ?: ""
        val item3926 = "Player226" as? String ?: ""
        val item3927 = "Player227" as? String ?: ""
        val item3928 = "Player228" as? String ?: ""
        val item3929 = "Player229" as? String ?: ""
        val item3930 = "Player230" as? String ?: ""
        val item3931 = "Player231" as? String ?: ""
        val item3932 = "Player232" as? String ?: ""
        val item3933 = "Player233" as? String ?: ""
        val item3934 = "Player234" as? String ?: ""
        val item3935 = "Player235" as? String ?: ""
        val item3936 = "Player236" as? String ?: ""
        val item3937 = "Player237" as? String ?: ""
        val item3938 = "Player238" as? String ?: ""
        val item3939 = "Player239" as? String ?: ""
        val item3940 = "Player240" as? String ?: ""
        val item3941 = "Player241" as? String ?: ""
        val item3942 = "Player242" as? String ?: ""
        val item3943 = "Player243" as? String ?: ""
        val item3944 = "Player244" as? String ?: ""
        val item3945 = "Player245" as? String ?: ""
        val item3946 = "Player246" as? String ?: ""
        val item3947 = "Player247" as? String ?: ""
        val item3948 = "Player248" as? String ?: ""
        val item3949 = "Player249" as? String ?: ""
        val item3950 = "Player250" as? String ?: ""
        val item3951 = "Player251" as? String ?: ""
        val item3952 = "Player252" as? String ?: ""
        val item3953 = "Player253" as? String ?: ""
        val item3954 = "Player254" as? String ?: ""
        val item3955 = "Player255" as? String ?: ""
        val item3956 = "Player256" as? String ?: ""
        val item3957 = "Player257" as? String ?: ""
        val item3958 = "Player258" as? String ?: ""
        val item3959 = "Player259" as? String ?: ""
        val item3960 = "Player260" as? String ?: ""
        val item3961 = "Player261" as? String ?: ""
        val item3962 = "Player262" as? String ?: ""
        val item3963 = "Player263" as? String ?: ""
        val item3964 = "Player264" as? String ?: ""
        val item3965 = "Player265" as? String ?: ""
        val item3966 = "Player266" as? String ?: ""
        val item3967 = "Player267" as? String ?: ""
        val item3968 = "Player268" as? String ?: ""
        val item3969 = "Player269" as? String ?: ""
        val item3970 = "Player270" as? String ?: ""
        val item3971 = "Player271" as? String ?: ""
        val item3972 = "Player272" as? String ?: ""
        val item3973 = "Player273" as? String ?: ""
        val item3974 = "Player274" as? String ?: ""
        val item3975 = "Player275" as? String ?: ""
        val item3976 = "Player276" as? String ?: ""
        val item3977 = "Player277" as? String ?: ""
        val item3978 = "Player278" as? String ?: ""
        val item3979 = "Player279" as? String ?: ""
        val item3980 = "Player280" as? String ?: ""
        val item3981 = "Player281" as? String ?: ""
        val item3982 = "Player282" as? String ?: ""
        val item3983 = "Player283" as? String ?: ""
        val item3984 = "Player284" as? String ?: ""
        val item3985 = "Player285" as? String ?: ""
        val item3986 = "Player286" as? String ?: ""
        val item3987 = "Player287" as? String ?: ""
        val item3988 = "Player288" as? String ?: ""
        val item3989 = "Player289" as? String ?: ""
        val item3990 = "Player290" as? String ?: ""
        val item3991 = "Player291" as? String ?: ""
        val item3992 = "Player292" as? String ?: ""
        val item3993 = "Player293" as? String ?: ""
        val item3994 = "Player294" as? String ?: ""
        val item3995 = "Player295" as? String ?: ""
        val item3996 = "Player296" as? String ?: ""
        val item3997 = "Player297" as? String ?: ""
        val item3998 = "Player298" as? String ?: ""
        val item3999 = "Player299" as? String ?: ""
        val item4000 = "Player300" as? String ?: ""
        val item4001 = "Player301" as? String ?: ""
        val item4002 = "Player302" as? String ?: ""
        val item4003 = "Player303" as? String ?: ""
        val item4004 = "Player304" as? String ?: ""
        val item4005 = "Player305" as? String ?: ""
        val item4006 = "Player306" as? String ?: ""
        val item4007 = "Player307" as? String ?: ""
        val item4008 = "Player308" as? String ?: ""
        val item4009 = "Player309" as? String ?: ""
        val item4010 = "Player310" as? String ?: ""
        val item4011 = "Player311" as? String ?: ""
        val item4012 = "Player312" as? String ?: ""
        val item4013 = "Player313" as? String ?: ""
        val item4014 = "Player314" as? String ?: ""
        val item4015 = "Player315" as? String ?: ""
        val item4016 = "Player316" as? String ?: ""
        val item4017 = "Player317" as? String ?: ""
        val item4018 = "Player318" as? String ?: ""
        val item4019 = "Player319" as? String ?: ""
        val item4020 = "Player320" as? String ?: ""
        val item4021 = "Player321" as? String ?: ""
        val item4022 = "Player322" as? String ?: ""
        val item4023 = "Player323" as? String ?: ""
        val item4024 = "Player324" as? String ?: ""
        val item4025 = "Player325" as? String ?: ""
        val item4026 = "Player326" as? String ?: ""
        val item4027 = "Player327" as? String ?: ""
        val item4028 = "Player328" as? String ?: ""
        val item4029 = "Player329" as? String ?: ""
        val item4030 = "Player330" as? String ?: ""
        val item4031 = "Player331" as? String ?: ""
        val item4032 = "Player332" as? String ?: ""
        val item4033 = "Player333" as? String ?: ""
        val item4034 = "Player334" as? String ?: ""
        val item4035 = "Player335" as? String ?: ""
        val item4036 = "Player336" as? String ?: ""
        val item4037 = "Player337" as? String ?: ""
        val item4038 = "Player338" as? String ?: ""
        val item4039 = "Player339" as? String ?: ""
        val item4040 = "Player340" as? String ?: ""
        val item4041 = "Player341" as? String ?: ""
        val item4042 = "Player342" as? String ?: ""
        val item4043 = "Player343" as? String ?: ""
        val item4044 = "Player344" as? String ?: ""
        val item4045 = "Player345" as? String ?: ""
        val item4046 = "Player346" as? String ?: ""
        val item4047 = "Player347" as? String ?: ""
        val item4048 = "Player348" as? String ?: ""
        val item4049 = "Player349" as? String ?: ""
        val item4050 = "Player350" as? String ?: ""
        val item4051 = "Player351" as? String ?: ""
        val item4052 = "Player352" as? String ?: ""
        val item4053 = "Player353" as? String ?: ""
        val item4054 = "Player354" as? String ?: ""
        val item4055 = "Player355" as? String ?: ""
        val item4056 = "Player356" as? String ?: ""
        val item4057 = "Player357" as? String ?: ""
        val item4058 = "Player358" as? String ?: ""
        val item4059 = "Player359" as? String ?: ""
        val item4060 = "Player360" as? String ?: ""
        val item4061 = "Player361" as? String ?: ""
        val item4062 = "Player362" as? String ?: ""
        val item4063 = "Player363" as? String ?: ""
        val item4064 = "Player364" as? String ?: ""
        val item4065 = "Player365" as? String ?: ""
        val item4066 = "Player366" as? String ?: ""
        val item4067 = "Player367" as? String ?: ""
        val item4068 = "Player368" as? String ?: ""
        val item4069 = "Player369" as? String ?: ""
        val item4070 = "Player370" as? String ?: ""
        val item4071 = "Player371" as? String ?: ""
        val item4072 = "Player372" as? String ?: ""
        val item4073 = "Player373" as? String ?: ""
        val item4074 = "Player374" as? String ?: ""
        val item4075 = "Player375" as? String ?: ""
        val item4076 = "Player376" as? String ?: ""
        val item4077 = "Player377" as? String ?: ""
        val item4078 = "Player378" as? String ?: ""
        val item4079 = "Player379" as? String ?: ""
        val item4080 = "Player380" as? String ?: ""
        val item4081 = "Player381" as? String ?: ""
        val item4082 = "Player382" as? String ?: ""
        val item4083 = "Player383" as? String ?: ""
        val item4084 = "Player384" as? String ?: ""
        val item4085 = "Player385" as? String ?: ""
        val item4086 = "Player386" as? String ?: ""
        val item4087 = "Player387" as? String ?: ""
        val item4088 = "Player388" as? String ?: ""
        val item4089 = "Player389" as? String ?: ""
        val item4090 = "Player390" as? String ?: ""
        val item4091 = "Player391" as? String ?: ""
        val item4092 = "Player392" as? String ?: ""
        val item4093 = "Player393" as? String ?: ""
        val item4094 = "Player394" as? String ?: ""
        val item4095 = "Player395" as? String ?: ""
        val item4096 = "Player396" as? String ?: ""
        val item4097 = "Player397" as? String ?: ""
        val item4098 = "Player398" as? String ?: ""
        val item4099 = "Player399" as? String ?: ""
        val item4100 = "Player400" as? String ?: ""
        val item4101 = "Player401" as? String ?: ""
        val item4102 = "Player402" as? String ?: ""
        val item4103 = "Player403" as? String ?: ""
        val item4104 = "Player404" as? String ?: ""
        val item4105 = "Player405" as? String ?: ""
        val item4106 = "Player406" as? String ?: ""
        val item4107 = "Player407" as? String ?: ""
        val item4108 = "Player408" as? String ?: ""
        val item4109 = "Player409" as? String ?: ""
        val item4110 = "Player410" as? String ?: ""
        val item4111 = "Player411" as? String ?: ""
        val item4112 = "Player412" as? String ?: ""
        val item4113 = "Player413" as? String ?: ""
        val item4114 = "Player414" as? String ?: ""
        val item4115 = "Player415" as? String ?: ""
        val item4116 = "Player416" as? String ?: ""
        val item4117 = "Player417" as? String ?: ""
        val item4118 = "Player418" as? String ?: ""
        val item4119 = "Player419" as? String ?: ""
        val item4120 = "Player420" as? String ?: ""
        val item4121 = "Player421" as? String ?: ""
        val item4122 = "Player422" as? String ?: ""
        val item4123 = "Player423" as? String ?: ""
        val item4124 = "Player424" as? String ?: ""
        val item4125 = "Player425" as? String ?: ""
        val item4126 = "Player426" as? String ?: ""
        val item4127 = "Player427" as? String ?: ""
        val item4128 = "Player428" as? String ?: ""
        val item4129 = "Player429" as? String ?: ""
        val item4130 = "Player430" as? String ?: ""
        val item4131 = "Player431" as? String ?: ""
        val item4132 = "Player432" as? String ?: ""
        val item4133 = "Player433" as? String ?: ""
        val item4134 = "Player434" as? String ?: ""
        val item4135 = "Player435" as? String ?: ""
        val item4136 = "Player436" as? String ?: ""
        val item4137 = "Player437" as? String ?: ""
        val item4138 = "Player438" as? String ?: ""
        val item4139 = "Player439" as? String ?: ""
        val item4140 = "Player440" as? String ?: ""
        val item4141 = "Player441" as? String ?: ""
        val item4142 = "Player442" as? String ?: ""
        val item4143 = "Player443" as? String ?: ""
        val item4144 = "Player444" as? String ?: ""
        val item4145 = "Player445" as? String ?: ""
        val item4146 = "Player446" as? String ?: ""
        val item4147 = "Player447" as? String ?: ""
        val item4148 = "Player448" as? String ?: ""
        val item4149 = "Player449" as? String ?: ""
        val item4150 = "Player450" as? String ?: ""
        val item4151 = "Player451" as? String ?: ""
        val item4152 = "Player452" as? String ?: ""
        val item4153 = "Player453" as? String ?: ""
        val item4154 = "Player454" as? String ?: ""
        val item4155 = "Player455" as? String ?: ""
        val item4156 = "Player456" as? String ?: ""
        val item4157 = "Player457" as? String ?: ""
        val item4158 = "Player458" as? String ?: ""
        val item4159 = "Player459" as? String ?: ""
        val item4160 = "Player460" as? String ?: ""
        val item4161 = "Player461" as? String ?: ""
        val item4162 = "Player462" as? String ?: ""
        val item4163 = "Player463" as? String ?: ""
        val item4164 = "Player464" as? String ?: ""
        val item4165 = "Player465" as? String ?: ""
        val item4166 = "Player466" as? String ?: ""
        val item4167 = "Player467" as? String ?: ""
        val item4168 = "Player468" as? String ?: ""
        val item4169 = "Player469" as? String ?: ""
        val item4170 = "Player470" as? String ?: ""
        val item4171 = "Player471" as? String ?: ""
        val item4172 = "Player472" as? String ?: ""
        val item4173 = "Player473" as? String ?: ""
        val item4174 = "Player474" as? String ?: ""
        val item4175 = "Player475" as? String ?: ""
        val item4176 = "Player476" as? String ?: ""
        val item4177 = "Player477" as? String ?: ""
        val item4178 = "Player478" as? String ?: ""
        val item4179 = "Player479" as? String ?: ""
        val item4180 = "Player480" as? String ?: ""
        val item4181 = "Player481" as? String ?: ""
        val item4182 = "Player482" as? String ?: ""
        val item4183 = "Player483" as? String ?: ""
        val item4184 = "Player484" as? String ?: ""
        val item4185 = "Player485" as? String ?: ""
        val item4186 = "Player486" as? String ?: ""
        val item4187 = "Player487" as? String ?: ""
        val item4188 = "Player488" as? String ?: ""
        val item4189 = "Player489" as? String ?: ""
        val item4190 = "Player490" as? String ?: ""
        val item4191 = "Player491" as? String ?: ""
        val item4192 = "Player492" as? String ?: ""
        val item4193 = "Player493" as? String ?: ""
        val item4194 = "Player494" as? String ?: ""
        val item4195 = "Player495" as? String ?: ""
        val item4196 = "Player496" as? String ?: ""
        val item4197 = "Player497" as? String ?: ""
        val item4198 = "Player498" as? String ?: ""
        val item4199 = "Player499" as? String ?: ""
        val item4200 = "Player500" as? String ?: ""
        val item4201 = "Player501" as? String ?: ""
        val item4202 = "Player502" as? String ?: ""
        val item4203 = "Player503" as? String ?: ""
        val item4204 = "Player504" as? String ?: ""
        val item4205 = "Player505" as? String ?: ""
        val item4206 = "Player506" as? String ?: ""
        val item4207 = "Player507" as? String ?: ""
        val item4208 = "Player508" as? String ?: ""
        val item4209 = "Player509" as? String ?: ""
        val item4210 = "Player510" as? String ?: ""
        val item4211 = "Player511" as? String ?: ""
        val item4212 = "Player512" as? String ?: ""
        val item4213 = "Player513" as? String ?: ""
        val item4214 = "Player514" as? String ?: ""
        val item4215 = "Player515" as? String ?: ""
        val item4216 = "Player516" as? String ?: ""
        val item4217 = "Player517" as? String ?: ""
        val item4218 = "Player518" as? String ?: ""
        val item4219 = "Player519" as? String ?: ""
        val item4220 = "Player520" as? String ?: ""
        val item4221 = "Player521" as? String ?: ""
        val item4222 = "Player522" as? String ?: ""
        val item4223 = "Player523" as? String ?: ""
        val item4224 = "Player524" as? String ?: ""
        val item4225 = "Player525" as? String ?: ""
        val item4226 = "Player526" as? String ?: ""
        val item4227 = "Player527" as? String ?: ""
        val item4228 = "Player528" as? String ?: ""
        val item4229 = "Player529" as? String ?: ""
        val item4230 = "Player530" as? String ?: ""
        val item4231 = "Player531" as? String ?: ""
        val item4232 = "Player532" as? String ?: ""
        val item4233 = "Player533" as? String ?: ""
        val item4234 = "Player534" as? String ?: ""
        val item4235 = "Player535" as? String ?: ""
        val item4236 = "Player536" as? String ?: ""
        val item4237 = "Player537" as? String ?: ""
        val item4238 = "Player538" as? String ?: ""
        val item4239 = "Player539" as? String ?: ""
        val item4240 = "Player540" as? String ?: ""
        val item4241 = "Player541" as? String ?: ""
        val item4242 = "Player542" as? String ?: ""
        val item4243 = "Player543" as? String ?: ""
        val item4244 = "Player544" as? String ?: ""
        val item4245 = "Player545" as? String ?: ""
        val item4246 = "Player546" as? String ?: ""
        val item4247 = "Player547" as? String ?: ""
        val item4248 = "Player548" as? String ?: ""
        val item4249 = "Player549" as? String ?: ""
        val item4250 = "Player550" as? String ?: ""
        val item4251 = "Player551" as? String ?: ""
        val item4252 = "Player552" as? String ?: ""
        val item4253 = "Player553" as? String ?: ""
        val item4254 = "Player554" as? String ?: ""
        val item4255 = "Player555" as? String ?: ""
        val item4256 = "Player556" as? String ?: ""
        val item4257 = "Player557" as? String ?: ""
        val item4258 = "Player558" as? String ?: ""
        val item4259 = "Player559" as? String ?: ""
        val item4260 = "Player560" as? String ?: ""
        val item4261 = "Player561" as? String ?: ""
        val item4262 = "Player562" as? String ?: ""
        val item4263 = "Player563" as? String ?: ""
        val item4264 = "Player564" as? String ?: ""
        val item4265 = "Player565" as? String ?: ""
        val item4266 = "Player566" as? String ?: ""
        val item4267 = "Player567" as? String ?: ""
        val item4268 = "Player568" as? String ?: ""
        val item4269 = "Player569" as? String ?: ""
        val item4270 = "Player570" as? String ?: ""
        val item4271 = "Player571" as? String ?: ""
        val item4272 = "Player572" as? String ?: ""
        val item4273 = "Player573" as? String ?: ""
        val item4274 = "Player574" as? String ?: ""
        val item4275 = "Player575" as? String ?: ""
        val item4276 = "Player576" as? String ?: ""
        val item4277 = "Player577" as? String ?: ""
        val item4278 = "Player578" as? String ?: ""
        val item4279 = "Player579" as? String ?: ""
        val item4280 = "Player580" as? String ?: ""
        val item4281 = "Player581" as? String ?: ""
        val item4282 = "Player582" as? String ?: ""
        val item4283 = "Player583" as? String ?: ""
        val item4284 = "Player584" as? String ?: ""
        val item4285 = "Player585" as? String ?: ""
        val item4286 = "Player586" as? String ?: ""
        val item4287 = "Player587" as? String ?: ""
        val item4288 = "Player588" as? String ?: ""
        val item4289 = "Player589" as? String ?: ""
        val item4290 = "Player590" as? String ?: ""
        val item4291 = "Player591" as? String ?: ""
        val item4292 = "Player592" as? String ?: ""
        val item4293 = "Player593" as? String ?: ""
        val item4294 = "Player594" as? String ?: ""
        val item4295 = "Player595" as? String ?: ""
        val item4296 = "Player596" as? String ?: ""
        val item4297 = "Player597" as? String ?: ""
        val item4298 = "Player598" as? String ?: ""
        val item4299 = "Player599" as? String ?: ""
        val item4300 = "Player600" as? String ?: ""
        val item4301 = "Player601" as? String ?: ""
        val item4302 = "Player602" as? String ?: ""
        val item4303 = "Player603" as? String ?: ""
        val item4304 = "Player604" as? String ?: ""
        val item4305 = "Player605" as? String ?: ""
        val item4306 = "Player606" as? String ?: ""
        val item4307 = "Player607" as? String ?: ""
        val item4308 = "Player608" as? String ?: ""
        val item4309 = "Player609" as? String ?: ""
        val item4310 = "Player610" as? String ?: ""
        val item4311 = "Player611" as? String ?: ""
        val item4312 = "Player612" as? String ?: ""
        val item4313 = "Player613" as? String ?: ""
        val item4314 = "Player614" as? String ?: ""
        val item4315 = "Player615" as? String ?: ""
        val item4316 = "Player616" as? String ?: ""
        val item4317 = "Player617" as? String ?: ""
        // The resulting list holds the 617 names in order. populateSquads reorders it with shuffle
        // before it uses any of them.
        nicknames = arrayListOf(
            item3701, item3702, item3703, item3704, item3705, item3706, item3707, item3708, item3709, item3710,
            item3711, item3712, item3713, item3714, item3715, item3716, item3717, item3718, item3719, item3720,
            item3721, item3722, item3723, item3724, item3725, item3726, item3727, item3728, item3729, item3730,
            item3731, item3732, item3733, item3734, item3735, item3736, item3737, item3738, item3739, item3740,
            item3741, item3742, item3743, item3744, item3745, item3746, item3747, item3748, item3749, item3750,
            item3751, item3752, item3753, item3754, item3755, item3756, item3757, item3758, item3759, item3760,
            item3761, item3762, item3763, item3764, item3765, item3766, item3767, item3768, item3769, item3770,
            item3771, item3772, item3773, item3774, item3775, item3776, item3777, item3778, item3779, item3780,
            item3781, item3782, item3783, item3784, item3785, item3786, item3787, item3788, item3789, item3790,
            item3791, item3792, item3793, item3794, item3795, item3796, item3797, item3798, item3799, item3800,
            item3801, item3802, item3803, item3804, item3805, item3806, item3807, item3808, item3809, item3810,
            item3811, item3812, item3813, item3814, item3815, item3816, item3817, item3818, item3819, item3820,
            item3821, item3822, item3823, item3824, item3825, item3826, item3827, item3828, item3829, item3830,
            item3831, item3832, item3833, item3834, item3835, item3836, item3837, item3838, item3839, item3840,
            item3841, item3842, item3843, item3844, item3845, item3846, item3847, item3848, item3849, item3850,
            item3851, item3852, item3853, item3854, item3855, item3856, item3857, item3858, item3859, item3860,
            item3861, item3862, item3863, item3864, item3865, item3866, item3867, item3868, item3869, item3870,
            item3871, item3872, item3873, item3874, item3875, item3876, item3877, item3878, item3879, item3880,
            item3881, item3882, item3883, item3884, item3885, item3886, item3887, item3888, item3889, item3890,
            item3891, item3892, item3893, item3894, item3895, item3896, item3897, item3898, item3899, item3900,
            item3901, item3902, item3903, item3904, item3905, item3906, item3907, item3908, item3909, item3910,
            item3911, item3912, item3913, item3914, item3915, item3916, item3917, item3918, item3919, item3920,
            item3921, item3922, item3923, item3924, item3925, item3926, item3927, item3928, item3929, item3930,
            item3931, item3932, item3933, item3934, item3935, item3936, item3937, item3938, item3939, item3940,
            item3941, item3942, item3943, item3944, item3945, item3946, item3947, item3948, item3949, item3950,
            item3951, item3952, item3953, item3954, item3955, item3956, item3957, item3958, item3959, item3960,
            item3961, item3962, item3963, item3964, item3965, item3966, item3967, item3968, item3969, item3970,
            item3971, item3972, item3973, item3974, item3975, item3976, item3977, item3978, item3979, item3980,
            item3981, item3982, item3983, item3984, item3985, item3986, item3987, item3988, item3989, item3990,
            item3991, item3992, item3993, item3994, item3995, item3996, item3997, item3998, item3999, item4000,
            item4001, item4002, item4003, item4004, item4005, item4006, item4007, item4008, item4009, item4010,
            item4011, item4012, item4013, item4014, item4015, item4016, item4017, item4018, item4019, item4020,
            item4021, item4022, item4023, item4024, item4025, item4026, item4027, item4028, item4029, item4030,
            item4031, item4032, item4033, item4034, item4035, item4036, item4037, item4038, item4039, item4040,
            item4041, item4042, item4043, item4044, item4045, item4046, item4047, item4048, item4049, item4050,
            item4051, item4052, item4053, item4054, item4055, item4056, item4057, item4058, item4059, item4060,
            item4061, item4062, item4063, item4064, item4065, item4066, item4067, item4068, item4069, item4070,
            item4071, item4072, item4073, item4074, item4075, item4076, item4077, item4078, item4079, item4080,
            item4081, item4082, item4083, item4084, item4085, item4086, item4087, item4088, item4089, item4090,
            item4091, item4092, item4093, item4094, item4095, item4096, item4097, item4098, item4099, item4100,
            item4101, item4102, item4103, item4104, item4105, item4106, item4107, item4108, item4109, item4110,
            item4111, item4112, item4113, item4114, item4115, item4116, item4117, item4118, item4119, item4120,
            item4121, item4122, item4123, item4124, item4125, item4126, item4127, item4128, item4129, item4130,
            item4131, item4132, item4133, item4134, item4135, item4136, item4137, item4138, item4139, item4140,
            item4141, item4142, item4143, item4144, item4145, item4146, item4147, item4148, item4149, item4150,
            item4151, item4152, item4153, item4154, item4155, item4156, item4157, item4158, item4159, item4160,
            item4161, item4162, item4163, item4164, item4165, item4166, item4167, item4168, item4169, item4170,
            item4171, item4172, item4173, item4174, item4175, item4176, item4177, item4178, item4179, item4180,
            item4181, item4182, item4183, item4184, item4185, item4186, item4187, item4188, item4189, item4190,
            item4191, item4192, item4193, item4194, item4195, item4196, item4197, item4198, item4199, item4200,
            item4201, item4202, item4203, item4204, item4205, item4206, item4207, item4208, item4209, item4210,
            item4211, item4212, item4213, item4214, item4215, item4216, item4217, item4218, item4219, item4220,
            item4221, item4222, item4223, item4224, item4225, item4226, item4227, item4228, item4229, item4230,
            item4231, item4232, item4233, item4234, item4235, item4236, item4237, item4238, item4239, item4240,
            item4241, item4242, item4243, item4244, item4245, item4246, item4247, item4248, item4249, item4250,
            item4251, item4252, item4253, item4254, item4255, item4256, item4257, item4258, item4259, item4260,
            item4261, item4262, item4263, item4264, item4265, item4266, item4267, item4268, item4269, item4270,
            item4271, item4272, item4273, item4274, item4275, item4276, item4277, item4278, item4279, item4280,
            item4281, item4282, item4283, item4284, item4285, item4286, item4287, item4288, item4289, item4290,
            item4291, item4292, item4293, item4294, item4295, item4296, item4297, item4298, item4299, item4300,
            item4301, item4302, item4303, item4304, item4305, item4306, item4307, item4308, item4309, item4310,
            item4311, item4312, item4313, item4314, item4315, item4316, item4317
        )
    }

    /**
     * Loads the current level's regular and daily cups into the two maps. Each list comes from
     * stored JSON when that parses; otherwise the built-in defaults are used and immediately
     * stored. Nothing happens when the regular-cups entry for the level already exists, so calling
     * this repeatedly is cheap.
     */
    fun ensureCupsLoaded() {
        // This check gates both lists. A level whose regular cups are cached but whose daily cups
        // are not will not have its daily list read here.
        if (cupsByAccount[AppState.level] == null) {
            // A missing or unparsable stored value casts to null, and null selects the defaults
            // below.
            var list = AppState.gson
                .fromJson<Any>(PreferenceStore.getString2(StorageKey.draftCups, AppState.level), DraftCupsListType().type) as? List<Map<String, Any>>

            val newCups = arrayListOf<GaldeRex>()
            // Each stored map becomes one GaldeRex, in stored order. An empty stored list gives an
            // empty cup list, and in that case no defaults are added.
            if (list != null) {
                for (map in list) {
                    newCups.add(GaldeRex(map))
                }
            } else {
                // The expiry time is one week (604800 = 7 × 86400 seconds) past the next weekly
                // reset. For example, with 1000 elapsed seconds and 5000 seconds to the reset,
                // expiresAt is 611800.
                val expired0 = AppState.getElapsedSeconds() + ResetTimes.secondsUntilWeeklyReset() + 604800
                // The first default cup, with cupId 3. Its boost condition and rewards are passed
                // through to GaldeRex and SbcCondition as given.
                val reward0 = GaldeRex(
                    isDaily = false,
                    cupId = 3,
                    name = "Debut Icon Cup",
                    badgeUrl = "draft_cup_badge_debut_icon",
                    cellBackgroundUrl = "draft_cup_menu_cell_debut_icon",
                    bracketHeaderUrl = "draft_cup_bracket_header_debut_icon",
                    bracketWinnerUrl = "draft_cup_bracket_winner_debut_icon",
                    squadsHeaderUrl = "draft_cup_squads_header_debut_icon",
                    squadsHeaderFinalUrl = "draft_cup_squads_header_final_debut_icon",
                    expiresAt = expired0,
                    boostCondition = SbcCondition("nation", "min", "52", 1),
                    rewards = arrayListOf(
                        RewardItem2(CardQuery(ids = listOf("id67261943"), color = "debut_icon"), 1),
                        RewardItem2("85_special", 1),
                        RewardItem2("random_special_1", 1),
                        RewardItem2("coins", 40000)
                    ),
                )
                // The expiry is computed again for each cup, so the three defaults can differ by
                // the seconds that pass between the calls.
                val expired1 = AppState.getElapsedSeconds() + ResetTimes.secondsUntilWeeklyReset() + 604800
                val reward1 = GaldeRex(
                    isDaily = false,
                    cupId = 2,
                    name = "Spanish Trophy",
                    badgeUrl = "draft_cup_badge_spain",
                    cellBackgroundUrl = "draft_cup_menu_cell_spain",
                    bracketHeaderUrl = "draft_cup_bracket_header_spain",
                    bracketWinnerUrl = "draft_cup_bracket_winner_spain",
                    squadsHeaderUrl = "draft_cup_squads_header_spain",
                    squadsHeaderFinalUrl = "draft_cup_squads_header_final_spain",
                    expiresAt = expired1,
                    boostCondition = SbcCondition("nation", "min", "45", 4),
                    rewards = arrayListOf(
                        RewardItem2(CardQuery(color = "special", minRating = 87, maxRating = 92, nationId = 45, newProbability = 100), 1),
                        RewardItem2("token_86", 1),
                        RewardItem2("rainbow", 1),
                        RewardItem2("coins", 50000)
                    ),
                )
                val expired2 = AppState.getElapsedSeconds() + ResetTimes.secondsUntilWeeklyReset() + 604800
                val reward2 = GaldeRex(
                    isDaily = false,
                    cupId = 1,
                    name = "Saudi League Cup",
                    badgeUrl = "draft_cup_badge_saudi_league",
                    cellBackgroundUrl = "draft_cup_menu_cell_saudi_league",
                    bracketHeaderUrl = "draft_cup_bracket_header_saudi_league",
                    bracketWinnerUrl = "draft_cup_bracket_winner_saudi_league",
                    squadsHeaderUrl = "draft_cup_squads_header_saudi_league",
                    squadsHeaderFinalUrl = "draft_cup_squads_header_final_saudi_league",
                    expiresAt = expired2,
                    boostCondition = SbcCondition("league", "min", "350", 1),
                    rewards = arrayListOf(
                        RewardItem2(CardQuery(color = "special", minRating = 87, maxRating = 90, newProbability = 100), 1),
                        RewardItem2("op_special", 2),
                        RewardItem2("double_special", 1),
                        RewardItem2("coins", 60000)
                    ),
                )
                // The three defaults are added in cupId order 3, 2, 1. sortCups then sets the
                // final order.
                newCups.addAll(arrayListOf(reward0, reward1, reward2))

                // The list is sorted before it is stored, so the saved JSON already has the order
                // the menu reads.
                newCups.sortCups()

                // The defaults are written immediately, so later launches take the stored-list
                // branch and keep these expiry times.
                PreferenceStore.putDefault(newCups.map { it.toMap() }, StorageKey.draftCups)
            }

            // The regular-cups entry is stored before the daily list is built.
            cupsByAccount[AppState.level] = newCups

            // daily cups
            list = AppState.gson
                .fromJson<Any?>(PreferenceStore.getString2(StorageKey.dailyDraftCups, AppState.level), DailyDraftCupsListType().type) as? List<Map<String, Any>>

            // The daily list is built in the same way as the regular one: parsed maps when
            // available, otherwise defaults that are stored at once.
            val newDailyCups = arrayListOf<GaldeRex>()
            if (list != null) {
                for (map in list) {
                    newDailyCups.add(GaldeRex(map))
                }
            } else {
                // The seven default daily cups have cupIds 1000 to 1006 and expiresAt 0. Unlike
                // the regular defaults they are not passed through sortCups, so todaysDailyCup
                // indexes them in this listed order.
                val dailyCup0 = GaldeRex(
                    isDaily = true,
                    cupId = 1000,
                    name = "Daily Cup",
                    badgeUrl = "draft_cup_badge_daily",
                    cellBackgroundUrl = "draft_cup_menu_cell_daily",
                    bracketHeaderUrl = "draft_cup_bracket_header_daily",
                    bracketWinnerUrl = "draft_cup_bracket_winner_daily",
                    squadsHeaderUrl = "draft_cup_squads_header_daily",
                    squadsHeaderFinalUrl = "draft_cup_squads_header_final_daily",
                    expiresAt = 0,
                    boostCondition = SbcCondition("colors", "min", "", 4),
                    rewards = listOf(
                        RewardItem2("87_special", 1),
                        RewardItem2("pp_new_85_88", 1),
                        RewardItem2("op_special", 1),
                        RewardItem2("coins", 30000)
                    ),
                )
                val dailyCup1 = GaldeRex(
                    isDaily = true,
                    cupId = 1001,
                    name = "Daily Cup",
                    badgeUrl = "draft_cup_badge_daily",
                    cellBackgroundUrl = "draft_cup_menu_cell_daily",
                    bracketHeaderUrl = "draft_cup_bracket_header_daily",
                    bracketWinnerUrl = "draft_cup_bracket_winner_daily",
                    squadsHeaderUrl = "draft_cup_squads_header_daily",
                    squadsHeaderFinalUrl = "draft_cup_squads_header_final_daily",
                    expiresAt = 0,
                    boostCondition = SbcCondition("league", "min", "19", 3),
                    rewards = listOf(
                        RewardItem2("token_87", 1),
                        RewardItem2("pp_new_special", 1),
                        RewardItem2("random_special_1", 2),
                        RewardItem2("coins", 35000)
                    ),
                )
                val dailyCup2 = GaldeRex(
                    isDaily = true,
                    cupId = 1002,
                    name = "Daily Cup",
                    badgeUrl = "draft_cup_badge_daily",
                    cellBackgroundUrl = "draft_cup_menu_cell_daily",
                    bracketHeaderUrl = "draft_cup_bracket_header_daily",
                    bracketWinnerUrl = "draft_cup_bracket_winner_daily",
                    squadsHeaderUrl = "draft_cup_squads_header_daily",
                    squadsHeaderFinalUrl = "draft_cup_squads_header_final_daily",
                    expiresAt = 0,
                    boostCondition = SbcCondition("club", "min", "1", 1),
                    rewards = listOf(
                        RewardItem2("random_special_2", 1),
                        RewardItem2("op_special", 1),
                        RewardItem2("85_special", 1),
                        RewardItem2("coins", 30000)
                    ),
                )
                val dailyCup3 = GaldeRex(
                    isDaily = true,
                    cupId = 1003,
                    name = "Daily Cup",
                    badgeUrl = "draft_cup_badge_daily",
                    cellBackgroundUrl = "draft_cup_menu_cell_daily",
                    bracketHeaderUrl = "draft_cup_bracket_header_daily",
                    bracketWinnerUrl = "draft_cup_bracket_winner_daily",
                    squadsHeaderUrl = "draft_cup_squads_header_daily",
                    squadsHeaderFinalUrl = "draft_cup_squads_header_final_daily",
                    expiresAt = 0,
                    boostCondition = SbcCondition("nation", "min", "54", 2),
                    rewards = listOf(
                        RewardItem2("87_special", 1),
                        RewardItem2("double_special", 1),
                        RewardItem2("rainbow", 1),
                        RewardItem2("coins", 30000)
                    ),
                )
                val dailyCup4 = GaldeRex(
                    isDaily = true,
                    cupId = 1004,
                    name = "Daily Cup",
                    badgeUrl = "draft_cup_badge_daily",
                    cellBackgroundUrl = "draft_cup_menu_cell_daily",
                    bracketHeaderUrl = "draft_cup_bracket_header_daily",
                    bracketWinnerUrl = "draft_cup_bracket_winner_daily",
                    squadsHeaderUrl = "draft_cup_squads_header_daily",
                    squadsHeaderFinalUrl = "draft_cup_squads_header_final_daily",
                    expiresAt = 0,
                    boostCondition = SbcCondition("same_club", "min", "", 3),
                    rewards = listOf(
                        RewardItem2("87_special", 1),
                        RewardItem2("random_special_1", 2),
                        RewardItem2("pp_special_86_89", 1),
                        RewardItem2("coins", 35000)
                    ),
                )
                val dailyCup5 = GaldeRex(
                    isDaily = true,
                    cupId = 1005,
                    name = "Daily Cup",
                    badgeUrl = "draft_cup_badge_daily",
                    cellBackgroundUrl = "draft_cup_menu_cell_daily",
                    bracketHeaderUrl = "draft_cup_bracket_header_daily",
                    bracketWinnerUrl = "draft_cup_bracket_winner_daily",
                    squadsHeaderUrl = "draft_cup_squads_header_daily",
                    squadsHeaderFinalUrl = "draft_cup_squads_header_final_daily",
                    expiresAt = 0,
                    boostCondition = SbcCondition("color", "min", "icon", 1),
                    rewards = listOf(
                        RewardItem2("rainbow", 2),
                        RewardItem2("random", 2),
                        RewardItem2("token_85", 1),
                        RewardItem2("coins", 40000)
                    ),
                )
                val dailyCup6 = GaldeRex(
                    isDaily = true,
                    cupId = 1006,
                    name = "Daily Cup",
                    badgeUrl = "draft_cup_badge_daily",
                    cellBackgroundUrl = "draft_cup_menu_cell_daily",
                    bracketHeaderUrl = "draft_cup_bracket_header_daily",
                    bracketWinnerUrl = "draft_cup_bracket_winner_daily",
                    squadsHeaderUrl = "draft_cup_squads_header_daily",
                    squadsHeaderFinalUrl = "draft_cup_squads_header_final_daily",
                    expiresAt = 0,
                    boostCondition = SbcCondition("league", "min", "13", 4),
                    rewards = listOf(
                        RewardItem2("random_special_3", 1),
                        RewardItem2("86_special", 1),
                        RewardItem2("special", 2),
                        RewardItem2("coins", 40000)
                    ),
                )
                // Exactly seven entries are added, which matches the modulo 7 in todaysDailyCup,
                // so every index from 0 to 6 exists.
                newDailyCups.addAll(arrayListOf(dailyCup0, dailyCup1, dailyCup2, dailyCup3, dailyCup4, dailyCup5, dailyCup6))

                // This is written immediately for the same reason as the regular defaults: later
                // loads take the stored-list branch.
                PreferenceStore.putDefault(newDailyCups.map { it.toMap() }, StorageKey.dailyDraftCups)
            }

            dailyCupsByAccount[AppState.level] = newDailyCups
        }
    }

    /**
     * Serialises each cup with toMap and writes the regular and daily lists under their own keys.
     * The lists come from the current level's entries, so calling this before ensureCupsLoaded
     * writes empty lists.
     */
    fun saveCups() {
        PreferenceStore.putDefault(cups.map { it.toMap() }, StorageKey.draftCups)
        PreferenceStore.putDefault(dailyCups.map { it.toMap() }, StorageKey.dailyDraftCups)
    }

    /** Plays the user's next match of [cup]: the live match screen plays the cup's current match. */
    fun startMatch(cup: GaldeRex) {
        // The match screen reads the cup from AppServices.galdeRex, so this cup has to be set
        // before the fragment is shown.
        AppServices.galdeRex = cup
        FragmentNavigator.showFragment(6, "GaldeRexMatch")
    }

    /** After a result: the cups are saved and the cups menu, if built, shows them again. */
    fun refresh() {
        // Saving comes before rebinding, so the menu and storage agree on the result. The rebind
        // is skipped when no cups fragment exists.
        saveCups()
        AppServices.draftCupsFragment?.bindContent()
    }

    // Squads
    fun populateSquads(documents: ArrayList<DocumentSnapshot>) {
        // The number of opponents is 7 for a daily league, 9 for any other league, and 15 for a
        // knockout. With the user added, the count becomes 8, 10 or 16. fetchRandomSquads asks
        // Firestore for the same number of squads.
        val cupCount = if (AppServices.currentCup.cupStyle == CompetitionType.league) {
            if (AppServices.currentCup.isDaily) 7 else 9
        } else {
            15
        }
        // Drops every document whose userId matches the stored userId of this user, so the user
        // never plays against their own uploaded squad.
        val first = documents.filter { it.data?.get("userId") as? String != PreferenceStore.getStringValue(StorageKey.userId) }
        // Each remaining document becomes a Team. Missing fields become empty strings, lists or
        // maps, and a document with no data yields a default Team.
        val teams = first.map { squadDocument ->
            val team = Team()
            val data = squadDocument.data
            if (data != null) {
                team.name = data["username"] as? String ?: ""
                team.badge = data["badgeName"] as? String ?: ""
                team.formation = data["formation"] as? String ?: ""
                team.playerIds = data["playersIds"] as? List<String> ?: emptyList()
                team.tacticIds = data["ltmIds"] as? List<String> ?: emptyList()
                // Each evo player map is parsed by playerFromMap. A map that fails to parse
                // becomes a default Player and keeps its place in the pool.
                team.pool = (data["evoPlayers"] as? List<HashMap<String, Any>>)?.map { playerMap ->
                    playerFromMap(playerMap) ?: Player()
                } ?: emptyList()
                team.evoTypes = data["evoPath"] as? Map<String, String> ?: emptyMap()
            }
            team
        }


        // Only squads with exactly 18 player ids are kept. The Firestore results are then cut to
        // cupCount, so extra documents are ignored.
        val filteredTeams = teams.filter { it.playerIds.size == 18 }
        val mergedTeams = ArrayList(filteredTeams.take(cupCount))
        // Not enough squads. Use bots
        badgeNumbers.shuffle()
        // Both pools are shuffled before bots are made, so the bots of one build get a random
        // spread of names and badges.
        nicknames.shuffle()
        // Bots fill the gap up to cupCount. For example, a 15-team knockout with 11 valid squads
        // creates 4 bots, numbered i = 0 to 3. No bots are made when the query filled every slot.
        for (i in 0 until cupCount - mergedTeams.count()) {
            // Each bot's nation is drawn from AppServices.nationPool.nations, independently of the
            // badge the bot receives.
            val randomNation = AppServices.nationPool.nations.random()
            // Looks up cached Realm players of that nation and keeps the first 18. A nation with
            // fewer cached players yields a smaller squad.
            val players = PlayerCache.realm().query(Player::class, "nationId == $0", randomNation).find()
                .take(18)
            // The bot's name and badge come from index i of the shuffled pools. Its formation is a
            // random key of the chemistry calculator's formation positions, and its players are
            // the collected names.
            val team = Team(
                nicknames[i],
                "nation_badge_${badgeNumbers[i]}",
                AppServices.chemistryCalculator.formationPositions.keys.random(),
                collectPlayerNames(players)
            )

            // Logs each generated bot with its index and name.
            Log.i("blah", "Auto-generated team $i: ${team.getName()}")
            mergedTeams.add(team)
        }

        // Assign ids

        badgeNumbers.shuffle()
        // Ids run from 0 in list order, with real squads first and then bots. These ids are what
        // the league fixtures and the knockout rounds refer to.
        mergedTeams.forEachIndexed { index, team ->
            team.id = index
            // A team still carrying the default badge name is given a nation badge taken from the
            // reshuffled pool at its own index.
            if (team.badge == "specialbadgedefault") {
                team.badge = "nation_badge_${badgeNumbers[index]}"
            }
        }
        // One more entry built from null is added after the ids are assigned, so the loop above
        // gives it no id. This brings the count to 8, 10 or 16.
        mergedTeams.add(Team(null))

        // Shuffle again to ensure user is in random position
        mergedTeams.shuffle()

        // rounds is captured from the same cup whose teams are replaced on the next line. It is
        // cleared below, not reassigned.
        val cup = AppServices.currentCup

        val rounds = cup.rounds
        cup.teams = mergedTeams
        // Restarting a cup that was already won on a level other than the latest records it in
        // completedCups and persists the map before the flags are reset.
        if (!AppState.isLatestLevel() && cup.isChampion) {
            AppServices.galdeRexManager.completedCups["${AppState.level}_${cup.cupId}"] = true
            PreferenceStore
                .putDefault(AppServices.galdeRexManager.completedCups, StorageKey.gensDraftCupsWithoutRewards)
        }
        // The outcome flags and cheaterCount are reset for a fresh run, after the check above has
        // read isChampion.
        cup.isChampion = false
        cup.isEliminated = false
        cup.cheaterCount = 0

        // League cups get a full fixture list now. Knockout cups get only their first round,
        // through addNextRound.
        if (cup.cupStyle == CompetitionType.league) {
            // Generate fixture
            cup.matchDay = 0
            rounds.clear()

            // The daily table has 7 rounds of 4 pairs over indexes 0 to 7. Each index appears once
            // in every round, and every pair of indexes meets exactly once, so each team plays the
            // other 7 once.
            val fixtures = if (cup.isDaily) {
                listOf(
                    listOf(Pair(2, 1), Pair(3, 0), Pair(4, 7), Pair(5, 6)),
                    listOf(Pair(3, 4), Pair(1, 7), Pair(0, 6), Pair(2, 5)),
                    listOf(Pair(6, 2), Pair(7, 0), Pair(4, 1), Pair(5, 3)),
                    listOf(Pair(7, 5), Pair(0, 4), Pair(2, 3), Pair(6, 1)),
                    listOf(Pair(1, 3), Pair(4, 2), Pair(5, 0), Pair(6, 7)),
                    listOf(Pair(4, 5), Pair(0, 1), Pair(2, 7), Pair(3, 6)),
                    listOf(Pair(7, 3), Pair(0, 2), Pair(1, 5), Pair(6, 4)),
                )
            } else {
                // The regular league table has 9 rounds of 5 pairs over indexes 0 to 9. Each index
                // appears once per round, and each of the 45 possible pairs occurs exactly once.
                listOf(
                    listOf(Pair(2, 1), Pair(3, 0), Pair(4, 9), Pair(5, 8), Pair(6, 7)),
                    listOf(Pair(2, 3), Pair(1, 7), Pair(8, 6), Pair(9, 5), Pair(0, 4)),
                    listOf(Pair(6, 9), Pair(7, 8), Pair(3, 1), Pair(4, 2), Pair(5, 0)),
                    listOf(Pair(0, 6), Pair(2, 5), Pair(3, 4), Pair(1, 8), Pair(9, 7)),
                    listOf(Pair(5, 3), Pair(6, 2), Pair(7, 0), Pair(8, 9), Pair(4, 1)),
                    listOf(Pair(1, 9), Pair(0, 8), Pair(2, 7), Pair(3, 6), Pair(4, 5)),
                    listOf(Pair(5, 1), Pair(6, 4), Pair(7, 3), Pair(8, 2), Pair(9, 0)),
                    listOf(Pair(5, 6), Pair(1, 0), Pair(2, 9), Pair(3, 8), Pair(4, 7)),
                    listOf(Pair(9, 3), Pair(0, 2), Pair(6, 1), Pair(7, 5), Pair(8, 4)),
                )
            }
            // Table indexes are mapped to the team ids in a random order. The table needs exactly
            // 8 or 10 ids, which is the team count this method builds for the two league kinds.
            val idFixtures = cup.teams.map { it.id }.shuffled()

            // Each table round becomes one list of MatchSlot, with the home and away ids taken
            // through the shuffled mapping. Every slot gets the same remaining arguments, 12 and
            // false.
            fixtures.forEach { fixture ->
                rounds.add(
                    fixture.map { indexPair ->
                        MatchSlot(
                            idFixtures[indexPair.first],
                            idFixtures[indexPair.second],
                            12,
                            false
                        )
                    }
                )
            }
        } else {
            // Knockout
            cup.matchDay = 9
            // The knockout starts with matchDay 9 and empty rounds, and addNextRound then adds the
            // opening round from the current teams.
            rounds.clear()

            cup.addNextRound()
        }

        // The user's team is selected only after the teams and rounds are final.
        cup.selectUserTeam()
        // The new teams, rounds and reset flags are saved before the callback runs, so a restart
        // after this point keeps the built cup.
        AppServices.galdeRexManager.saveCups()

        Log.i("blah", cup.teams.map { "${it.id} ${it.getName()} ${it.badge}" }.toString())

        // This runs the handler stored by fetchRandomSquads.
        onSquadsReady()
    }

    /**
     * Merges pendingCups into the current level's regular cups and updates storage, the
     * objectives, and the menus. On any level other than the latest the method does nothing, and
     * syncPending keeps its value.
     */
    fun mergeCups() {
        if (AppState.isLatestLevel()) {
            // The first sort orders by selectedIndex, highest first. The second sort is stable, so
            // cups it ranks as equal keep that order. distinctBy then keeps the first cup for each
            // cupId.
            val uniqueCups = pendingCups.sortedWith(CupOrderComparator())
                .sortedWith(TieBreakComparator2(PriorityComparator(1), 1))
                .distinctBy { it.cupId }
            // A cup whose id is already present is updated in place, so its progress fields
            // (teams, rounds, flags) stay as they are. Any other cup is appended.
            uniqueCups.forEach { pendingCup ->
                val currentCup = cups.find { it.cupId == pendingCup.cupId }
                // Only the presentation, expiry, boost and reward fields are copied from the
                // pending cup.
                if (currentCup != null) {
                    currentCup.name = pendingCup.name
                    currentCup.badgeUrl = pendingCup.badgeUrl
                    currentCup.cellBackgroundUrl = pendingCup.cellBackgroundUrl
                    currentCup.bracketHeaderUrl = pendingCup.bracketHeaderUrl
                    currentCup.bracketWinnerUrl = pendingCup.bracketWinnerUrl
                    currentCup.squadsHeaderUrl = pendingCup.squadsHeaderUrl
                    currentCup.squadsHeaderFinalUrl = pendingCup.squadsHeaderFinalUrl
                    currentCup.textColor = pendingCup.textColor
                    currentCup.expiresAt = pendingCup.expiresAt
                    currentCup.boostCondition = pendingCup.boostCondition
                    currentCup.rewardPlayer = pendingCup.rewardPlayer
                    currentCup.rewards = pendingCup.rewards
                } else {
                    // New cups are added to the list held in cupsByAccount when that entry exists.
                    // sortCups then places them.
                    cups.add(pendingCup)
                }
            }
            // Sorting before the save means the stored order matches the order the menu shows.
            cups.sortCups()
            saveCups()

            // Storing updateNumber changes the document that squadsCollection points to for later
            // squad queries.
            PreferenceStore.putDefault(updateNumber, StorageKey.draftCupsUpdateNumber)
            // The cups are marked as new only when the stored launch count is above 1.
            PreferenceStore.putDefault(PreferenceStore.getInt(StorageKey.launchTimes, AppState.level, 2) > 1, StorageKey.draftCupsIsNew)
            AppServices.analytics.logEvent("draftCups")

            // Collects the parsed reward player of each merged cup. Cups whose rewardPlayer map
            // does not parse are skipped, so the list may be shorter than uniqueCups.
            val rewardPlayers = arrayListOf<Player>()
            uniqueCups.forEach { uniqueCup ->
                val rewardPlayer = playerFromMap(uniqueCup.rewardPlayer)
                if (rewardPlayer != null) {
                    rewardPlayers.add(rewardPlayer)
                }
            }
            // Listeners are notified after the save, and the reward players are then passed to
            // ObjectivesManager.
            AppServices.notifyCupsChanged()
            ObjectivesManager.addPlayers(rewardPlayers)
            syncPending = false
            if (AppServices.mainMenuFragment != null) {
                // This uses the same launch-count test as the "is new" flag. When the menu is
                // showing, the draft cups section opens now; otherwise refreshPending defers the
                // update until later.
                if (PreferenceStore.getInt(StorageKey.launchTimes, AppState.level, 2) > 1) {
                    val mainMenuFragment = AppServices.mainMenuFragment
                    if (mainMenuFragment?.isShowing == true) {
                        AppServices.notificationsHelper.openSection(SectionViewController.SectionType.draftCups)
                    } else {
                        mainMenuFragment?.refreshPending = true
                    }
                }
                AppServices.mainMenuFragment?.updateDraftModesBadge()
                val fragment = AppServices.draftCupsFragment
                // The cups list is rebound only when a cups fragment exists and the last recorded
                // screen value is "DraftCupsMenu". The fade-in runs on its recycler view, if one
                // is present.
                if (fragment != null && AppState.lastValue == "DraftCupsMenu") {
                    fragment.bindContent()
                    fragment.recyclerView?.fadeInLoadingDefault()
                }
            }
        }
    }

    /**
     * Starts a squad fetch for AppServices.currentCup. The handler is stored before the query is
     * made, because populateSquads, reached through the completion listener, calls it at the end.
     */
    fun fetchRandomSquads(squadsReadyHandler: () -> Unit) {
        onSquadsReady = squadsReadyHandler
        // The limit uses the same 7, 9 or 15 split as cupCount in populateSquads, so one full page
        // can fill every opponent slot.
        val number = if (AppServices.currentCup.cupStyle == CompetitionType.league) {
            if (AppServices.currentCup.isDaily) {
                7L
            } else {
                9L
            }
        } else {
            15L
        }
        // This random threshold and the random field choice together pick a random slice. The
        // query takes documents at or below the threshold in the chosen field, highest first.
        val min = AppUtils.randomInRange(0, Int.MAX_VALUE - 1)
        val sorting = "random.${AppUtils.randomInRange(1, 3)}"
        // A mutable holder for accumulated documents, starting empty and passed to
        // QueryPageListener with the field, threshold and limit.
        val result = Ref.ObjectRef<ArrayList<DocumentSnapshot>>()
        result.element = arrayListOf()
        // This queries the squads subcollection for the current level and stored update number.
        // The listener is given this manager so it can continue the work.
        squadsCollection().where(Filter.lessThanOrEqualTo(sorting, min))
            .orderBy(sorting, Query.Direction.DESCENDING)
            .limit(number)
            .get()
            .addOnCompleteListener(QueryPageListener(result, number, this, sorting, min))
    }

    /**
     * Orders cups by selectedIndex from highest to lowest. For example, cups with 3 and 1 compare
     * so that 3 comes first.
     */
    class CupOrderComparator : Comparator<GaldeRex> {
        override fun compare(first: GaldeRex, second: GaldeRex) =
            compareValues(second.selectedIndex, first.selectedIndex)
    }

    /**
     * Each of these TypeToken subclasses supplies the generic target type to gson.fromJson when a
     * stored value is parsed.
     */
    class DraftCupsListType : TypeToken<List<Map<String, Any>>>()

    class DailyDraftCupsListType : TypeToken<List<Map<String, Any>>>()

    class BooleanMapType : TypeToken<HashMap<String, Boolean>>()

    companion object {

        /**
         * Integer division by 86400 counts whole days. Taking the absolute value makes times
         * before saturdayTime count upward as well. For example, a 200000-second gap from that
         * time gives day 2, whether it falls before or after.
         */
        fun daysSinceStart(): Int {
            // Whole days since the reference time
            return ((AppState.getElapsedSeconds() - ResetTimes.saturdayTime).absoluteValue / 86400)
        }

        // The daily-cup day check under the names the weekly update code calls it by.
        fun resetDailyCupIfNeeded() = checkDayChange()
        /**
         * The class also has a member save() that writes cups. Calling save() through the
         * companion reaches this one, which only checks for a day change.
         */
        fun save() = checkDayChange()

        /**
         * Writes the new day count when it differs from the stored one. Nothing else is reset
         * here, and todaysDailyCup computes its index from the current day directly.
         */
        fun checkDayChange() {
            if (daysSinceStart() != PreferenceStore.getInt(StorageKey.dailyGaldeRexDayId, AppState.level, 2)) {
                // Day changed. Update
                PreferenceStore.putDefault(daysSinceStart(), StorageKey.dailyGaldeRexDayId)
            }
        }

        /**
         * Builds the path draftCupsSquads/<level>_<stored update number>/squads. For example,
         * level 2 with update number 5 gives document "2_5". The update number is read from
         * storage, not from the updateNumber field.
         */
        fun squadsCollection() =
            AppState.getFirestore().collection("draftCupsSquads")
                .document("${AppState.level}_${PreferenceStore.getInt(StorageKey.draftCupsUpdateNumber, AppState.level, 2)}")
                .collection("squads")
    }
}
