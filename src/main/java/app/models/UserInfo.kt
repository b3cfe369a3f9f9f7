package app.models

import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui.ConfigCallback
import app.ui5.getBadgeResId
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ListenerRegistration
import com.jaldavan.madfut.R

/**
 * The player's online account: Google Sign-In to Firebase Auth, and the username, badge and
 * nation of the users document, kept in Prefs. A mode that needs the account asks through
 * openMode, which keeps the mode and opens it once sign-in and the username are done.
 */
class UserInfo {
    val auth: FirebaseAuth get() = FirebaseAuth.getInstance()

    /** requestId of the last username request written to usernamesQueue. */
    var token = ""

    /** The mode openMode was asked for; refresh opens it once the account is complete. */
    var mode = GameMode.none

    /** Listener on this user's users document while the username screen waits for it. */
    var session: ListenerRegistration? = null

    /** Key of this user's usernamesQueue document. */
    val authKey: String get() = userId()

    val username: String @JvmName("usernameValue") get() = username()

    fun userId(): String = currentId()

    fun getUserId(): String = currentId()
    fun getId(): String = currentId()

    fun getUsername(): String = username()

    fun getBadgeResource(): Int = badge()

    fun getCurrentUser(): String = currentId()

    fun badgeImage(): Int = badge()

    fun isSignedIn(): Boolean = auth.currentUser != null
    fun isLoggedIn(): Boolean = isSignedIn()

    /** True while there is no account or no username yet, so a mode must ask for them first. */
    fun canNavigate(): Boolean = !isSignedIn() || username().isEmpty()

    fun isOnline(): Boolean = canNavigate()

    fun openMode(mode: GameMode) {
        this.mode = mode
        FragmentNavigator.showFragment(6, if (isSignedIn()) "AuthUsername" else "Auth")
    }

    fun startMode(mode: GameMode) = openMode(mode)

    fun logIn(mode: GameMode) = openMode(mode)

    /**
     * Watches the users document: once it holds a username (the answer to the usernamesQueue
     * request), it is stored and the account is complete.
     */
    fun startSession() {
        session = AppState.getFirestore().collection("users").document(userId()).addSnapshotListener { snapshot, _ ->
            if (snapshot?.getString("username") != null) {
                session?.remove()
                session = null
                ConfigCallback(this, 5).invoke(snapshot)
            }
        }
    }

    /** Reads this user's users document for the moderator flag (ActionHandler kind 0 stores it). */
    fun readModeratorFlag() {
        AppState.getFirestore().collection("users").document(userId()).get()
            .addOnSuccessListener { app.bonus.ActionHandler(0).invoke(it) }
    }

    fun onSignedIn() {
        PreferenceStore.put(auth.currentUser?.uid, StorageKey.userId)
    }

    fun onSignInFailed() {
        auth.signOut()
    }

    fun signOut() {
        auth.signOut()
        getClient().signOut()
        PreferenceStore.remove(StorageKey.userId)
        PreferenceStore.remove(StorageKey.username)
    }

    /**
     * Runs once the users document has given a username: back to the main menu, then into the
     * mode that asked for the account.
     */
    fun refresh() {
        val pending = mode
        mode = GameMode.none
        FragmentNavigator.navigate("MainMenu", false, false)
        when (pending) {
            GameMode.trading -> FragmentNavigator.showFragment(6, "TradingMenu")
            GameMode.backup -> FragmentNavigator.showFragment(6, "Backup")
            GameMode.codes -> AppServices.redeemCodeView.value.openDialog()
            else -> {}
        }
    }

    companion object {
        val username: String @JvmName("usernameValue") get() = username()

        val badge: Int @JvmName("badgeValue") get() = badge()

        fun current(): UserInfo = AppServices.userInfo

        fun getClient(): GoogleSignInClient = GoogleSignIn.getClient(
            AppServices.mainActivity,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(AppServices.mainActivity.getString(R.string.default_web_client_id))
                .build()
        )

        fun currentId(): String =
            FirebaseAuth.getInstance().currentUser?.uid ?: PreferenceStore.getString(StorageKey.userId) ?: ""

        fun username(): String = PreferenceStore.getString(StorageKey.username) ?: ""

        fun getUsername(): String = username()

        fun badgeName(): String = PreferenceStore.getString(StorageKey.badgeName) ?: "specialbadgedefault"

        fun getBadgeName(): String = badgeName()

        fun badge(): Int = getBadgeResId(badgeName())

        fun getBadge(): Int = badge()

        fun badgeImage(): Int = badge()
    }
}
