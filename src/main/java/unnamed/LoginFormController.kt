/*
 * Drives a sign-in form inside rootView: init binds its views by id and sends button clicks to
 * onClick, which switches between a default, a login and a register layout. Three mode flags
 * record which layout is showing, and the one shared submit button reads isRegisterMode to choose
 * between creating a user and signing in. Every auth request goes to firebaseAuth after the email
 * and password pass FormValidator. The listener is told to show loading before each request and
 * handles the skip action.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.facebook.login.widget.LoginButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.item.FireBaseAuth

/**
 * rootView must contain every id looked up in init. showGoogle and showFacebook control the social
 * sign-in rows, and allowNoRegister controls the skip button.
 */
class LoginFormController(
    private val listener: LoginFormListener,
    rootView: View,
    showGoogle: Boolean,
    showFacebook: Boolean,
    showRegister: Boolean,
    private val firebaseAuth: FireBaseAuth,
    private val allowNoRegister: Boolean
) : View.OnClickListener {

    private val loginButton: Button
    private val registerButton: Button
    private val registerSubmitButton: Button
    private val recoverPasswordButton: Button
    private val password2Input: TextInputEditText
    private val emailInput: TextInputEditText
    private val passwordInput: TextInputEditText
    private val password2Layout: TextInputLayout
    private val emailLayout: TextInputLayout
    private val passwordLayout: TextInputLayout
    private val loginOrRegisterLayout: LinearLayout
    private val facebookButton: com.facebook.login.widget.LoginButton
    private val googleLayout: LinearLayout
    private val facebookLayout: LinearLayout

    /**
     * Set only by showRegisterMode and cleared only by showLoginMode; submitForm uses it to pick
     * createUserWithEmail over signInWithEmail.
     */
    var isRegisterMode = false
        private set
    /**
     * Lets btnIniciarSesion toggle between the login layout and the default layout.
     */
    var isLoginMode = false
        private set
    /**
     * Lets btnRegistrarse toggle between the register layout and showRegisterInitial.
     */
    var isRegisterSubmitMode = false
        private set

    init {
        loginButton = rootView.findViewById(R.id.btnIniciarSesion)
        registerButton = rootView.findViewById(R.id.btnRegistrarse)
        registerSubmitButton = rootView.findViewById(R.id.btnRegistrarse2)
        recoverPasswordButton = rootView.findViewById(R.id.btnRecordarPass)
        password2Input = rootView.findViewById(R.id.etPassword2)
        emailInput = rootView.findViewById(R.id.etMail)
        passwordInput = rootView.findViewById(R.id.etPassword)
        password2Layout = rootView.findViewById(R.id.etPassword2LL)
        emailLayout = rootView.findViewById(R.id.etMailLL)
        passwordLayout = rootView.findViewById(R.id.etPasswordLL)
        loginOrRegisterLayout = rootView.findViewById(R.id.ll_login_o_registro_2)
        facebookButton = rootView.findViewById(R.id.btnFB)
        googleLayout = rootView.findViewById(R.id.llGoogle)
        facebookLayout = rootView.findViewById(R.id.llFB)

        rootView.visibility = View.VISIBLE
        // All four buttons share onClick, which tells them apart by view id.
        registerButton.setOnClickListener(this)
        loginButton.setOnClickListener(this)
        registerSubmitButton.setOnClickListener(this)
        recoverPasswordButton.setOnClickListener(this)

        if (showFacebook) {
            // Tapping the Facebook row shows loading, hands facebookButton to firebaseAuth for
            // setup, then clicks it in code to start that login.
            facebookLayout.setOnClickListener {
                listener.showLoading(true)
                firebaseAuth.configureFacebookLogin(facebookButton)
                facebookButton.performClick()
            }
            // This branch only runs when showFacebook is true, so the row is made visible here;
            // otherwise it keeps the visibility set in the layout.
            facebookLayout.visibility = if (showFacebook) View.VISIBLE else View.GONE
        }

        TextStyler.applyStyle(recoverPasswordButton, "e", 9)
        TextStyler.applyStyle(registerButton, "d", 9)
        TextStyler.applyStyle(registerSubmitButton, "d", 9)

        // The skip button is used only here, so it is not stored in a field.
        val skipButton = rootView.findViewById<Button>(R.id.btnNoRegistrar)
        skipButton.visibility = if (allowNoRegister) View.VISIBLE else View.GONE
        skipButton.setOnClickListener {
            listener.onSkip()
        }

        googleLayout.visibility = if (showGoogle) View.VISIBLE else View.GONE
        // Clicks on the Google row reach onClick's R.id.llGoogle branch.
        googleLayout.setOnClickListener(this)
    }

    /**
     * Submits only when validateForm returns false, its value being read as an error flag. It then
     * tracks the click, shows loading and sends the credentials according to isRegisterMode.
     */
    fun submitForm(view: View?) {
        val hasError = validateForm(isRegisterMode)

        if (!hasError) {
            ClickTracker.track(view)
            listener.showLoading(true)
            val email = getEmail()
            val password = getPassword()
            if (email != null && password != null) {
                if (isRegisterMode) {
                    firebaseAuth.createUserWithEmail(email, password)
                } else {
                    firebaseAuth.signInWithEmail(email, password)
                }
            }
        }
    }


    /**
     * Passes isRegisterNew to FormValidator together with all three inputs and their layouts.
     */
    fun validateForm(isRegisterNew: Boolean): Boolean {
        return FormValidator.validateForm(
            isRegisterNew,
            emailInput,
            emailLayout,
            passwordInput,
            passwordLayout,
            password2Input,
            password2Layout
        )
    }

    fun getEmail(): String? {
        return emailInput.getText().toString()
    }

    fun getPassword(): String? {
        return passwordInput.getText().toString()
    }

    /**
     * Register layout: email and both password fields are shown, and the shared submit button
     * reads R.string.registrar. btnRegistrarse becomes a cancel button, and the login and recover
     * buttons are hidden.
     */
    fun showRegisterMode() {
        isRegisterMode = true
        isRegisterSubmitMode = true
        isLoginMode = false
        loginOrRegisterLayout.visibility = View.VISIBLE
        loginButton.visibility = View.GONE
        registerButton.setText(R.string.cancelarS)
        registerSubmitButton.setText(R.string.registrar)
        password2Layout.visibility = View.VISIBLE
        passwordLayout.visibility = View.VISIBLE
        emailLayout.visibility = View.VISIBLE
        registerSubmitButton.visibility = View.VISIBLE
        recoverPasswordButton.visibility = View.GONE
    }

    /**
     * Login layout: the second password field and btnRegistrarse are hidden and recover is shown.
     * btnIniciarSesion becomes a cancel button, and the shared submit button reads
     * R.string.iniciarSesionS.
     */
    fun showLoginMode() {
        isLoginMode = true
        isRegisterSubmitMode = false
        isRegisterMode = false
        loginOrRegisterLayout.visibility = View.VISIBLE
        registerButton.visibility = View.GONE
        loginButton.setText(R.string.cancelarS)
        registerSubmitButton.setText(R.string.iniciarSesionS)
        registerSubmitButton.visibility = View.VISIBLE
        passwordLayout.visibility = View.VISIBLE
        emailLayout.visibility = View.VISIBLE
        password2Layout.visibility = View.GONE
        recoverPasswordButton.visibility = View.VISIBLE
    }

    /**
     * Hides every field and the submit button and clears isLoginMode and isRegisterSubmitMode;
     * isRegisterMode keeps its value.
     */
    fun showDefaultMode() {
        isRegisterSubmitMode = false
        isLoginMode = false
        loginOrRegisterLayout.visibility = View.GONE
        registerButton.visibility = View.VISIBLE
        loginButton.setText(R.string.iniciarSesionS)
        registerButton.visibility = View.VISIBLE
        recoverPasswordButton.visibility = View.GONE
        password2Layout.visibility = View.GONE
        passwordLayout.visibility = View.GONE
        emailLayout.visibility = View.GONE
        registerSubmitButton.visibility = View.GONE
    }

    /**
     * Reached by cancelling the register layout: it restores the register label, shows the login
     * button again and hides the fields. isRegisterMode is left unchanged.
     */
    fun showRegisterInitial() {
        loginOrRegisterLayout.visibility = View.GONE
        loginButton.visibility = View.VISIBLE
        registerButton.setText(R.string.registrarseS)
        recoverPasswordButton.visibility = View.GONE
        password2Layout.visibility = View.GONE
        passwordLayout.visibility = View.GONE
        emailLayout.visibility = View.GONE
        registerSubmitButton.visibility = View.GONE
        isLoginMode = false
        isRegisterSubmitMode = false
    }

    fun sendPasswordReset() {

        // An invalid email puts an error on emailLayout and sends nothing; a valid one clears that
        // error first. The !! below depends on this null check.
        if (getEmail() == null || !FormValidator.isValidEmail(getEmail())) {
            emailLayout.setError(emailInput.getContext().getString(R.string.emailIncorrectoS))
        } else {
            emailLayout.setError(null)
            val email: String? = getEmail()
            firebaseAuth.sendPasswordResetEmail(email!!)
        }

    }



    /**
     * The login and register buttons each toggle their own mode flag, btnRegistrarse2 submits, and
     * the Google, Facebook and recover branches go to firebaseAuth. Ids not listed here are
     * ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnIniciarSesion -> run {
                if (isLoginMode) {
                    showDefaultMode()
                } else {
                    showLoginMode()
                }
            }
            R.id.llGoogle -> {
                listener.showLoading(true)
                firebaseAuth.startGoogleSignIn()
            }
            R.id.btnRegistrarse2 -> run {
                ClickTracker.track(view)
                submitForm(view)
            }
            R.id.btnRegistrarse -> run {
                if (isRegisterSubmitMode) {
                    showRegisterInitial()
                } else {
                    showRegisterMode()
                }
            }
            R.id.btnFB -> {
                listener.showLoading(true)
                firebaseAuth.configureFacebookLogin(facebookButton)
            }
            R.id.btnRecordarPass -> run {
                ClickTracker.track(view)
                sendPasswordReset()
            }
            else -> {}
        }
    }

    /**
     * Host callbacks. This class only ever passes true to showLoading, so hiding the loading state
     * falls to the host.
     */
    interface LoginFormListener {
        fun onSkip()
        fun showLoading(shouldShow: Boolean)
    }
}
