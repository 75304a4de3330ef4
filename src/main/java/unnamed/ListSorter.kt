/*
 * Sorts a list in place with one of four comparators chosen by an int code and logs which one was
 * used. Lists that are null or have fewer than two elements are left untouched.
 */
package unnamed

import java.util.Collections

object ListSorter {

    private const val TAG = "ListSorter"

    fun sort(tipoOrdenacion : Int, listaFiltrada: MutableList<Any?>?) {
        // Ordenar
        if (listaFiltrada != null && listaFiltrada.size > 1) {
            // Any code outside 0–3 falls back to the same comparator as code 0.
            when (tipoOrdenacion) {
                0 -> {
                    // Collections.sort is stable, so elements that compare equal keep their
                    // current order.
                    Collections.sort(listaFiltrada, BolsaNameAscendingComparator())
                    Logger.log(TAG, "NOMBRE_ASC")
                }

                1 -> {
                    Collections.sort(listaFiltrada, BolsaNameDescendingComparator())
                    Logger.log(TAG, "NOMBRE_DES")
                }

                2 -> {
                    Collections.sort(listaFiltrada, BolsaValueComparator())
                    Logger.log(TAG, "VARIACION_ASC")
                }

                3 -> {
                    Collections.sort(listaFiltrada, BolsaReturnComparator())
                    Logger.log(TAG, "VARIACION_DES")
                }

                else -> {
                    Collections.sort(listaFiltrada, BolsaNameAscendingComparator())
                    Logger.log(TAG, "default")
                }
            }
        }
    }

}
