package com.jaldavan.madfut

import android.app.Activity
import android.view.View
import app.backup.BackupFragment
import app.screens.AuthFragment
import app.screens.NationUsernameFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountOnlineTest {
    private val firestore get() = FirebaseFirestore.getInstance()

    /** Plays the Google account sheet: it returns the sign-in intent the app started, with OK. */
    private fun chooseGoogleAccount(activity: MainActivity) {
        val started = shadowOf(activity).nextStartedActivityForResult!!
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, started.intent)
        idle()
    }

    /** From the main menu's backup button: Google sign-in, the username form, the server's answer. */
    private fun signInThroughBackup(activity: MainActivity): String {
        FirebaseAuth.getInstance().signOut()
        // A new player: no users document from an earlier test of this process.
        firestore.collection("users").get().result.documents.forEach { it.reference.delete() }
        tap(activity, R.id.main_menu_button_backup)
        tap((shownScreen(activity) as AuthFragment).playGamesButton)
        chooseGoogleAccount(activity)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val form = shownScreen(activity) as NationUsernameFragment
        form.usernameField.setText("Striker9")
        form.nationTextField.setText("England")
        idle()
        tap(activity, R.id.continueButton)
        val request = firestore.collection("usernamesQueue").document(uid).get().result
        assertEquals("striker9", request.getString("username"))
        // The server answers the request in the users document.
        firestore.collection("users").document(uid)
            .set(mapOf("username" to "striker9", "badgeName" to "specialbadgedefault", "nationId" to 14))
        idle()
        return uid
    }

    @Test
    fun signsInWithGoogleAndPicksAUsernameThenOpensBackup() {
        val activity = startApp()
        signInThroughBackup(activity)
        assertTrue(shownScreen(activity) is BackupFragment)
    }
}
