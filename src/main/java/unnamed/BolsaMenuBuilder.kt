/*
 * Builds the ordered list of section entries for a spinner, each pairing a localized label with an
 * integer code, and exposes those codes as constants and getters. The codes run from BOLSAS (0) to
 * NOTICIAS (9), and the entries are added in that same order, so each entry's code equals its
 * index in the list.
 */
package unnamed

import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R

object BolsaMenuBuilder {
    const val BOLSAS = 0
    const val CRIPTODIVISAS = 1
    const val MI_CARTERA = 2
    const val MI_CARTERA_CRYPTO = 3
    const val HISTORICO = 4
    const val HISTORICO_CRYPTO = 5
    const val FAVORITOS = 6
    const val FAVORITOS_CRYPTO = 7
    const val PRIMA = 8
    const val NOTICIAS = 9

    /**
     * Labels come from the context held in Aplicacion.application, not from a caller, and each
     * call builds a new list whose entries all pass null as the second argument.
     */
    fun buildMenuItems(): List<SpinnerItem> {
        val context = Aplicacion.application
        val items = ArrayList<SpinnerItem>()

        // The order of these calls sets list positions. For example, index 4 holds HISTORICO (4),
        // so reordering these lines without renumbering the constants breaks the index-equals-code
        // match.
        items.add(SpinnerItem(context.getString(R.string.bolsas),null, BOLSAS))
        items.add(SpinnerItem( context.getString(R.string.criptodivisas), null, CRIPTODIVISAS))
        items.add(SpinnerItem(context.getString(R.string.miCarteraS), null, MI_CARTERA))
        items.add(SpinnerItem(context.getString(R.string.miCarteraCryptoS), null, MI_CARTERA_CRYPTO))
        items.add(SpinnerItem(context.getString(R.string.historicoS), null, HISTORICO))
        items.add(SpinnerItem(context.getString(R.string.historicoS_crypto), null, HISTORICO_CRYPTO))
        items.add(SpinnerItem(context.getString(R.string.favoritosS), null, FAVORITOS))
        items.add(SpinnerItem(context.getString(R.string.favoritosS_crypto), null, FAVORITOS_CRYPTO))
        items.add(SpinnerItem(context.getString(R.string.primaS), null, PRIMA))
        items.add(SpinnerItem(context.getString(R.string.noticiaS), null, NOTICIAS))

        return items
    }

    fun getBolsas(): Int {
        return BOLSAS
    }

    fun getMiCartera(): Int {
        return MI_CARTERA
    }

    fun getMiCarteraCrypto(): Int {
        return MI_CARTERA_CRYPTO
    }

    fun getHistorico(): Int {
        return HISTORICO
    }

    fun getHistoricoCrypto(): Int {
        return HISTORICO_CRYPTO
    }

    fun getFavoritos(): Int {
        return FAVORITOS
    }

    fun getFavoritosCrypto(): Int {
        return FAVORITOS_CRYPTO
    }

    fun getCriptodivisas(): Int {
        return CRIPTODIVISAS
    }

    fun getNoticias(): Int {
        return NOTICIAS
    }
}
