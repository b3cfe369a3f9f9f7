package app.bonus

import app.draft.AppServices
import app.config.ConfigTask
import app.heartbeat.ViewActionFunction
import app.state.AppState
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui3.HandlerUtils as MainThread
import app.ui5.AppUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class ConfigState {
    var stringConfig: HashMap<String,String>? = null
    var booleanConfig: HashMap<String,Boolean>? = null
    var longConfig: HashMap<String,Long>? = null
    var extraConfig: Map<String,Any?>? = null
    var pendingFlags: HashMap<String,Boolean>? = HashMap()
    var latestAppVersion: String? = null
    var needsAppUpdate = false
    var revisionCount = 0
    var configUpdateNumber = 0
    var pendingRefresh = false

    /** 1 once a config has arrived and every part of it has loaded, 0 until then. */
    val status: Int get() = if (extraConfig != null && pendingFlags?.values?.contains(false) == false) 1 else 0

    /** Whether the Realtime Database is connected, as its .info/connected value says. */
    var isConnected = false

    // The names the config sections use: each part is marked through markLoaded, and the config
    // document's fields are read as values.
    fun markLoaded(key: String) = markFlagLoaded(key)
    // The forms the draft league and points sync callers use for the same mark.
    fun markUpdated(key: String) = markLoaded(key)
    fun notifyChanged(key: String) = markLoaded(key)
    val values: Map<String, Any?> get() = extraConfig ?: emptyMap()
    // The forms the update loaders use: a section posted as loaded, and the config's version numbers.
    fun post(key: String) = markLoaded(key)
    fun markUpToDate(key: String) = markLoaded(key)
    // The Fatal Sim update loader's form (UpdateCallback: the tracker told the section has loaded).
    fun logEvent(key: String) = markLoaded(key)

    /** Each player's like counts as "likes,dislikes", keyed by player id; the likes sort reads them. */
    var likes: HashMap<String, String> = HashMap()

    /** Reads the like counts stored for the level; with none stored the map is empty. */
    fun loadSavedLikesDislikes(level: Int) {
        likes = AppState.gson.fromJson<HashMap<String, String>>(
            app.ui5.PreferenceStore.getString2(app.state.StorageKey.likesDislikes, level),
            object : com.google.gson.reflect.TypeToken<HashMap<String, String>>() {}.type
        ) ?: HashMap()
    }

    private var likesListened: DatabaseReference? = null
    private var likesLevel = 0
    private val likesListener = object : ValueEventListener {
        // The level's counts ("likes,dislikes" by player id) replace the held ones and are stored
        // for the level with the time they arrived.
        override fun onDataChange(snapshot: DataSnapshot) {
            val counts = snapshot.children.mapNotNull { child -> (child.value as? String)?.let { child.key!! to it } }
            if (counts.isEmpty()) return
            likes = HashMap(counts.toMap())
            app.ui5.PreferenceStore.put(likes, app.state.StorageKey.likesDislikes, likesLevel)
            app.ui5.PreferenceStore.put(AppState.getElapsedSeconds(), app.state.StorageKey.likesDislikesTimestamp, likesLevel)
        }

        override fun onCancelled(error: DatabaseError) {}
    }

    /**
     * The players' like counts change only for the latest year, so only then is the level's
     * "likesDislikes/<level>" listened to (replacing the listener of an earlier call); other years
     * keep the counts loadSavedLikesDislikes read.
     */
    fun checkIfShouldListenForLikesDislikes(level: Int) {
        likesListened?.removeEventListener(likesListener)
        likesListened = null
        if (!AppState.isLatestLevel()) return
        likesLevel = level
        likesListened = FirebaseDatabase.getInstance().getReference("likesDislikes/$level").also { it.addValueEventListener(likesListener) }
    }
    val versions: Map<String, Any?> get() = values

    private var listened: DatabaseReference? = null
    private val updateNumberListener = object : ValueEventListener {
        // ViewActionFunction kind 7 fetches the config document when the number is newer than
        // the stored one.
        override fun onDataChange(snapshot: DataSnapshot) {
            ViewActionFunction(this@ConfigState, 7).invoke(snapshot)
        }

        override fun onCancelled(error: DatabaseError) {}
    }
    private val connectedListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            isConnected = snapshot.getValue(Boolean::class.java) == true
        }

        override fun onCancelled(error: DatabaseError) {}
    }

    /**
     * Listens to the year's config update number, replacing the listener of an earlier call, and
     * to the connection state.
     */
    fun listen(year: Int) {
        val database = FirebaseDatabase.getInstance()
        listened?.removeEventListener(updateNumberListener)
        listened = database.getReference("configUpdateNumber/$year").also { it.addValueEventListener(updateNumberListener) }
        database.getReference(".info/connected").run {
            removeEventListener(connectedListener)
            addValueEventListener(connectedListener)
        }
    }

    /**
     * configUpdateNumber is stored only once no flag is still false.
     */
    fun markFlagLoaded(key: String) {
        pendingFlags!![key] = true
        if (!pendingFlags!!.values.contains(false)) {
            //all up-to-date
            PrefsStore.put(configUpdateNumber, StorageKey.configUpdateNumber)
            AppServices.mainMenuFragment?.onConfigUpdated()
            AppServices.mainMenuFragment?.refreshViews()
        }
    }

    fun checkLatestVersion() {
        latestAppVersion = PrefsStore.getJsonString(StorageKey.latestAppVersion)
        // An update is needed only when the stored version compares above "1.1.1". A missing or
        // empty version counts as 0.
        needsAppUpdate = (latestAppVersion?.takeIf { it.isNotEmpty() }?.let { AppUtils.compareVersions(it, "1.1.1") } ?: 0) > 0
        updateMenuIfNeeded()
    }

    fun updateMenuIfNeeded() {
        if (needsAppUpdate && AppServices.mainMenuFragment != null && AppState.lastValue == "MainMenu" && AppServices.mainMenuFragment!!.isDisplayed) {
            // Cleared before posting so the prompt is posted once.
            needsAppUpdate = false
            MainThread.post(ConfigTask(this, 3))
        }
    }
}
