/*
 * Builds a collapsible section that lists exchange data for one crypto component, attaching its
 * inflated layout to the given parent. The list is loaded only when needed. The first header tap
 * plays a loading animation and runs CryptoMarketDownloader on primaryDispatcher. A coroutine on
 * mainDispatcher waits for that download, then passes any non-empty result to showDetails, which
 * fills the RecyclerView and stores the list. Once detailList holds data, later taps only go to
 * ViewAnimator.toggleView.
 */
package com.jalvefen.bolsaVirtual.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AnalysisData
import unnamed.CoroutineDispatchers
import unnamed.CryptoMarketDownloader
import unnamed.OtherValuesAdapter
import unnamed.TextStyler
import unnamed.ViewAnimator

class ItemCollapsibleCryptoExchanges(private val viewGroup: ViewGroup, private val componenteCrypto: ComponenteBolsa) {

    var detailList: List<AnalysisData> = ArrayList()
    /**
     * The layout is inflated with no parent and is added to viewGroup at the end of init.
     */
    val rootView: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_collapsible_excahnges, null)
    val bodyLayout: View
    val recyclerView: RecyclerView
    val lottieDownloading: LottieAnimationView
    val toggleButton: LottieAnimationView
    val header:LinearLayout
    /**
     * Set while a download is running, so that header taps made before it finishes do not start a
     * second download.
     */
    private var isLoading = false

    init{

        TextStyler.applyStyle(rootView.findViewById(R.id.titleTV), "c", 0, R.color.text_secondary)

        bodyLayout = rootView.findViewById(R.id.bodyLL)
        recyclerView = rootView.findViewById(R.id.recyclerViewListado)
        lottieDownloading = rootView.findViewById(R.id.lottieDownloading)

        toggleButton = rootView.findViewById(R.id.btnOcultarMostrar)
        // The section starts collapsed, and its toggle button stays hidden until some data has
        // arrived.
        ViewAnimator.setState(false, toggleButton, bodyLayout)

        toggleButton.visibility = View.GONE
        header = rootView.findViewById(R.id.header)

        header.setOnClickListener {
            // An empty detailList means nothing has loaded yet. An empty download result leaves it
            // empty, so the next tap tries again.
            if (detailList.isEmpty()) {
                // First expansion: download the exchanges in the background, then show them
                if (!isLoading) {
                    CoroutineScope(CoroutineDispatchers.mainDispatcher).launch {
                        isLoading = true
                        lottieDownloading.playAnimation()
                        var resultado : List<AnalysisData> = ArrayList()
                        val job = CoroutineScope(CoroutineDispatchers.primaryDispatcher).launch {
                            resultado = CryptoMarketDownloader.fetchCryptoMarkets(componenteCrypto)
                        }
                        // join suspends this coroutine until the download has assigned resultado,
                        // so the view updates below see the fetched list.
                        job.join()
                        lottieDownloading.cancelAnimation()
                        lottieDownloading.visibility = View.GONE
                        if (resultado.isNotEmpty()) {
                            showDetails(resultado)
                            toggleButton.visibility = View.VISIBLE
                            ViewAnimator.setState(true, toggleButton, bodyLayout)
                        }
                        isLoading = false
                    }
                }
            } else {
                ViewAnimator.toggleView(toggleButton, bodyLayout)
            }
        }

        viewGroup.addView(rootView)

    }

    fun showDetails(detalleList: List<AnalysisData>) {
        // The list is stored even when it is empty, because the header listener uses detailList to
        // choose between loading and toggling.
        this.detailList = detalleList

        if (detalleList.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            val otherValuesAdapter = OtherValuesAdapter(detalleList)
            // Each call creates a new layout manager and adapter, replacing whatever list was
            // shown before.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = otherValuesAdapter
            otherValuesAdapter.notifyDataSetChanged()
        } else {
            recyclerView.visibility = View.GONE
        }
    }

}
