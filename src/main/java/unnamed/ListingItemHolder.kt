/*
 * Drives one listing screen. setupViews picks a layout manager and one of five adapter classes
 * from listType. Every later call (filter, reload, update, sort or delete, count) checks the
 * adapter's runtime class and forwards to the matching method, doing nothing when there is no
 * adapter. Empty handling runs from refreshEmptyState through adapterEmpty to showEmptyMessage,
 * which hides the list and fills the empty layout with a text, button and animation chosen per
 * listType. The empty-layout button posts a navigation event to the shared MainActivityViewModel.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.Noticia
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.ListadoCriptomonedasFragment
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.generico.util.MensajeView
import java.util.Date

class ListingItemHolder(
    private val listType : Int,
    private val itemView: View,
    private val itemListener: ComponentClickListener?,
    private val messageView: MensajeView?,
    private val viewModel: MainActivityViewModel,
    private val listingCallback : Filtro?,
    fragmentManager: FragmentManager
) :
    View.OnClickListener, MiComponenteAdapter.OnResultsListener {
    private val logTag = "ItemListadoComponentes"
    private val recyclerView: RecyclerView
    /**
     * Looked up by the same id as recyclerView, so it is the same view: hiding or showing it
     * changes the list that the adapter methods work on.
     */
    private var listadoRecycler: RecyclerView?
    private val lastQueryText : TextView
    private val emptyLayout : LinearLayout
    private val emptyLottie: LottieAnimationView
    /**
     * Shown only by the maintenance branch of showEmptyMessage; emptyLottie serves the other
     * branches.
     */
    private var adviseLottie: LottieAnimationView
    private val emptyMessage : TextView
    private val emptyButton : Button

    init {
        emptyLayout = itemView.findViewById(R.id.llVacio)
        recyclerView = itemView.findViewById(R.id.recyclerViewListado)
        emptyButton = itemView.findViewById(R.id.btnEmpty)
        adviseLottie = itemView.findViewById(R.id.adviseLottie)
        emptyLottie = itemView.findViewById(R.id.emptyLottie)
        emptyMessage = itemView.findViewById(R.id.tvEmptyMessage)
        listadoRecycler = itemView.findViewById(R.id.recyclerViewListado)
        lastQueryText = itemView.findViewById(R.id.ultimaConsultaTV)
        // Must run after every lookup above, because setupViews reads emptyButton, emptyMessage,
        // lastQueryText and recyclerView.
        setupViews(itemView, itemListener)
    }

    /**
     * Hands the text to the filter of MiComponenteAdapter, NewsAdapter, PrimaRiesgoAdapter or
     * BolsaListAdapter; an AnalysisAdapter or a missing adapter ignores it.
     */
    fun applyFilter(filterString:String){
        val adapter: RecyclerView.Adapter<*>? = recyclerView.adapter
        if(adapter!=null){
            if (adapter is MiComponenteAdapter) {
                (recyclerView.adapter as MiComponenteAdapter).filter.filter(filterString)
            }else if (adapter is NewsAdapter) {
                (recyclerView.adapter as NewsAdapter).filter.filter(filterString)
            }else if (adapter is PrimaRiesgoAdapter) {
                (recyclerView.adapter as PrimaRiesgoAdapter).filter.filter(filterString)
            }else if (adapter is BolsaListAdapter) {
                (recyclerView.adapter as BolsaListAdapter).filter.filter(filterString)
            }
        }
    }

    /**
     * Counts only these four adapter types. PrimaRiesgoAdapter, any other adapter, or no adapter
     * yields 0.
     */
    fun getItemCount():Int{
        val adapter =  recyclerView.adapter
        if(adapter is MiComponenteAdapter || adapter is NewsAdapter || adapter is BolsaListAdapter || adapter is AnalysisAdapter){
            return adapter?.itemCount ?: 0
        }else{
            return 0
        }
    }

    /**
     * Each adapter class has its own reset: items for MiComponenteAdapter and NewsAdapter, the
     * filter for PrimaRiesgoAdapter and the bolsas for BolsaListAdapter. An AnalysisAdapter, or no
     * adapter, is left alone.
     */
    fun reloadData(){
        val adapter =  recyclerView.adapter
         if (adapter is MiComponenteAdapter) {
             (adapter as? MiComponenteAdapter)?.resetItems()
        }else if (adapter is NewsAdapter) {
            (adapter as? NewsAdapter)?.resetItems()
        }else if (adapter is PrimaRiesgoAdapter) {
            (adapter as? PrimaRiesgoAdapter)?.resetFilter()
        }else if (adapter is BolsaListAdapter) {
            (adapter as? BolsaListAdapter)?.reloadBolsas()
        }
    }

    /**
     * Only MiComponenteAdapter and NewsAdapter can report empty. Every other adapter, or
     * none, reads as not empty, so refreshEmptyState never shows the empty message for them.
     */
    val adapterEmpty: Boolean
        get() {
            var vacio = false
            val adapter =  recyclerView.adapter
                if(adapter != null){
                    if(adapter is MiComponenteAdapter){
                        vacio = (adapter.itemCount ?: 0) == 0
                    }else if(adapter is NewsAdapter){
                        vacio = (adapter.isEmpty2())
                    }
                }
            return vacio
        }

    /**
     * When empty, logs and calls showEmptyMessage. When not empty, only the list is made visible,
     * and emptyLayout keeps its current visibility. In both cases the adapter, if any, is told its
     * data changed.
     */
    fun refreshEmptyState(){
        if(adapterEmpty){
            AppLogger.log(logTag, "Adapter is empty")
            showEmptyMessage()
        }else{
            listadoRecycler?.visibility = View.VISIBLE
        }

        recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun setupViews(
        view: View,
        itemListener: ComponentClickListener?
    ) {
        emptyButton.setOnClickListener(this)
        TextStyler.applyStyle(emptyMessage, "d", 0, R.color.text_secondary)
        // lastQueryText already carries the id ultimaConsultaTV, and View.findViewById matches the
        // view itself first, so this styles lastQueryText.
        TextStyler.applyStyle(
            lastQueryText.findViewById(R.id.ultimaConsultaTV),
            "d", 9, R.color.text_secondary_relajada)
        // Stays hidden until setLastQueryDate receives a non-null date.
        lastQueryText.setVisibility(View.GONE)
        // codeNine lays items out in a two-column grid; every other type uses a vertical list.
        val llm = if(listType== Constantes.codeNine) GridLayoutManager(view.context, 2) else LinearLayoutManager(view.context)
        recyclerView.setLayoutManager(llm)
        // MiComponenteAdapter serves eleven list types and gets this holder as its results
        // listener. codeSix, codeNine, codeEight and codeSixteen each get their own adapter. Any
        // other type, codeSeven among them, gets no adapter, which turns every forwarding method
        // into a no-op and makes adapterEmpty false.
        recyclerView.adapter =  if(listType== Constantes.codeFour
                    || listType== Constantes.codeEleven
                    || listType== Constantes.codeSeventeen
                    || listType== Constantes.codeFourteen
                    || listType== Constantes.codeOne
                    || listType== Constantes.codeThirteen
                    || listType== Constantes.codeFive
                    || listType== Constantes.codeTwo
                    || listType== Constantes.codeTwelve
                    || listType== Constantes.codeThree
                    || listType== Constantes.codeZero
        ) MiComponenteAdapter(
            listType,
            itemListener,
            messageView,
            this,viewModel,listingCallback
        ) else if(listType== Constantes.codeSix) NewsAdapter(
            itemListener
        ) else if(listType== Constantes.codeNine) PrimaRiesgoAdapter(
            itemListener
        ) else if(listType== Constantes.codeEight) AnalysisAdapter(viewModel) else if(listType== Constantes.codeSixteen) BolsaListAdapter(
            itemListener, messageView
        ) else{
            null
        }

    } //setupViews


    /**
     * A date shows the line with relative text from DateUtils.formatRelativeDate and gives the
     * list 20 px of top padding. A null date hides the line and sets the top padding to 0. Bottom
     * padding is 5 px in both cases.
     */
    fun setLastQueryDate(date: Date?) {
        if(date!=null){
            recyclerView.setPadding(0, 20, 0, 5)
            lastQueryText.visibility = View.VISIBLE
            // Same self-match as in setupViews: this returns lastQueryText itself.
            val textView: TextView? = lastQueryText.findViewById(R.id.ultimaConsultaTV)
            if(textView!=null) textView.text = lastQueryText.context?.getString(R.string.ultimaConsulta, DateUtils.formatRelativeDate(date))
        }else{
            recyclerView.setPadding(0, 0, 0, 5)
            lastQueryText.visibility = View.GONE
        }
    }

    /**
     * Hides the list for every type, then branches on listType. codeSeventeen matches no branch,
     * so it ends with only the list hidden. Types without a branch of their own, such as codeTwo
     * or codeEight, get the generic text. Views that a branch does not set keep their previous
     * visibility.
     */
    fun showEmptyMessage() {
        val rootView = emptyMessage.context
              // en principio ocultamos el listado, y mostraremos el empty message segun corresponda
               listadoRecycler?.visibility = View.GONE
               // The portfolio, crypto, history, alerts and favorites branches share one pattern:
               // their own message and button text, with the layout, button and emptyLottie all
               // shown.
               if(listType== Constantes.codeFour) {
                   emptyMessage.text = rootView?.getString(R.string.mi_cartera_vacia)
                   emptyLayout.visibility = View.VISIBLE
                   emptyButton.text = rootView?.getString(R.string.ir_a_bolsas)
                   emptyButton.visibility = View.VISIBLE
                   emptyLottie.visibility = View.VISIBLE
               }else if(listType== Constantes.codeEleven) {
                   emptyMessage.text = rootView?.getString(R.string.mi_cartera_crypto_vacia)
                   emptyLayout.visibility = View.VISIBLE
                   emptyButton.text = rootView?.getString(R.string.ir_a_criptomonedas)
                   emptyButton.visibility = View.VISIBLE
                   emptyLottie.visibility = View.VISIBLE
               }else if(listType== Constantes.codeFive) {
                   emptyMessage.text = rootView?.getString(R.string.historico_vacio)
                   emptyLayout.visibility = View.VISIBLE
                   emptyButton.visibility = View.VISIBLE
                   emptyLottie.visibility = View.VISIBLE
                   emptyButton.text = rootView?.getString(R.string.ir_a_bolsas)
               }else if(listType== Constantes.codeTwelve) {
                   emptyMessage.text = rootView?.getString(R.string.historico_vacio)
                   emptyLayout.visibility = View.VISIBLE
                   emptyButton.visibility = View.VISIBLE
                   emptyButton.text = rootView?.getString(R.string.ir_a_criptomonedas)
                   emptyLottie.visibility = View.VISIBLE
               }else if(listType== Constantes.codeSeven) {
                   emptyMessage.text = rootView?.getString(R.string.alertas_vacio)
                   emptyLayout.visibility = View.VISIBLE
                   emptyButton.visibility = View.VISIBLE
                   emptyButton.text = rootView?.getString(R.string.ir_a_mi_cartera)
                   emptyLottie.visibility = View.VISIBLE
               }else if(listType== Constantes.codeOne) {
                   emptyMessage.text = rootView?.getString(R.string.favoritos_vacio)
                   emptyLayout.visibility = View.VISIBLE
                   emptyButton.visibility = View.VISIBLE
                   emptyButton.text = rootView?.getString(R.string.ir_a_bolsas)
                   emptyLottie.visibility = View.VISIBLE
               }else if(listType==Constantes.codeSix) {
                   // Online: generic empty text and emptyLottie. Offline: internet-needed text,
                   // with emptyLottie left as it was. The button is hidden in both cases.
                   if(NetworkChecker.isConnected( true, false)) {
                       emptyMessage.text = emptyMessage.context.getString(R.string.lista_vacia_generico)
                       emptyLottie.visibility = View.VISIBLE
                   }else{
                       emptyMessage.text = emptyMessage.context.getString(R.string.necesitasInternet)
                   }
                   emptyLayout.visibility = View.VISIBLE
                   emptyButton.visibility = View.GONE
               }else if(listType== Constantes.codeNine) {
                   // Same online and offline split as the codeSix branch.
                   if(NetworkChecker.isConnected( true, false)) {
                       emptyMessage.text = emptyMessage.context.getString(R.string.lista_vacia_generico)
                       emptyLottie.visibility = View.VISIBLE
                   }else{
                       emptyMessage.text = emptyMessage.context.getString(R.string.necesitasInternet)
                   }
                   emptyLayout.visibility = View.VISIBLE
                   emptyButton.visibility = View.GONE
               }else if(listType== Constantes.codeZero
                       || listType== Constantes.codeFourteen) {
                   val mss : String
                   if(NetworkChecker.isConnected( true, false)) {
                       // The maintenance text is followed by a blank line and DateUtils.getToday(). It
                       // uses adviseLottie, not emptyLottie.
                       mss = emptyMessage.context.getString(R.string.lista_vacia_en_mantenimiento)+"\n\n"+ DateUtils.getToday()
                       adviseLottie.visibility = View.VISIBLE
                   }else{
                       mss = rootView.getString(R.string.necesitasInternet)
                   }
                   emptyMessage.text = mss
                   emptyLayout.visibility = View.VISIBLE
                   emptyButton.visibility = View.GONE
               }else if(listType!= Constantes.codeSeventeen) {
                   emptyMessage.text = emptyMessage.context.getString(R.string.lista_vacia_generico)
                   emptyLayout.visibility = View.VISIBLE
                   emptyButton.visibility = View.GONE
                   emptyLottie.visibility = View.VISIBLE
               }
    }

    /**
     * MiComponenteAdapter reports its results here, and the holder ignores them.
     */
    override fun onResultsChanged(responseCode: Int, responseMsg: String?) {}

    /**
     * The list is made visible first. The index means a sort type for MiComponenteAdapter and a
     * deletion for BolsaListAdapter; other adapters ignore it.
     */
    fun selectPosition(itemSelected: Int) {
        recyclerView.visibility = View.VISIBLE
        val adapter =  recyclerView.adapter
        if(adapter != null){
            if(adapter is MiComponenteAdapter){
                adapter?.sortByType(itemSelected)
            }else if(adapter is BolsaListAdapter){
                adapter?.deleteBolsa(itemSelected)
            }
        }
    }

    fun scrollToName(idNombre: String) {
        ItemFlashHelper.flashItemByName(recyclerView, idNombre)
    }

    /**
     * The casts are unchecked. Elements must be New for NewsAdapter and Analysis for
     * AnalysisAdapter, or a ClassCastException surfaces later, when the adapter reads them.
     * MiComponenteAdapter gets a copy, and it alone receives type. BolsaListAdapter is not updated.
     */
    fun updateList(viewList: List<Any?>, type:Int = 0) {
        AppLogger.log(logTag, "Reemplazo listado anterior por este de size: " + viewList.size)
        val adapter =  recyclerView.adapter
        if(adapter != null){
            // filterIsInstance keeps only non-null elements of the target class, so other elements
            // are dropped rather than failing. For example, three Noticia plus a null give
            // NewsAdapter a list of three, and a list with no matches gives an empty one.
            // PrimaRiesgoAdapter receives a new mutable list.
            if (adapter is MiComponenteAdapter) {
                (adapter as? MiComponenteAdapter)?.updateItems(viewList.filterIsInstance<ComponenteCompleto>(),type)
            }else  if(adapter is NewsAdapter){
                (adapter as? NewsAdapter)?.setItems(viewList.filterIsInstance<Noticia>())
            }else  if(adapter is PrimaRiesgoAdapter){
                (adapter as? PrimaRiesgoAdapter)?.updateList(viewList.filterIsInstance<IndexQuote>().toMutableList())
            } else if (adapter is AnalysisAdapter) {
                (adapter as? AnalysisAdapter)?.setItems(viewList.filterIsInstance<BolsaAnalisis>())
            }
        }
    }

    override fun onClick(view: View) {
        // Only the empty-state button is handled.
        if(view.id== R.id.btnEmpty){
            // codeFour, codeFive and codeOne go to PortfolioFragment, and codeEleven, codeTwelve
            // and codeThirteen go to ListadoCriptomonedasFragment. Any other type posts nothing.
            if(listType== Constantes.codeFour || listType== Constantes.codeFive || listType== Constantes.codeOne) {
                viewModel.navigationEvent.setValue(NavigationEvent( PortfolioFragment.newInstance(),true,true))
            }else if(listType== Constantes.codeEleven || listType== Constantes.codeTwelve || listType== Constantes.codeThirteen){
                viewModel.navigationEvent.setValue(NavigationEvent( ListadoCriptomonedasFragment.newInstance(),true,true))
            }
        }
    }

    interface FilterListener {
        fun onFilter(filterString:String )
    }
}
