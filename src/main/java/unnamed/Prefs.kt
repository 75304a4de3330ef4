/*
 * Wraps one private SharedPreferences file in typed properties for login flags, first-run flags,
 * language, currency, account identifiers, menu visibility and chart defaults. init must run
 * before any property is touched, because every getter and setter goes through the lateinit field.
 * Getters return a fixed default when a key is absent. Every write funnels through savePref, which
 * picks the editor method by the value's runtime type.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.jalvefen.bolsaVirtual.Constantes

object Prefs {

    /**
     * Accessing it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(Constantes.preferencesKey, Context.MODE_PRIVATE)
    }



    var isLogueadoMail: Boolean
        get() = prefs.getBoolean("logueadoMail", false)
        set(value) = savePref("logueadoMail", value)


    var isLogueadoFB: Boolean
        get() = prefs.getBoolean("logueadoFB", false)
        set(value) = savePref("logueadoFB", value)


    var isLogueadoGPlus: Boolean
        get() = prefs.getBoolean("logueadoGPlus", false)
        set(value) = savePref("logueadoGPlus", value)


    /**
     * True if any of the three stored login flags is set; it has no key of its own.
     */
    val isLoggedIn: Boolean
        get() = isLogueadoFB || isLogueadoGPlus || isLogueadoMail


    val loginState: Int
        get() = prefs.getInt("l", 0)

    // El estado 2 no sobrescribe un estado 3 ya guardado; otros valores se ignoran
    fun setLoginState(state: Int) {
        // Example: with 3 stored, setLoginState(2) writes 3 again, and with 0 or 2 stored it
        // writes 2. Only 0 can bring a stored 3 down.
        when (state) {
            0 -> {
                savePref("l", state)
            }
            2 -> {
                val current = loginState
                if (current == 3) {
                    savePref("l", 3)
                } else {
                    savePref("l", 2)
                }
            }
            3 -> {
                savePref("l", state)
            }
        }
    }

    /**
     * Defaults to true when never stored, unlike the other boolean flags here, which default to
     * false.
     */
    var isPrimeravez: Boolean
        get() = prefs.getBoolean("primeravez", true)
        set(value) = savePref("primeravez", value)


    var eula2: Boolean
        get() = prefs.getBoolean("eula2", false)
        set(value) = savePref("eula2", value)


    var m2020Local: Boolean
        get() = prefs.getBoolean("m2020Local", false)
        set(value) = savePref("m2020Local", value)


    var m2020Firebase: Boolean
        get() = prefs.getBoolean("m2020Firebase", false)
        set(value) = savePref("m2020Firebase", value)


    var idioma: Int
        get() = prefs.getInt("idioma", 0)
        set(value) = savePref("idioma", value)


    /**
     * No setter in this object writes idC; an absent key reads as an empty string.
     */
    val idC: String
        get() = prefs.getString("idC", "") ?: ""

    var moneda: Int
        get() = prefs.getInt("moneda", 0)
        set(value) = savePref("moneda", value)


    var emailD: String
        get() = prefs.getString("emailD", "") ?: ""
        set(value) = savePref("emailD", value ?: "")


    /**
     * Unlike its neighbours, the getter is typed nullable and passes on whatever getString
     * returns; an assigned null is stored as an empty string.
     */
    var firebaseToken: String?
        get() = prefs.getString("firebaseToken", "")
        set(value) = savePref("firebaseToken", value ?: "")

    var nota: String
        get() = prefs.getString("nota", "") ?: ""
        set(value) = savePref("nota", value ?: "")


    var npgp: String
        get() = prefs.getString("npgp", "") ?: ""
        set(nicknameActual) = savePref("npgp", nicknameActual)

    var idgpImagen: String
        get() = prefs.getString("idgpimagen", "") ?: ""
        set(idgpActual) = savePref("idgpimagen", idgpActual)

    var fbId: String
        get() = prefs.getString("FB_ID", "") ?: ""
        set(value) = savePref("FB_ID", value)

    /**
     * Declared nullable, but the getter maps null to an empty string and a null assignment is
     * stored as empty.
     */
    var fbEmail: String?
        get() = prefs.getString("FB_EMAIL", "") ?: ""
        set(value) = savePref("FB_EMAIL", value ?: "")

    var gplusEmail: String?
        get() = prefs.getString("GPLUS_EMAIL", "") ?: ""
        set(value) = savePref("GPLUS_EMAIL", value ?: "")

    var fbLink: String?
        get() = prefs.getString("FB_LINK", "")
        set(s) {
        if (s == null) {
            savePref("FB_LINK", "")
        } else {
            savePref("FB_LINK", s)
        }
    }

    var changeLog: Int
        get() = prefs.getInt("changeLog", 0)
        set(value) = savePref("changeLog", value)


    /**
     * An absent key reads as -1, not 0.
     */
    var pantallaAlAbrir: Int
        get() = prefs.getInt("pantallaAlAbrir", -1)
        set(value) = savePref("pantallaAlAbrir", value)


    val tipoGraficaHistCompDefecto: Int
        get() = prefs.getInt("tipoGraficaHistCompDefecto", 0)

    /**
     * Written through a function rather than a property setter; the menu visibility flags below
     * follow the same split.
     */
    fun setTipoGraficaHistCompDefecto(value: Int) {
        savePref("tipoGraficaHistCompDefecto", value)
    }

    var precisionGraficaHistCompDefecto: Int
        get() = prefs.getInt("precisionGraficaHistCompDefecto", 1)
        set(value) = savePref("precisionGraficaHistCompDefecto", value)

    fun setMenuBolsasVisible(bolsasMenuVisible: Boolean) {
        savePref("isMenuBolsasVisible", bolsasMenuVisible)
    }

    val isMenuBolsasVisible: Boolean
        get() = prefs.getBoolean("isMenuBolsasVisible", false)

    fun setMenuActualidadVisible(newsVisible: Boolean) {
        savePref("isMenuActualidadVisible", newsVisible)
    }

    val isMenuActualidadVisible: Boolean
        get() = prefs.getBoolean("isMenuActualidadVisible", false)

    fun setMenuCriptoVisibleFlag(value: Boolean) {
        savePref("isMenuCriptoVisible", value)
    }

    val isMenuCriptoVisible: Boolean
        get() = prefs.getBoolean("isMenuCriptoVisible", false)


    var esColor: Int
        get() = prefs.getInt("esColor", 4)
        set(value) = savePref("esColor", value)

    // Guarda el valor según su tipo (Boolean, Int o String)
    private fun savePref(key: String, value: Any?) {
        // The write runs on the calling thread (apply() then stores it to disk in the background),
        // so a getter read right after a setter returns the new value, as the callers expect.
        run {
            // Each call opens a new editor and applies it right away, so every setter commits its
            // single key on its own.
            val editor = prefs.edit()
            if (editor != null) {
                // The three when blocks are independent, but a value matches at most one of
                // Boolean, Int or String, so at most one put runs; null or any other type, such as
                // Long, is not stored.
                when (value) {
                    is Boolean ->
                        editor.putBoolean(key, value)?.apply()
                }

                when (value) {
                    is Int ->
                        editor.putInt(key, value)?.apply()
                }

                when (value) {
                    is String ->
                        editor.putString(key, value)?.apply()
                }
            }
        }
    }
}
