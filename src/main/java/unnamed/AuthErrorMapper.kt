package unnamed

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.jalvefen.bolsaVirtual.R

object AuthErrorMapper {
    /**
     * Returns null when the task or context is null, or when the task finished without an
     * exception.
     */
    fun getErrorMessage(context: Context?, task: Task<AuthResult>?): String? {
        if (task != null && context != null) {
            val e = task.exception
            if (e != null) {
                val errorCode: String?
                // Si es un FirebaseAuthUserCollisionException, se usa el valor de e.errorCode.
                if (e is FirebaseAuthUserCollisionException) {
                    val collisionException = e as FirebaseAuthUserCollisionException
                    errorCode = collisionException.errorCode
                }
                // Si no es un FirebaseAuthUserCollisionException, puedes obtener el mensaje de error
                // general de la excepción.
                else {
                    errorCode = e.message
                }
                // translateAuthError matches by substring, so both bare codes such as
                // ERROR_WRONG_PASSWORD and longer messages that contain them are recognised.
                return translateAuthError(errorCode, context)
            }
        }
        return null
    }

    /**
     * Same mapping as getErrorMessage, for tasks that carry no result value.
     */
    fun getVoidErrorMessage(context: Context?, task: Task<Void?>?): String? {
        if (task != null && context != null) {
            val e = task.exception
            val errorCode: String?
            if (e is FirebaseAuthUserCollisionException) {
                val collisionException = e
                errorCode = collisionException.errorCode
            } else {
                errorCode = e?.message ?: return null
            }
            return translateAuthError(errorCode, context)
        }
        return null
    }

    /**
     * Traduce los códigos de error de FirebaseAuth a mensajes de texto personalizados.
     */
    fun translateAuthError(errorCode: String?, context: Context): String? {
        // Mensajes predefinidos para algunos errores comunes
        if (errorCode!!.contains("There is no user record")) {
            return context.getString(R.string.emailNoExisteS)
        } else if (errorCode.contains("ERROR_EMAIL_ALREADY_IN_USE")) {
            return context.getString(R.string.emailUsadoS)
        } else if (errorCode.contains("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL") ||
            errorCode.contains("ERROR_CREDENTIAL_ALREADY_IN_USE")
        ) {
            return context.getString(R.string.enlazadaCorreoDistintosDefault)
        } else if (errorCode.contains("ERROR_WRONG_PASSWORD")) {
            return context.getString(R.string.contrasenaIncorrectaS)
        } else {
            // Si el error no es conocido, imprime el mensaje en logs y retorna `null`
            Logger.logError("FireBaseAuthErrores", errorCode, true)
            // Unknown codes are logged and give null, the same value callers get when there was no
            // error.
            return null
        }
    }
}
