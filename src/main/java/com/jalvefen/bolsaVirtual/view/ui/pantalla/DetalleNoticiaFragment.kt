/*
 * Shows one news item taken from the main activity's shared view model. When the view is created
 * it loads the item's image, sets the toolbar status, styles the text views and calls
 * descargarDelServidor, which chooses by the item's source. Items from "5dias" already carry their
 * text and are bound directly. "expansion" items hold a page URL that is fetched and parsed with
 * Jsoup on the IO scope, then bound on the main scope. The binding exists only between
 * onCreateView and onDestroyView, and getBinding throws outside that window.
 */
package com.jalvefen.bolsaVirtual.view.ui.pantalla

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import com.jalvefen.bolsaVirtual.model.Noticia
import kotlinx.coroutines.launch
import java.io.IOException
import unnamed.AnalyticsLogger
import unnamed.AppLogger
import unnamed.BaseMainFragment
import androidx.databinding.DataBindingUtil
import unnamed.ChartNullChecker
import unnamed.FragmentDetalleNoticiaBinding
import unnamed.ImageLoader
import org.jsoup.Jsoup
import unnamed.TextStyler

class DetalleNoticiaFragment : BaseMainFragment() {
    val TAG = "DetalleNoticiaFragment"
    private var binding : FragmentDetalleNoticiaBinding? = null
    /**
     * Read from the shared view model on every access, so it reflects whatever the activity last
     * set and may be null.
     */
    val noticia: Noticia? get() { return mainActivityViewModel.noticia.value }
    /**
     * The non-null assertion throws if called before onCreateView or after onDestroyView.
     */
    fun getBinding() = binding!!

    /**
     * Release the binding
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any getBinding call, including one from a still-running coroutine, throws.
        binding = null
    }

    /**
     * setup custom view and get news
     */
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        AnalyticsLogger.logScreen(TAG)

        // Copying the custom-getter property into a local lets the null check smart-cast it.
        val noticia = noticia
        if (noticia != null) {
            // show image
            ImageLoader.loadImage(
                TAG, noticia.imagen,
                this@DetalleNoticiaFragment.getBinding().imagen
            )

            // setup toolbar
            (mainActivity as MainActivity).updateBaseWithDefaults(
                status = getString(R.string.noticiaS)
            )
            descargarDelServidor()
            // Hands the item to the layout's data-binding variable; descargarDelServidor above
            // reads the item again on its own.
            getBinding().noticia = noticia
        }

        // Styling is applied even when there is no item to show.
        TextStyler.applyStyle(getBinding().etEntradilla, "c", 1, R.color.text_secondary_relajada)
        TextStyler.applyStyle(getBinding().etNoticia, "c", 9, R.color.text_secondary_relajada)
        TextStyler.applyStyle(getBinding().tvFecha, "e", 9, R.color.text_secondary_disabled)
        TextStyler.applyStyle(getBinding().etAutor, "e", 9, R.color.text_secondary_relajada)
    }

    /**
     * Check which type of news we are asking and load content depending on it
     */
    fun descargarDelServidor() {
        val noticia = this@DetalleNoticiaFragment.noticia
        if (noticia != null) {
            // Any other source value leaves the views to whatever the layout binding shows.
            when (noticia.de) {
                "5dias" -> {
                    bindNoticia(noticia.titulo,
                        noticia.cuerpo,
                        noticia.imagen,
                        noticia.autor,
                        noticia.fechaFormateada)
                }
                "expansion" -> {
                    // For this source the subtitulo field carries the article's page URL, and a
                    // null URL skips loading entirely.
                    val url = noticia.subtitulo

                    if (url != null) {
                        // join waits only for the fetch and parse before hideLoading; the binding
                        // itself is dispatched as a separate main-scope job.
                        mainScope.launch {
                            showLoading()
                            // collect data in io thread
                            ioScope.launch {
                                try {
                                    // Load news info
                                    val document = Jsoup.connect(url).get()
                                    // The page is read here; its fields are shown on the main thread.
                                    document?.let { page -> mainScope.launch { page.run {
                                        // Elements are picked by itemprop or id. Missing ones
                                        // yield empty strings, and the article body is passed as
                                        // the element's HTML markup rather than plain text.
                                        bindNoticia(
                                            this.select("h1[itemprop=headline]").text(),
                                            this.select("div[itemprop=articleBody]").toString(),
                                            this.select("img[id=fotoPrincipal]").attr("src"),
                                            this.select("span[itemprop=name]").text(),
                                            this.select("span[itemprop=dateModified]").text())
                                    } } }
                                }
                                catch(e: IOException){
                                    // Only IOException is caught. On a network failure nothing is
                                    // bound, and hideLoading still runs after the join.
                                    AppLogger.logError(TAG, "doInBackground", e)
                                }
                            }.join()
                            hideLoading()
                        }
                    }
                }
            }
        }
    }

    /**
     * Show news on its own view
     */
    fun bindNoticia(titulo: String?, cuerpo: String?, imagen: String?, autor: String?, fecha: String?) {
        // The title gates the whole bind: when the check fails, no view is updated.
        if (ChartNullChecker.isNotNull(titulo, "$TAG show noticia", "entradilla es null")) {
            // Html.fromHtml turns markup into styled text, so the body keeps its formatting.
            getBinding().etEntradilla.text = Html.fromHtml(titulo)
            getBinding().etNoticia.text = Html.fromHtml(cuerpo)
            ImageLoader.loadImage(TAG, imagen, getBinding().imagen)
            getBinding().etAutor.text = autor
            getBinding().tvFecha.text = fecha
        }
    }

    /**
     * Inflate the layout
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_detalle_noticia, container, false)
        getBinding().lifecycleOwner = this

        return getBinding().root
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment
         *
         * @return A new instance of fragment DetalleNoticiaFragment.
         */
        fun newInstance(): DetalleNoticiaFragment {
            // No arguments are passed; the item comes from the shared view model.
            return DetalleNoticiaFragment()
        }
    }

}
