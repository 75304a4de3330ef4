/*
 * Shows the favourite crypto components as a sortable list on top of BaseListFragment, built with
 * four true flags and Constantes.codeThirteen. A local load reads the favourites from
 * TransactionRepository on the IO scope, rebuilds sectionLabels and passes the list to the list
 * controller. Once that job has joined, it notifies the adapter from the main scope. A web load
 * runs CoinCapLoader, and when the loader finishes it records the current date and repeats the
 * local load, so the list shows the newly stored assets. The data binding is kept when the view is
 * recreated, and reusing it marks the data as already loaded.
 */
package com.jalvefen.bolsaVirtual.view.ui.pantalla.listados

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import java.util.Date
import kotlinx.coroutines.launch
import unnamed.BaseListFragment
import unnamed.ComponentClickListener
import unnamed.CantidadDescendenteComparator
import unnamed.CoinCapLoader
import unnamed.ComponenteCompletoComparator
import unnamed.PrecioAscendenteComparator
import unnamed.PrecioDescendenteComparator
import unnamed.ComponentComparator
import unnamed.CantidadAscendenteComparator
import unnamed.Filtro
import unnamed.FragmentMiCarteraBinding
import unnamed.NombreAscendenteComparator
import unnamed.NombreDescendenteComparator
import unnamed.OrderOption
import unnamed.TransactionRepository

/**
 * List screen of favourite crypto components. It also acts as the ComponentClickListener for this listing.
 */
open class FavoritosCriptosFragment() : BaseListFragment(true,true,true,true,"FavritosCriptosFragment",Constantes.codeThirteen), ComponentClickListener {
    /**
     * The JVM setter is renamed so that it does not share a signature with the setTitle(String?)
     * override on the next line.
     */
    @set:JvmName("updateTitle") var title: String? = null
    override fun setTitle(text: String?) { title = text }
    var binding: FragmentMiCarteraBinding? = null

    val emptyText: String
        get() = ""
    val placeholder: String
        get() = ""

    /**
     * Each local load fills this list again.
     */
    override val sectionLabels: ArrayList<String> = arrayListOf()

    override var icon: Drawable? = null

    override var rootView: View? = null
    /**
     * Resolves through the binding, so it stays null until onCreateView has inflated the layout.
     */
    override val listView: View?
        get() = binding?.list

    override val primaryText: String
        get() = getString(R.string.favoritosS) + " " + getString(R.string.criptodivisas).lowercase()

    override fun loadLocalData(reload: Boolean) {
        // Reads the stored components on the IO scope, then refreshes the screen
        mainScope.launch {
            // join() makes the main-scope coroutine wait for this IO job, so notifyAdapterChanged
            // runs only after the list has been updated.
            ioScope.launch {
                // With no list controller the read is skipped, but the adapter is still notified.
                listController?.let { controller ->
                    val list = TransactionRepository.localRepository.getFavoriteComponents(false)
                    sectionLabels.clear()
                    // Adds two labels per component, name first and then symbol, so three
                    // favourites give six entries.
                    list.forEach { sectionLabels.add(it.component.name); sectionLabels.add(it.component.symbol) }
                    controller.updateList(list, pageIndex)
                }
            }.join()
            notifyAdapterChanged()
        }
    }

    /**
     * A new Filtro is built on every read. Its eight options carry indices 0 to 7 in the order
     * listed, and each label joins a criterion string with a direction string taken from the
     * current context.
     */
    override val dataSource: Filtro
        get() = Filtro(arrayListOf(
            OrderOption("${context?.getString(R.string.popularidad)} ${context?.getString(R.string.descendenteNum)}", 0, 0, ComponentComparator()),
            OrderOption("${context?.getString(R.string.popularidad)} ${context?.getString(R.string.ascendenteNum)}", 0, 1, ComponenteCompletoComparator()),
            OrderOption("${context?.getString(R.string.nombre)} ${context?.getString(R.string.ascendenteLetra)}", 0, 2, NombreAscendenteComparator()),
            OrderOption("${context?.getString(R.string.nombre)} ${context?.getString(R.string.descendenteLetra)}", 0, 3, NombreDescendenteComparator()),
            OrderOption("${context?.getString(R.string.precio)} ${context?.getString(R.string.ascendenteNum)}", 0, 4, PrecioAscendenteComparator()),
            OrderOption("${context?.getString(R.string.precio)} ${context?.getString(R.string.descendenteNum)}", 0, 5, PrecioDescendenteComparator()),
            OrderOption("${context?.getString(R.string.cantidad)} ${context?.getString(R.string.ascendenteNum)}", 0, 6, CantidadAscendenteComparator()),
            OrderOption("${context?.getString(R.string.cantidad)} ${context?.getString(R.string.descendenteNum)}", 0, 7, CantidadDescendenteComparator())))

    override val headerTitle: String
        get() = getString(R.string.ayuda_favoritos_crypto)
    override val headerSubtitle: String?
        get() = getString(R.string.favoritosS_crypto)

    override fun initViews() {}

    override fun refreshAdapter() {}

    override fun loadWebData(reload: Boolean) {
        CoinCapLoader(object : CoinCapLoader.Listener {
            override fun onSuccess(indices: List<Int>) {
                hideLoading()
            }

            // Stamps the time and reloads from local storage with reload set to true, so the
            // results of the web fetch reach the list through loadLocalData.
            override fun onFinished() {
                setDate(Date())
               loadLocalData(true)
            }
        }).loadAssets(mensajeView)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding outlives the view. On a later onCreateView the existing root is returned and
        // isDataLoaded is set to true.
        if (binding ==null) {
            binding = DataBindingUtil.inflate<FragmentMiCarteraBinding>(inflater, R.layout.fragment_mi_cartera, container, false)
            binding?.lifecycleOwner = this
        } else isDataLoaded = true
        return binding!!.root
    }

    companion object {
        fun newInstance(): FavoritosCriptosFragment {
            return FavoritosCriptosFragment()
        }
    }
}
