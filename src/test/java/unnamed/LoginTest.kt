package unnamed

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.auth.FirebaseAuth
import com.jalvefen.bolsaVirtual.AppLauncher
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.generico.util.MensajeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun logInWithAWrongPasswordIsRefusedWithAMessage() {
        val main = AppLauncher.launch()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ana@example.com", "secreto1")
        FirebaseAuth.getInstance().signOut()

        main.findViewById<View>(R.id.btnIniciarSesion).performClick()
        main.findViewById<EditText>(R.id.etMail).setText("ana@example.com")
        main.findViewById<EditText>(R.id.etPassword).setText("equivocada1")
        main.findViewById<View>(R.id.btnRegistrarse2).performClick()
        AppLauncher.idle()

        assertNull(FirebaseAuth.getInstance().currentUser)
        val message = ViewModelProvider(main).get(MainActivityViewModel::class.java).message.value
        assertEquals(MensajeView.TIPO.ERROR, message?.tipo)
        assertEquals(main.getString(R.string.contrasenaIncorrectaS), message?.mensaje)
    }

    @Test
    fun aNewUserSignsUpAndLandsInTheApp() {
        val main = AppLauncher.launch()
        main.findViewById<View>(R.id.btnRegistrarse).performClick()
        main.findViewById<EditText>(R.id.etMail).setText("luis@example.com")
        main.findViewById<EditText>(R.id.etPassword).setText("secreto1")
        main.findViewById<EditText>(R.id.etPassword2).setText("secreto1")
        main.findViewById<View>(R.id.btnRegistrarse2).performClick()
        AppLauncher.waitFor { (main.supportFragmentManager.findFragmentById(R.id.your_placeholder) as? PortfolioFragment) }

        assertEquals("luis@example.com", FirebaseAuth.getInstance().currentUser?.email)
        assertFalse(Prefs.isPrimeravez)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.your_placeholder) is PortfolioFragment)
    }
}
