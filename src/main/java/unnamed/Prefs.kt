package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.jalvefen.bolsaVirtual.Constantes

/**
 * init must run before any getter or setter; until then prefs is unassigned and any access throws
 * UninitializedPropertyAccessException.
 */
object Prefs {

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(Constantes.instance.preferencesKey, Context.MODE_PRIVATE)
    }

    fun setGplusEmail(value: String?) {
        savePref("GPLUS_EMAIL", value ?: "")
    }

    fun setFbEmail(value: String?) {
        savePref("FB_EMAIL", value ?: "")
    }

    val logueadoMail: Boolean
        get() = prefs.getBoolean("logueadoMail", false)

    fun setLogueadoMail(value: Boolean) {
        savePref("logueadoMail", value)
    }

    val logueadoFB: Boolean
        get() = prefs.getBoolean("logueadoFB", false)

    fun setLogueadoFB(value: Boolean) {
        savePref("logueadoFB", value)
    }

    val logueadoGPlus: Boolean
        get() = prefs.getBoolean("logueadoGPlus", false)

    fun setLogueadoGPlus(value: Boolean) {
        savePref("logueadoGPlus", value)
    }

    /**
     * True when any one of the three login flags is set.
     */
    val isLoggedIn: Boolean
        get() = logueadoFB || logueadoGPlus || logueadoMail

    fun setFbId(value: String) {
        savePref("FB_ID", value)
    }

    /**
     * Reads 0 when no state has been saved yet.
     */
    val loginState: Int
        get() = prefs.getInt("l", 0)

    // El estado 2 no sobrescribe un estado 3 ya guardado; otros valores se ignoran
    fun setLoginState(state: Int) {
        when (state) {
            0 -> {
                savePref("l", state)
            }
            2 -> {
                // Example: stored 3 and setLoginState(2) keeps 3; stored 0 or 2 and
                // setLoginState(2) stores 2.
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
     * Defaults to true, so an install that never saved this flag reads as a first run.
     */
    val primeravez: Boolean
        get() = prefs.getBoolean("primeravez", true)

    fun setPrimeravez(value: Boolean) {
        savePref("primeravez", value)
    }

    val eula2: Boolean
        get() = prefs.getBoolean("eula2", false)

    fun setEula2(value: Boolean) {
        savePref("eula2", value)
    }

    val m2020Local: Boolean
        get() = prefs.getBoolean("m2020Local", false)

    fun setM2020Local(value: Boolean) {
        savePref("m2020Local", value)
    }

    val m2020Firebase: Boolean
        get() = prefs.getBoolean("m2020Firebase", false)

    fun setM2020Firebase(value: Boolean) {
        savePref("m2020Firebase", value)
    }

    val idioma: Int
        get() = prefs.getInt("idioma", 0)

    fun setIdioma(value: Int) {
        savePref("idioma", value)
    }

    val idC: String
        get() = prefs.getString("idC", "") ?: ""

    val moneda: Int
        get() = prefs.getInt("moneda", 0)

    fun setMoneda(moneda: Int) {
        savePref("moneda", moneda)
    }

    val emailD: String
        get() = prefs.getString("emailD", "") ?: ""

    fun setEmailD(value: String?) {
        savePref("emailD", value ?: "")
    }

    fun setFirebaseToken(value: String?) {
        savePref("firebaseToken", value ?: "")
    }

    val nota: String
        get() = prefs.getString("nota", "") ?: ""

    fun setNota(notaGlobal: String?) {
        savePref("nota", notaGlobal ?: "")
    }

    fun setNpgp(nicknameActual: String) {
        savePref("npgp", nicknameActual)
    }

    fun setIdgpImagen(idgpActual: String) {
        savePref("idgpimagen", idgpActual)
    }

    val fbId: String
        get() = prefs.getString("FB_ID", "") ?: ""

    val fbEmail: String
        get() = prefs.getString("FB_EMAIL", "") ?: ""

    val gplusEmail: String
        get() = prefs.getString("GPLUS_EMAIL", "") ?: ""

    fun setFbLink(s: String?) {
        if (s == null) {
            savePref("FB_LINK", "")
        } else {
            savePref("FB_LINK", s)
        }
    }

    val changeLog: Int
        get() = prefs.getInt("changeLog", 0)

    fun setChangeLog(value: Int) {
        savePref("changeLog", value)
    }

    /**
     * Reads -1 when never saved.
     */
    val pantallaAlAbrir: Int
        get() = prefs.getInt("pantallaAlAbrir", -1)

    fun setPantallaAlAbrir(value: Int) {
        savePref("pantallaAlAbrir", value)
    }

    val tipoGraficaHistCompDefecto: Int
        get() = prefs.getInt("tipoGraficaHistCompDefecto", 0)

    fun setTipoGraficaHistCompDefecto(value: Int) {
        savePref("tipoGraficaHistCompDefecto", value)
    }

    /**
     * Defaults to 1, unlike most Int values here, which default to 0.
     */
    val precisionGraficaHistCompDefecto: Int
        get() = prefs.getInt("precisionGraficaHistCompDefecto", 1)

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

    fun setEsColor(esColor: Int) {
        savePref("esColor", esColor)
    }

    /**
     * Defaults to 4 when never saved.
     */
    val esColor: Int
        get() = prefs.getInt("esColor", 4)

    // Guarda el valor en un hilo aparte según su tipo (Boolean, Int o String)
    private fun savePref(key: String, value: Any?) {
        // Each call starts its own thread, so a getter read right after a setter may still return
        // the old value, and writes from separate calls have no guaranteed order.
        val th = Thread {
            val editor = prefs.edit()
            if (editor != null) {
                // Only Boolean, Int and String are stored; any other type is dropped without
                // error, which is why the String setters turn null into "".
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
        th.start()
    }
}
