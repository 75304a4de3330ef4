/*
 * Wraps Firebase Authentication for one host Activity, signing users in by email and password,
 * Facebook or Google and reporting each outcome to an AuthListener. Facebook and Google results
 * only arrive when the host forwards its onActivityResult here. Each provider path either links
 * the new credential to the Firebase user already signed in or, with no user, signs in with it.
 * Then syncProviderData copies the user's provider profiles into Prefs flags shared with the rest
 * of the app. Failures clear the matching flag, and signOut clears all three.
 */
package com.jalvefen.bolsaVirtual.item

import android.app.Activity
import android.content.Intent

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserInfo
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.MainActivity

import unnamed.AuthErrorMapper
import unnamed.BaseRequestHelper
import unnamed.Logger
import unnamed.Prefs
import unnamed.UserConfigManager

class FireBaseAuth(
    private val activity: Activity,
    private val listener: AuthListener
) {
    /**
     * Callbacks from Firebase tasks come through listeners scoped to the activity, so they run on
     * the main thread and are dropped once that activity stops; onError is raised only for
     * Facebook login errors.
     */
    interface AuthListener {
        fun onAuthSuccess(provider: PROVIDER)
        fun onAuthFailure(provider: PROVIDER, errorMessage: String)
        fun onPasswordResetSent(message: String)
        /**
         * Raised when Facebook login is cancelled, or when a Google sign-in result is missing or
         * unsuccessful.
         */
        fun onCancelled()
        /**
         * Raised instead of onAuthSuccess only when createUserWithEmail had no signed-in user and
         * made a new account.
         */
        fun onAccountCreated()
        fun onError(errorMessage: String?)
    }

    private val firebaseAuth = FirebaseAuth.getInstance()
    /**
     * Sees Facebook login results only because onActivityResult forwards every activity result to
     * it.
     */
    private val callbackManager = CallbackManager.Factory.create()
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Shared by startGoogleSignIn and signOut so both build clients with the same options; the ID
     * token is requested because firebaseAuthWithGoogle turns it into the Firebase credential.
     */
    private val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
        .requestEmail()
        .build()

    companion object {
        private const val TAG = "FireBaseAuth"
        private const val REQUEST_SIGN_IN = 0
        // Numeric codes read only by setProviderLoggedIn to pick which Prefs flag to change.
        const val PROVIDER_EMAIL_ID = 1
        const val PROVIDER_FACEBOOK_ID = 2
        const val PROVIDER_GOOGLE_ID = 3
        // Firebase providerId values, matched against UserInfo entries in hasProvider and
        // syncProviderData.
        const val FACEBOOK_PROVIDER_ID = "facebook.com"
        const val GOOGLE_PROVIDER_ID = "google.com"
        const val PASSWORD_PROVIDER_ID = "password"

        enum class PROVIDER {
            EMAIL, GOOGLE, FACEBOOK
        }
    }


    /**
     * Re-applies the stored flags: a provider stored as logged in stays so, while one stored as
     * logged out goes through the logout branch, which for Facebook also empties fbLink.
     */
    init {
        setProviderLoggedIn(Prefs.isLogueadoFB, false, PROVIDER_FACEBOOK_ID)
        setProviderLoggedIn(Prefs.isLogueadoGPlus, false, PROVIDER_GOOGLE_ID)
        setProviderLoggedIn(Prefs.isLogueadoMail, false, PROVIDER_EMAIL_ID)
    }

    /**
     * Sets or clears the Prefs flag for providerType and hides MainActivity's overlay on every
     * call. Example: (false, _, PROVIDER_FACEBOOK_ID) empties fbLink and sets isLogueadoFB to
     * false.
     */
    private fun setProviderLoggedIn(loggedIn: Boolean, showText: Boolean, providerType: Int) {
        // Cuando la actividad es MainActivity, se cierra la ventana de progreso que inactiva las vistas
        if (activity is MainActivity) {
            activity.hideLoading()
        }
        // Si el parametro loggedIn es TRUE - indica que se esta usando ese proveedor,
        // en caso contrario indica que se debe salir.
        if (loggedIn) {
            if (PROVIDER_FACEBOOK_ID == providerType) {
                // Indica que el usuario ha entrado y estar utilzando Facebook
                Prefs.isLogueadoFB = true
            } else if (PROVIDER_EMAIL_ID == providerType) { // Indica que el usuario ha entrado y estar utilzando Correo de Firebase
                Prefs.isLogueadoMail = true
            } else if (PROVIDER_GOOGLE_ID == providerType) {
                // Indica que el usuario ha entrado y estar utilzando Google
                Prefs.isLogueadoGPlus = true
            }
        } else {
            if (PROVIDER_FACEBOOK_ID == providerType) {
                // Indica que el usuario a salido de Facebook
                Prefs.fbLink = ""
                Prefs.isLogueadoFB = false
            } else if (PROVIDER_EMAIL_ID == providerType) {
            } else if (PROVIDER_GOOGLE_ID == providerType) {
                // Indica que el usuario a salido de Google
                Prefs.isLogueadoGPlus = false
            }
        }
    }


    /**
     * With a user already signed in, links the email and password to that account and reports
     * onAuthSuccess; otherwise creates a new account and reports onAccountCreated. Both paths send
     * a verification email to an unverified address, clear isLogueadoMail on failure and hide the
     * overlay shown here.
     */
    fun createUserWithEmail(email: String, password: String) {
        if (activity is MainActivity) {
            activity.showLoading()
        }

        val credential = EmailAuthProvider.getCredential(email, password)

        firebaseAuth.currentUser?.let { currentUser ->
            val task = currentUser.linkWithCredential(credential)
            task.addOnCompleteListener(activity) { taskX ->
                if (taskX.isSuccessful) {
                    Logger.debug(TAG,"createUserWithEmail:success")
                    // The linked password profile makes syncProviderData set isLogueadoMail.
                    syncProviderData()
                    if (!currentUser.isEmailVerified) {
                        currentUser.sendEmailVerification()
                    }
                    listener.onAuthSuccess(PROVIDER.EMAIL)
                } else {
                    Prefs.isLogueadoMail = false
                    listener.onAuthFailure(PROVIDER.EMAIL, buildAuthErrorMessage(taskX, "createAccountWithEmail"))
                }
                if (activity is MainActivity) {
                    activity.hideLoading()
                }
            }
        } ?: run {
            val task = firebaseAuth.createUserWithEmailAndPassword(email, password)
            task.addOnCompleteListener(activity) { taskX ->
                if (taskX.isSuccessful) {
                    Logger.debug(TAG, "createUserWithEmail:success")
                    // If currentUser were null here, no listener callback would fire, though the
                    // overlay is still hidden.
                    firebaseAuth.currentUser?.let { user ->
                        syncProviderData()
                        if (!user.isEmailVerified) {
                            user.sendEmailVerification()
                        }
                        listener.onAccountCreated()
                    }
                } else {
                    Prefs.isLogueadoMail = false
                    listener.onAuthFailure(PROVIDER.EMAIL, buildAuthErrorMessage(taskX, "createAccountWithEmail"))
                }
                if (activity is MainActivity) {
                    activity.hideLoading()
                }
            }
        }
    }

    /**
     * When the signed-in user already has a facebook.com profile, skips linking and only refreshes
     * Prefs. Otherwise it links the credential, or signs in with it when no user is signed in.
     * Failures go through setProviderLoggedIn, which clears the Facebook flag and link.
     */
    private fun handleFacebookAccessToken(token: AccessToken) {
        Logger.debug(TAG, "handleFacebookAccessToken:" + token)
        val credential = FacebookAuthProvider.getCredential(token.token)
        firebaseAuth.currentUser?.let { currentUser ->
            if (!hasProvider(currentUser.providerData, FACEBOOK_PROVIDER_ID)) {
                currentUser.linkWithCredential(credential)
                    .addOnCompleteListener(activity) { task ->
                        if (task.isSuccessful) {
                            syncProviderData()
                            // Only the linking path sends a verification email; the fresh sign-in
                            // path below does not.
                            if (!currentUser.isEmailVerified) {
                                currentUser.sendEmailVerification()
                            }
                            listener.onAuthSuccess(PROVIDER.FACEBOOK)
                        } else {
                            setProviderLoggedIn(false, false, PROVIDER_FACEBOOK_ID)
                            listener.onAuthFailure(
                                PROVIDER.FACEBOOK,
                                buildAuthErrorMessage(task, "firebaseAuthWithFB")
                            )
                        }
                    }
            } else {
                syncProviderData()
                listener.onAuthSuccess(PROVIDER.FACEBOOK)
            }
        } ?: run {
            firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity) { task ->
                    if (task.isSuccessful) {
                        syncProviderData()
                        listener.onAuthSuccess(PROVIDER.FACEBOOK)
                    } else {
                        setProviderLoggedIn(false, false, PROVIDER_FACEBOOK_ID)
                        listener.onAuthFailure(
                            PROVIDER.FACEBOOK,
                            buildAuthErrorMessage(task, "firebaseAuthWithFB")
                        )
                    }
                }
        }
    }

    /**
     * Same link-or-sign-in flow as handleFacebookAccessToken, keyed on google.com; a null account
     * returns with no listener callback.
     */
    private fun firebaseAuthWithGoogle(account: GoogleSignInAccount?) {
        account?.let {
            Logger.debug(TAG, "firebaseAuthWithGoogle:" + it.id)
            // Uses only the ID token requested in gso; the access-token argument is null.
            val credential = GoogleAuthProvider.getCredential(it.idToken, null)
            firebaseAuth.currentUser?.let { currentUser ->
                if (!hasProvider(currentUser.providerData, GOOGLE_PROVIDER_ID)) {
                    currentUser.linkWithCredential(credential)
                        .addOnCompleteListener(activity) { task ->
                            if (task.isSuccessful) {
                                syncProviderData()
                                if (!currentUser.isEmailVerified) {
                                    currentUser.sendEmailVerification()
                                }
                                listener.onAuthSuccess(PROVIDER.GOOGLE)
                            } else {
                                setProviderLoggedIn(false, false, PROVIDER_GOOGLE_ID)
                                listener.onAuthFailure(
                                    PROVIDER.GOOGLE,
                                    buildAuthErrorMessage(task, "firebaseAuthWithGoogle")
                                )
                            }
                        }
                } else {
                    syncProviderData()
                    listener.onAuthSuccess(PROVIDER.GOOGLE)
                }
            } ?: run {
                firebaseAuth.signInWithCredential(credential)
                    .addOnCompleteListener(activity) { task ->
                        if (task.isSuccessful) {
                            syncProviderData()
                            listener.onAuthSuccess(PROVIDER.GOOGLE)
                        } else {
                            setProviderLoggedIn(false, false, PROVIDER_GOOGLE_ID)
                            listener.onAuthFailure(
                                PROVIDER.GOOGLE,
                                buildAuthErrorMessage(task, "firebaseAuthWithGoogle")
                            )
                        }
                    }
            }
        }
    }

    /**
     * Null or empty lists and null entries count as no match. Example: entries [password, null,
     * google.com] searched for "google.com" return true on the third.
     */
    private fun hasProvider(providers: List<UserInfo?>?, providerId: String): Boolean {
        if (providers.isNullOrEmpty()) {
            return false
        }
        for (providerUserInfo in providers) {
            if (providerUserInfo?.providerId == providerId) {
                return true
            }
        }
        return false
    }

    /**
     * Signs in directly without linking, even when a user is already signed in, and shows no
     * overlay.
     */
    fun signInWithEmail(email: String, password: String) {
        val task =
            firebaseAuth.signInWithEmailAndPassword(email, password)
        task.addOnCompleteListener(activity) { task ->
            if (task.isSuccessful) {
                Logger.debug(TAG,"signInWithEmail:success")
                syncProviderData()
                listener.onAuthSuccess(PROVIDER.EMAIL)
            } else {
                // With the email code the logout branch does nothing, so this only hides the
                // MainActivity overlay; isLogueadoMail keeps its stored value.
                setProviderLoggedIn(false, false, PROVIDER_EMAIL_ID)
                listener.onAuthFailure(PROVIDER.EMAIL, buildAuthErrorMessage(task, "loginAccountWithEmail"))
            }
        }
    }

    /**
     * Uses the Void-task error builder because this task carries no AuthResult; failures are
     * tagged EMAIL.
     */
    fun sendPasswordResetEmail(email: String) {
        firebaseAuth.sendPasswordResetEmail(email)
            .addOnCompleteListener(activity) { task ->
                if (task.isSuccessful) {
                    listener.onPasswordResetSent(activity.getString(R.string.resetPassEmail))
                } else {
                    listener.onAuthFailure(PROVIDER.EMAIL, buildVoidErrorMessage(task, "loginResetPass"))
                }
            }
    }

    /**
     * Replaces the button's permissions with email and public_profile and routes its results
     * through callbackManager.
     */
    fun configureFacebookLogin(btnFB: LoginButton) {
        btnFB.clearPermissions()
        btnFB.setReadPermissions("email", "public_profile")
        btnFB.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    Logger.debug(TAG,"facebook:onSuccess:" + loginResult.accessToken)
                    handleFacebookAccessToken(loginResult.accessToken)
                }

                override fun onCancel() {
                    Logger.debug(TAG,"facebook:onCancel")
                    listener.onCancelled()
                }

                override fun onError(error: FacebookException) {
                    listener.onError(error.localizedMessage)
                    Logger.error(TAG,"facebook:onError", error)
                }
            })
    }

    /**
     * Refuses to attach a Google account to another identity: if the signed-in user's non-empty
     * email differs from the Google email, fails with a message naming both. No user, or a user
     * with no email, goes straight to firebaseAuthWithGoogle. Example: current email A with Google
     * email B fails; current null email proceeds.
     */
    private fun signInWithGoogle(signInAccount: GoogleSignInAccount) {
         val userActual = firebaseAuth.currentUser

        if (userActual != null) {
            val emailUser = userActual.email
            val emailNew = signInAccount.email

            if (emailUser != null && emailUser != "") {
                if(emailUser.isNotEmpty()){
                    if (emailUser != emailNew) {
                        val resultado = activity.getString(R.string.enlazadaCorreoDistintos, emailUser, emailNew)
                        listener.onAuthFailure(PROVIDER.GOOGLE, resultado)
                    } else {
                        firebaseAuthWithGoogle(signInAccount)
                    }
                }
            } else {
                firebaseAuthWithGoogle(signInAccount)
            }
        } else {
            firebaseAuthWithGoogle(signInAccount)
        }
    }

    /**
     * Builds a fresh client on each call; the result returns through the host's onActivityResult
     * with REQUEST_SIGN_IN.
     */
    fun startGoogleSignIn() {
        googleSignInClient = GoogleSignIn.getClient(activity, gso)
        val signInIntent = googleSignInClient!!.signInIntent
        activity.startActivityForResult(signInIntent, REQUEST_SIGN_IN)
    }

    /**
     * Logs out of Firebase, Facebook and Google, clears the three login flags and resets user
     * configuration, without notifying the listener.
     */
    fun signOut() {
        firebaseAuth.signOut()
        LoginManager.getInstance().logOut()
        GoogleSignIn.getClient(activity, gso).signOut()
        Prefs.isLogueadoGPlus = false
        Prefs.isLogueadoFB = false
        Prefs.isLogueadoMail = false
        UserConfigManager.resetUserConfiguration()
    }

    /**
     * The host must call this from its own onActivityResult. Facebook's callbackManager sees every
     * result first; only REQUEST_SIGN_IN is then parsed as Google. Missing data or an unsuccessful
     * result reports onCancelled, while success without an account reports nothing.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SIGN_IN) {
            val result: GoogleSignInResult? =
                data?.let { Auth.GoogleSignInApi.getSignInResultFromIntent(it) }
            if (result != null && result.isSuccess) {
                if (result.signInAccount != null) {
                    signInWithGoogle(result.signInAccount!!)
                }
            } else {
                listener.onCancelled()
                Logger.debug(TAG,"Login cancelled")
            }
        }
    }

    /**
     * Prefers AuthErrorMapper's text; when that is null, falls back to the exception message and
     * logs the exception, or to an empty string with no task or exception. A null exception
     * message yields the text "null", since toString is called on the nullable message.
     */
    private fun buildAuthErrorMessage(task: Task<AuthResult>?, action: String): String {
        var message = AuthErrorMapper.getErrorMessage(activity.applicationContext, task)
        if (message == null) {
            if (task != null && task.exception != null) {
                message = task.exception?.message.toString()
                Logger.logException(TAG,action, task.exception!!,true)
            } else {
                message = ""
            }
        }
        return message
    }

    /**
     * Same mapper-first fallback for Void tasks, but the fallback here is the exception's
     * toString, which includes its class name, and the branch taken does not log.
     */
    private fun buildVoidErrorMessage(task: Task<Void?>?, action: String): String {
        var message = AuthErrorMapper.getVoidErrorMessage(activity.applicationContext, task)
        if (message == null) {
            if (task != null && task.exception != null) {
                message = task.exception.toString()
            } else if (task != null && task.exception != null) {
                message = task.exception.toString()
                Logger.logException(TAG,action, task.exception!!,true)
            } else {
                message = ""
            }
        }
        return message
    }

    /**
     * Copies every provider profile of the signed-in user into Prefs and only ever sets flags to
     * true, so a provider that is gone is not cleared here. Null entries match no branch because
     * the nullable equals returns false.
     */
    private fun syncProviderData() {
        firebaseAuth.currentUser?.let { user ->
            user.providerData?.let { providers ->
                for (profile in providers) {
                    if (profile?.providerId.equals(FACEBOOK_PROVIDER_ID)) {
                        Prefs.isLogueadoFB = true
                        Prefs.fbId = profile.uid
                        Prefs.fbLink = profile.photoUrl?.toString()
                        Prefs.fbEmail = profile.email?.toString()


                    } else if (profile?.providerId.equals(GOOGLE_PROVIDER_ID)) {
                        // A missing photo is stored as an empty string, but a missing display name
                        // makes !! throw NullPointerException after earlier profiles were already
                        // saved.
                        Prefs.idgpImagen = profile.photoUrl?.toString()?:""
                        Prefs.npgp = profile.displayName!!
                        Prefs.gplusEmail = profile.email?.toString()


                        Prefs.isLogueadoGPlus = true
                    } else if (profile?.providerId.equals(PASSWORD_PROVIDER_ID)) {
                        // A password profile without an email also makes !! throw.
                        Prefs.emailD = profile.email!!
                        Prefs.isLogueadoMail = true
                    }
                }
            }
        }
    }
}
