/*
 * Binds each BolsaDetalleTop to a row_detalles_bolsa_subida_bajada row showing its label,
 * percentage, rank and component id. A row tap looks up the full component in the local repository
 * and, when one is found, sets it on the shared view model's componenteCompleto.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.view.DecimalTextView
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel

/** Top rises or falls of an exchange: name, change and rank; a click opens the component. */
class BolsaDetalleTopAdapter(val items: List<BolsaDetalleTop>, val viewModel: MainActivityViewModel) :
    RecyclerView.Adapter<BolsaDetalleTopAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_detalles_bolsa_subida_bajada, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.tvNombre).text = item.label
        // porc is already text; a null porc becomes an empty string before setDinero is called.
        holder.itemView.findViewById<DecimalTextView>(R.id.tvValor).setDinero(item.porc ?: "", "B")
        // The rank comes from the adapter position, so it follows the order of items: position 0
        // shows "1º" and position 4 shows "5º".
        holder.itemView.findViewById<TextView>(R.id.tvPos).text = (position + 1).toString() + "º"
        holder.itemView.findViewById<TextView>(R.id.tvId).text = item.idComponente
        holder.itemView.setOnClickListener {
            // When getCompleteComponent finds nothing, the tap does nothing. Otherwise the view
            // model value is replaced with the found component.
            TransactionRepository.localRepository.getCompleteComponent(item.idBolsa, item.idComponente)
                ?.let { viewModel.componenteCompleto.value = it }
        }
    }
}
