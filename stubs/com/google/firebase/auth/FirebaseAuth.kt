// Stand-in for Firebase Auth (not served by the registries; a sign-in service is not rebuilt):
// accounts live in memory for the process. E-mail accounts sign up, sign in with the right password
// and get reset mails; Google and Facebook credentials sign in or link by their token.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

interface UserInfo {
    val providerId: String
    val uid: String
    val email: String?
    val displayName: String?
    val photoUrl: Uri?
}

interface AuthResult {
    val user: FirebaseUser?
}

open class AuthCredential(val provider: String, val token: String, val secret: String?)

object EmailAuthProvider {
    @JvmStatic fun getCredential(email: String, password: String) = AuthCredential("password", email, password)
}

object GoogleAuthProvider {
    @JvmStatic fun getCredential(idToken: String?, accessToken: String?) = AuthCredential("google.com", idToken ?: "", accessToken)
}

object FacebookAuthProvider {
    @JvmStatic fun getCredential(accessToken: String) = AuthCredential("facebook.com", accessToken, null)
}

open class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)
class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

/**
 * Photo and display name are always null here; Firebase fills them from the sign-in provider's
 * profile, as with a Google account.
 */
private class Provider(override val providerId: String, override val uid: String, override val email: String?, override val displayName: String?) : UserInfo {
    override val photoUrl: Uri? = null
}

class FirebaseUser internal constructor(val uid: String, private val auth: FirebaseAuth) {
    var email: String? = null
        internal set
    val photoUrl: Uri? get() = providers.firstNotNullOfOrNull { it.photoUrl }
    var isEmailVerified = false
        internal set
    var verificationMailsSent = 0
        private set
    internal val providers = ArrayList<UserInfo>()
    val providerData: List<UserInfo> get() = providers

    fun sendEmailVerification(): Task<Void?> {
        verificationMailsSent++
        return Tasks.forResult(null)
    }

    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> = auth.link(this, credential)
}

class FirebaseAuth private constructor() {
    private class Account(val user: FirebaseUser, val password: String?)

    private val accounts = HashMap<String, Account>()
    private var nextUid = 1
    val resetMailsSent = ArrayList<String>()

    var currentUser: FirebaseUser? = null
        private set
    val uid: String? get() = currentUser?.uid

    private fun result(user: FirebaseUser) = Tasks.forResult<AuthResult>(object : AuthResult { override val user = user })

    private fun newUser(key: String, credential: AuthCredential): FirebaseUser {
        val user = FirebaseUser("uid${nextUid++}", this)
        if (credential.provider == "password") user.email = credential.token
        user.providers += Provider(credential.provider, credential.token, user.email, null)
        accounts[key] = Account(user, credential.secret)
        return user
    }

    private fun key(credential: AuthCredential) = credential.provider + ":" + credential.token

    /**
     * The address's form and the password's length are not checked here; Firebase rejects a
     * malformed address and a password under six characters.
     */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val credential = EmailAuthProvider.getCredential(email, password)
        if (accounts.containsKey(key(credential))) {
            return Tasks.forException(FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                "The email address is already in use by another account."))
        }
        currentUser = newUser(key(credential), credential)
        return result(currentUser!!)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = accounts[key(EmailAuthProvider.getCredential(email, password))]
            ?: return Tasks.forException(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier."))
        if (account.password != password) {
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                "ERROR_WRONG_PASSWORD: The password is invalid."))
        }
        currentUser = account.user
        return result(account.user)
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        if (credential.provider == "password") return signInWithEmailAndPassword(credential.token, credential.secret ?: "")
        // Any Google or Facebook token is accepted here, and an unseen one makes a new account;
        // Firebase first verifies the token with the provider.
        currentUser = (accounts[key(credential)] ?: Account(newUser(key(credential), credential), null)).user
        return result(currentUser!!)
    }

    internal fun link(user: FirebaseUser, credential: AuthCredential): Task<AuthResult> {
        if (accounts.containsKey(key(credential))) {
            return Tasks.forException(FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                "This credential is already associated with a different user account."))
        }
        accounts[key(credential)] = Account(user, credential.secret)
        if (credential.provider == "password") user.email = credential.token
        user.providers += Provider(credential.provider, credential.token, user.email, null)
        return result(user)
    }

    fun sendPasswordResetEmail(email: String): Task<Void?> {
        if (!accounts.containsKey("password:$email")) {
            return Tasks.forException(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier."))
        }
        resetMailsSent += email
        return Tasks.forResult(null)
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()
        @JvmStatic fun getInstance() = instance
    }
}
