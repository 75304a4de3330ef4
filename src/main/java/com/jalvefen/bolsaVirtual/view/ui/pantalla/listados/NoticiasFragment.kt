/*
 * Shows a list of news items scraped from the web through the list handling of BaseListFragment.
 * loadWebData shows the loading state and records the current date. It then fetches the news on
 * ioScope, sorts it with NoticiaDateComparator, copies each title into sectionLabels and hands the
 * list to listController. After waiting for that work it calls loadLocalData, which only notifies
 * the adapter.
 */
package com.jalvefen.bolsaVirtual.view.ui.pantalla.listados

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import java.util.Collections
import java.util.Date
import kotlinx.coroutines.launch
import unnamed.BaseListFragment
import androidx.databinding.DataBindingUtil
import unnamed.Filtro
import unnamed.FragmentMiCarteraBinding
import unnamed.NewsScraper
import unnamed.NoticiaDateComparator
import unnamed.ComponentClickListener

class NoticiasFragment : BaseListFragment(
    false,
    true,
    true,
    false,
    "NoticiasFragment",
    Constantes.codeSix
), ComponentClickListener {

    override var dataSource: Filtro? = null
    
    var drawable: Drawable? = null

    var primaryLabel: String? = null

    var secondaryLabel: String? = null

    private var title: String? = null
    
    override fun setTitle(title: String?) {
        this.title = title
    }

    override val headerTitle: String?
        get() = primaryLabel

    override val headerSubtitle: String?
        get() = secondaryLabel


    override val icon: Drawable?
        get() = drawable

    override val rootView: View?
        get() = binding?.rootView


    override val listView: View?
        get() = binding?.listView

    override val emptyMessage: String?
        get() = title

    override val errorMessage: String?
        get() = fallbackText

    override val loadingMessage: String?
        get() = defaultValue

    override val sectionLabels: ArrayList<String>
        get() = itemNames

    override fun refreshAdapter() {
    }

    /**
     * These empty strings are what errorMessage and loadingMessage return. The getters above read
     * them lazily, so declaring them after the getters is fine.
     */
    private val defaultValue = ""
    private val itemNames = arrayListOf<String>()
    private val fallbackText = ""

    override fun loadLocalData(isForced: Boolean) {
        // No local data is kept here, so a "local" load is just a redraw of what the controller
        // already holds.
        notifyAdapterChanged()
    }

    override val primaryText: String get() = getString(R.string.noticiaS)

    override fun loadWebData(isForced: Boolean) {
        mainScope.launch {
            showLoading()
            setDate(Date())
            // Fetch in the background and wait for it before refreshing the list
            ioScope.launch {
                // If listController is null, nothing is fetched and the later loadLocalData call
                // only re-notifies the adapter with the old contents.
                listController?.let { controller ->
                    val listaResultados = NewsScraper().fetchNews()
                    Collections.sort(
                        listaResultados,
                        NoticiaDateComparator()
                    )

                    // The labels are rebuilt from scratch in the same order as the sorted results,
                    // so label i belongs to list item i. Without the clear, every refresh would
                    // append duplicates.
                    sectionLabels.clear()
                    for (noticia in listaResultados) {
                        sectionLabels.add(noticia.titulo)
                    }
                    
                    // The page index comes from the base fragment and is passed along with the
                    // whole sorted list.
                    controller.updateList(listaResultados, pageIndex)
                }
            }.join()
            // This runs only after join, so the adapter is notified once the controller holds the
            // new list rather than before the fetch finishes.
            loadLocalData(true)
        }
    }



    private var binding: FragmentMiCarteraBinding? = null
    
    companion object {
        fun newInstance(): NoticiasFragment = NoticiasFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fresh binding is inflated on every onCreateView call, unlike PrimaRiesgoFragment,
        // which keeps its first binding.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mi_cartera, container, false)
        binding?.lifecycleOwner = this
        return binding!!.root
    }

    override fun initViews() {

    }
}
