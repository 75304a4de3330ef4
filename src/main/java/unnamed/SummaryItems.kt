/*
 * Builds the four spinner entries of a summary menu from string resources resolved through the
 * application instance.
 */
package unnamed

import android.content.Context
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R

/**
 * Menu Spinner Items Helper
 */
object SummaryItems {

    /**
     * Each read builds a new list and looks the strings up again. Ids run 0 to 3 in the order
     * dineroS, numAcciones, beneficio, invertidoS, each with null as the second argument.
     */
    val menuItems: List<SpinnerItem>
        get() {
            val arrayList = ArrayList<SpinnerItem>()

            val context: Context = Aplicacion.instance

            val ahorro = context.getString(R.string.dineroS)
            arrayList.add(SpinnerItem(
                    ahorro,
                    null,
                    0))

            val acciones = context.getString(R.string.numAcciones)
            arrayList.add(SpinnerItem(
                    acciones,
                    null,
                    1))

            val beneficio = context.getString(R.string.beneficio)
            arrayList.add(SpinnerItem(
                    beneficio,
                    null,
                    2))

            val invertido = context.getString(R.string.invertidoS)
            arrayList.add(SpinnerItem(
                    invertido,
                    null,
                    3))

            return arrayList
        }
}
