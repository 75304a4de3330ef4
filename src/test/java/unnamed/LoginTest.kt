/*
 * Robolectric tests of signing in, signing up, signing out and syncing with the cloud account,
 * driven through the login screen's buttons and fields. The helpers logIn and signUp fill the form
 * as a user does and submit it with the same button, R.id.btnRegistrarse2. signUp also waits for
 * PortfolioFragment, the screen a finished sign-up lands on. Results are read from FirebaseAuth's
 * current user, Prefs, the message in the activity's MainActivityViewModel and the cloud database.
 */
package unnamed

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.jalvefen.bolsaVirtual.AppLauncher
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.generico.util.MensajeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import standin.MarketServer
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.google.android.material.textfield.TextInputLayout

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    // The auth stand-in keeps its accounts and signed-in user for the JVM: each test starts signed out.
    @Before
    fun signedOut() = FirebaseAuth.getInstance().signOut()

    /** Fills and sends the login screen's form, as a user does. */
    private fun logIn(main: MainActivity, email: String, password: String) {
        main.findViewById<View>(R.id.btnIniciarSesion).performClick()
        main.findViewById<EditText>(R.id.etMail).setText(email)
        main.findViewById<EditText>(R.id.etPassword).setText(password)
        // Submitting uses btnRegistrarse2, the same button signUp submits with.
        main.findViewById<View>(R.id.btnRegistrarse2).performClick()
    }

    @Test
    fun logInWithAWrongPasswordIsRefusedWithAMessage() {
        val main = AppLauncher.launch()
        // The account is created and then signed out, so the log-in below meets an existing
        // account with a different password.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ana@example.com", "secreto1")
        FirebaseAuth.getInstance().signOut()

        logIn(main, "ana@example.com", "equivocada1")
        // One idle pass runs the work the failed attempt posted before the checks.
        AppLauncher.idle()

        assertNull(FirebaseAuth.getInstance().currentUser)
        // The refusal is reported through the activity-scoped view model's message, typed ERROR
        // and carrying the wrong-password text.
        val message = ViewModelProvider(main).get(MainActivityViewModel::class.java).message.value
        assertEquals(MensajeView.TIPO.ERROR, message?.tipo)
        assertEquals(main.getString(R.string.contrasenaIncorrectaS), message?.mensaje)
    }

    private fun signUp(main: MainActivity, email: String) {
        main.findViewById<View>(R.id.btnRegistrarse).performClick()
        main.findViewById<EditText>(R.id.etMail).setText(email)
        main.findViewById<EditText>(R.id.etPassword).setText("secreto1")
        // Both password fields get the same value.
        main.findViewById<EditText>(R.id.etPassword2).setText("secreto1")
        main.findViewById<View>(R.id.btnRegistrarse2).performClick()
        // Returns only after PortfolioFragment is in the main container, so callers can read the
        // new account's state straight away.
        AppLauncher.waitFor { (main.supportFragmentManager.findFragmentById(R.id.your_placeholder) as? PortfolioFragment) }
    }

    @Test
    fun aNewUserSignsUpLandsInTheAppAndChoosesANickname() {
        val main = AppLauncher.launch()
        signUp(main, "luis@example.com")

        assertEquals("luis@example.com", FirebaseAuth.getInstance().currentUser?.email)
        // A completed sign-up also ends the first launch.
        assertFalse(Prefs.isPrimeravez)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.your_placeholder) is PortfolioFragment)

        // The new player is offered a nickname, kept here and in the cloud.
        val nick = main.supportFragmentManager.findFragmentByTag("dialogo_nick") as NicknameDialog
        nick.et.setText("Luisito")
        nick.requireView().findViewById<View>(R.id.btn2).performClick()
        AppLauncher.idle()
        // The chosen nickname is kept locally in UserConfigManager.userTimestamp.
        assertEquals("Luisito", UserConfigManager.userTimestamp)
        var remote: Any? = null
        // A single-value read of users/<uid>/name; remote stays null until it answers, so the wait
        // below ends only on its value.
        FirebaseDatabase.getInstance().getReference("users").child(FirebaseAuth.getInstance().uid!!).child("name")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) { remote = snapshot.value }
                override fun onCancelled(error: DatabaseError) {}
            })
        assertEquals("Luisito", AppLauncher.waitFor { remote })
    }

    @Test
    fun loggingOutFromTheDrawerReturnsToTheLoginScreen() {
        val main = AppLauncher.launch()
        signUp(main, "sara@example.com")
        // The logout entry is found by its visible text inside the window.
        AppLauncher.tap(main.window.decorView, "Cerrar sesión")
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.your_placeholder) is LoginFragment)
    }

    @Test
    fun loggingInOnANewInstallDownloadsWhatTheAccountWrote() {
        MarketServer.start()
        signUp(AppLauncher.launch(), "eva@example.com")
        val stock = ComponenteBolsa("1SAN", 1, 0, "SAN", "Santander", 10.0, 10.0, "EUR",
            0.0, 0.0, 0.0, 0.0, 0.0, null, null, java.util.Date(), null, null, 0.0, 0.0, 0, null, null, null)
        // This overload is given only the trade; the download after the reinstall expects it to
        // reach the account's cloud copy.
        TransactionRepository.saveTransaction(TransactionFactory.createTransaction(stock, 2, 2, false))
        AppLauncher.idle()

        // A new install: nothing local, first launch, signed out.
        FirebaseAuth.getInstance().signOut()
        // clearData empties the local store, so anything found after logging in has come from the
        // cloud.
        TransactionRepository.clearData()
        Prefs.isPrimeravez = true
        val main = AppLauncher.launch()
        logIn(main, "eva@example.com", "secreto1")
        val downloaded = AppLauncher.waitFor {
            TransactionRepository.localRepository.getAllUserTransactions().takeIf { it.isNotEmpty() }
        }
        // A single trade of two SAN units is expected back.
        assertEquals(listOf("SAN" to 2), downloaded?.map { it.idComponente to it.cantidad })

        // A trade that the account's cloud copy loses (another device removed it) goes here too.
        FirebaseDatabase.getInstance().getReference("/transactions/${FirebaseAuth.getInstance().uid}/normal/1").removeValue()
        // The lambda yields null while local trades remain and true once they are gone, so the
        // expected true can only come from an emptied list.
        assertEquals(true, AppLauncher.waitFor { TransactionRepository.localRepository.getAllUserTransactions().isEmpty().takeIf { it } })
    }

    @Test
    fun loggingInToAnAccountWithNoCloudDataUploadsThisOneAndSaysSo() {
        MarketServer.start()
        val main = AppLauncher.launch()
        // The account exists but has written nothing to the cloud.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("rosa@example.com", "secreto1")
        FirebaseAuth.getInstance().signOut()
        logIn(main, "rosa@example.com", "secreto1")
        val message = ViewModelProvider(main).get(MainActivityViewModel::class.java).message
        // The wait also ends on any error, and the comparison below then shows that message's
        // text.
        val answer = AppLauncher.waitFor { message.value?.takeIf { it.tipo == MensajeView.TIPO.ERROR || it.mensaje.startsWith("Datos") } }
        assertEquals("Datos sincronizados correctamete", answer?.mensaje)
    }

    @Test
    fun aMalformedMailIsRefusedOnTheFormAndSkippingEndsTheFirstLaunch() {
        val main = AppLauncher.launch()
        main.findViewById<EditText>(R.id.etMail).setText("no-es-un-correo")
        // The reminder button checks the mail first, and a malformed one sets the error on the
        // etMailLL layout.
        main.findViewById<View>(R.id.btnRecordarPass).performClick()
        assertEquals(main.getString(R.string.emailIncorrectoS), main.findViewById<TextInputLayout>(R.id.etMailLL).error)

        // Skipping sign-up ends the first launch and moves off the login screen.
        main.findViewById<View>(R.id.btnNoRegistrar).performClick()
        AppLauncher.idle()
        assertFalse(Prefs.isPrimeravez)
        assertFalse(main.supportFragmentManager.findFragmentById(R.id.your_placeholder) is LoginFragment)
    }

    @Test
    fun theGoogleAndFacebookButtonsOpenTheirSignIn() {
        val main = AppLauncher.launch()
        main.findViewById<View>(R.id.llGoogle).performClick()
        // Each nextStartedActivityForResult call takes the next queued start, so the Facebook
        // check sees only the start made by its own button.
        val started = shadowOf(main).nextStartedActivityForResult?.intent
        // For the Google sign-in screen only the end of the class name is checked.
        assertTrue(started?.component?.className.orEmpty().endsWith("SignInHubActivity"))

        main.findViewById<View>(R.id.llFB).performClick()
        val facebook = shadowOf(main).nextStartedActivityForResult?.intent
        assertEquals("com.facebook.FacebookActivity", facebook?.component?.className)
    }
}
