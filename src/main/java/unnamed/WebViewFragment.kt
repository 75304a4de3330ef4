/*
 * Shows a web page whose title and URL come from the activity view model's selected item. The view
 * binding lives only between onCreateView and onDestroyView. Within that window onViewCreated logs
 * the screen, updates the activity title, configures the WebView and loads the page.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.MainActivity

class WebViewFragment : BaseMainFragment() {

    private val tag = "WebViewFragment"
    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws outside that
     * window.
     */
    private var _binding: FragmentWebViewBinding? = null
    val binding: FragmentWebViewBinding
        get() = _binding!!


    companion object {
        fun newInstance(): WebViewFragment {
            return WebViewFragment()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(viewTree: View, savedInstanceState: Bundle?) {
        super.onViewCreated(viewTree, savedInstanceState)

        AnalyticsLogger.logScreen(tag)

        (mainActivity as MainActivity).updateBaseWithDefaults(title = selectedItem?.title?: null)

        hideLoading()

        Logger.log(tag,"Abro url ->"+selectedItem?.url)
        // This plain client is replaced below by one that hides the loading indicator when a page
        // finishes.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.settings.builtInZoomControls = true
        // A null item or URL loads an empty string.
        binding.webView.loadUrl(selectedItem?.url?: "")
        AnalyticsLogger.logScreen(tag)


        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                hideLoading()
            }
        }

        binding.webView.settings.userAgentString = "Mozilla/5.0 (X11; U; Linux i686; es-ES; rv:1.9.0.4) Gecko/20100101 Firefox/4.0"


    }

    /**
     * Reads the LiveData's current value on every access and is null until the view model holds an
     * item.
     */
    val selectedItem: NamedUrl?
        get() = mainActivityViewModel.namedUrl.value


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater,container,savedInstanceState)
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_web_view, container, false)
        // Lets data-binding expressions in the layout observe LiveData against this fragment's
        // lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }
}
