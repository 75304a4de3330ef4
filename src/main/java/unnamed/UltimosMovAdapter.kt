package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.UltimosMov
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel

/**
 * Esta clase es un **adaptador** para un `RecyclerView`. Su función principal es conectar un
 * conjunto de datos (la `List<UltimosMov>`) con la interfaz de usuario (el `RecyclerView`). Se encarga
 * de crear los `ViewHolders` para cada fila y de llenarlos con la información correspondiente.
 */
class UltimosMovAdapter (
    /**
     * Lista de movimientos que se van a mostrar.
     */
    val datos: List<UltimosMov>,

    /**
     * Indica si los movimientos son de criptomonedas.
     */
    val isCrypto: Boolean,

    /**
     * ViewModel de la actividad principal que se pasa a cada `MovementViewHolder`.
     */
    val mainActivityViewModel: MainActivityViewModel
) : RecyclerView.Adapter<MovementViewHolder>() {


    /**
     * Función: Devuelve el tamaño total de la lista de datos. Le informa al `RecyclerView` cuántos
     * elementos necesita mostrar.
     */
    override fun getItemCount(): Int {
        // This adapter never changes datos, so the count stays fixed for the adapter's lifetime.
        return datos.size
    }

    /**
     * Función: Crea y devuelve un `MovementViewHolder`. Usa el layout `row_ultimos_mov_crypto` si
     * `isCrypto` es verdadero y `row_ultimos_mov` en caso contrario.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MovementViewHolder {
        val v: View

        // isCrypto is fixed per adapter, so every row uses the same layout and there is a single
        // view type.
        if (isCrypto) {
            v = LayoutInflater.from(parent.context).inflate(
                R.layout.row_ultimos_mov_crypto,
                parent,
                false
            )

        } else {
            v = LayoutInflater.from(parent.context).inflate(
                R.layout.row_ultimos_mov,
                parent, false
            )
        }

        // Every holder receives the same ViewModel instance.
        val viewHolder = MovementViewHolder(
            v,
            mainActivityViewModel,
        )

        return viewHolder
    }


    /**
     * Función: Se llama cada vez que un `ViewHolder` se va a mostrar en pantalla. Su trabajo es
     * "pasarle" los datos correctos al `ViewHolder` en la posición especificada.
     */
    override fun onBindViewHolder(
        holder: MovementViewHolder,
        position: Int
    ) {
        // A position at or past the list size leaves the holder unbound.
        if (itemCount > position) {
            holder.bind(datos[position], isCrypto)
        }
    }
}
