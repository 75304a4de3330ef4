/*
 * Drives a Lottie search icon and an AutoCompleteTextView as one search toggle. The animation has
 * three progress marks (hidden, closed, open). hide, close and open play it forward or in reverse
 * from the current progress to their mark, then show or hide the field. close and open install a
 * click handler on the icon that switches between them according to the field's visibility. Once
 * attachListener is called, typed text is debounced by 600 ms, lowercased and sent to
 * SearchListener.onQueryChanged. The list passed to close becomes the field's dropdown when open
 * shows it.
 */
package com.jalvefen.bolsaVirtual.toolbar

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import com.airbnb.lottie.LottieAnimationView
import com.jalvefen.bolsaVirtual.R
import unnamed.ClickTracker
import java.util.ArrayList
import java.util.Locale

class UtilLottieSearch(searchLottie: LottieAnimationView, etBuscar: AutoCompleteTextView) {
    /**
     * Starts as UKNOWN and is set by hide, close and open to the state last requested.
     */
    private var currentstate: CURRENTSTATE = CURRENTSTATE.UKNOWN
    private val searchField: AutoCompleteTextView
    private val lottieView: LottieAnimationView
    /**
     * Fractions of the whole animation, ordered hidden < closed < open, so a move toward a later
     * mark plays forward and toward an earlier one plays backward.
     */
    private val hiddenProgress = 0.08f
    private val closedProgress = 0.19f
    private val openProgress = 0.44f
    private val animationSpeed = 1.5f
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so searchRunnable
     * runs there; constructing on a thread without a Looper throws.
     */
    private val handler = Handler()
    var listener: SearchListener? = null
        private set
    private var options: List<String> = ArrayList()

    /**
     * Written by each onTextChanged and read by searchRunnable when the delay expires.
     */
    private var searchText: CharSequence? = null

    init {
        this.lottieView = searchLottie
        this.searchField = etBuscar
    }

    private val searchRunnable = Runnable {
        if (searchText != null && listener != null) {
            // Lowercased with a Spanish locale, so typing "Año" yields the query "año".
            val searchQuery = searchText!!.toString().lowercase(Locale("ES"))
            listener?.onQueryChanged(searchQuery)
        }
    }

    fun attachTextWatcher() {
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                searchText = charSequence
            }

            override fun afterTextChanged(editable: Editable) {
                handler.removeCallbacks(searchRunnable)
                // Each edit cancels the pending run and reschedules it: typing "abc" with
                // keystrokes under 600 ms apart gives one onQueryChanged("abc"), 600 ms after the
                // last key.
                handler.postDelayed(searchRunnable, 600) // 600ms de delay
            }
        })
    }

    fun hide() {
        currentstate = CURRENTSTATE.HIDE
        val currentProgress = lottieView.progress
        // Example: progress 0.30 is above 0.08, so the range becomes 0.08–0.30 at speed -1.5,
        // playing back to the hidden mark; at exactly 0.08 nothing plays.
        when {
            currentProgress < hiddenProgress -> {
                lottieView.setMinProgress(currentProgress)
                lottieView.setMaxProgress(hiddenProgress)
                lottieView.speed = animationSpeed
                lottieView.playAnimation()
            }
            currentProgress > hiddenProgress -> {
                lottieView.setMaxProgress(currentProgress)
                lottieView.setMinProgress(hiddenProgress)
                lottieView.speed = -animationSpeed
                lottieView.playAnimation()
            }
        }
        clearClickListener()
        setSearchVisible(false)
    }

    fun close(options: List<String>) {
        val opt = options
        setOptions(opt)
        currentstate = CURRENTSTATE.CLOSE
        val currentProgress = lottieView.progress
        // From 0.08, this raises the maximum to 0.19 and plays forward; from 0.44, it sets the
        // minimum to 0.19 and plays in reverse.
        when {
            currentProgress < closedProgress -> {
                lottieView.setMaxProgress(closedProgress)
                lottieView.speed = animationSpeed
                lottieView.playAnimation()
            }
            currentProgress > closedProgress -> {
                lottieView.setMinProgress(closedProgress)
                lottieView.speed = -animationSpeed
                lottieView.playAnimation()
            }
        }
        attachClickListener()
        setSearchVisible(false)
        ClickTracker.track(lottieView)
    }

    fun open(s: String? = null) {
        currentstate = CURRENTSTATE.OPEN
        val currentProgress = lottieView.progress
        when {
            currentProgress < openProgress -> {
                lottieView.setMinProgress(currentProgress)
                lottieView.setMaxProgress(openProgress)
                lottieView.speed = animationSpeed
                lottieView.playAnimation()
            }
            currentProgress > openProgress -> {
                lottieView.setMaxProgress(currentProgress)
                lottieView.setMinProgress(openProgress)
                lottieView.speed = -animationSpeed
                lottieView.playAnimation()
            }
        }
        attachClickListener()
        setSearchVisible(true)
        // setText fires the text watcher, so a given s reaches onQueryChanged after the debounce.
        if(s!=null)searchField.setText(s)
    }

    fun attachListener(listener: SearchListener) {
        this.listener = listener
        attachTextWatcher()
    }

    fun setOptions(options: List<String>) {
        this.options = options
    }

    fun clearClickListener() {
        lottieView.setOnClickListener(null)
    }

    fun attachClickListener() {
        lottieView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Clearing first also fires the watcher, so an empty query is delivered 600 ms
                // later when a listener is attached.
                searchField.setText("")
                // The toggle direction comes from the field's visibility, not from currentstate.
                if (searchField.visibility == View.VISIBLE) {
                    close(options)
                    listener?.onVisibilityChanged(false)
                } else {
                    open()
                    searchField.requestFocus()
                    ClickTracker.showKeyboard(searchField)
                    listener?.onVisibilityChanged(true)
                }
            }

        })
    }

    fun setSearchVisible(visible: Boolean) {

        if (visible) {
            // An empty options list leaves any adapter set earlier in place.
            if (options.isNotEmpty()) {
                val adapter = ArrayAdapter(
                    searchField.context,
                    R.layout.spinner_row_selected,
                    options
                )
                searchField.setAdapter(adapter)
            }
        }
        searchField.visibility = if (visible) View.VISIBLE else View.GONE
    }

    interface SearchListener {
        fun onQueryChanged(query: String)
        fun onVisibilityChanged(visible: Boolean)
    }

    enum class CURRENTSTATE {
        OPEN,
        CLOSE,
        HIDE,
        UKNOWN
    }
}
