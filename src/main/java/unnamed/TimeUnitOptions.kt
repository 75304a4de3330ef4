package unnamed

import com.jalvefen.bolsaVirtual.Constantes

/**
 * Caja de las diferentes opciones del desplegable de selección de divisa, de unidad de tiempo para grafica, etc
 */
object TimeUnitOptions {

    /**
     * Gives one item per entry of Constantes.currencyCodes, in index order. A null key throws
     * through the !! operator.
     */
    fun getItemsFromConstants(): MutableList<SpinnerItem> {
        val resultado = ArrayList<SpinnerItem>()
        for (i in 0 until Constantes.currencyCodes.size) {
            val key = CurrencyUtils.getKeyFromConstants(i)!!
            resultado.add(SpinnerItem(key, null, 0))
        }

        return resultado
    }

    /**
     * A new list is built on every call, always in the order Minutos, Horas, Días.
     */
    fun getDefaultTimeUnits(): List<SpinnerItem> {
        return ArrayList<SpinnerItem>().apply {
            add(SpinnerItem("Minutos", null, 0))
            add(SpinnerItem("Horas", null, 0))
            add(SpinnerItem("Días", null, 0))
        }
    }

}
