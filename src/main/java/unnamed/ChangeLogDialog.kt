/*
 * Shows entries read from the assets by ChangeLogReader in a vertical RecyclerView, inside a
 * dialog that cannot be cancelled and has no title. onCreateView sets up the dialog window and
 * then calls initViews, which assigns the view fields. Because of that, the animation range and
 * the OK listener can only be set after initViews returns. Only the OK button stays visible, and
 * it dismisses the dialog.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.jalvefen.bolsaVirtual.R

class ChangeLogDialog : BaseDialogFragment() {
    /**
     * These view fields stay null until initViews runs.
     */
    private var recyclerView: RecyclerView? = null
    private var hideButton: Button? = null
    private var okButton: Button? = null
    private var animationView : LottieAnimationView? = null
    private fun initViews(view: View) {
        val context: Context?
        val titulo = view.findViewById<TextView>(R.id.tvTitulo)
        hideButton = view.findViewById(R.id.btn1)
        okButton = view.findViewById(R.id.btn2)
        recyclerView = view.findViewById(R.id.recyclerViewListado)
        animationView = view.findViewById(R.id.icon)
        TextStyler.applyStyle(
            titulo, "C",
            0, R.color.text_secondary
        )
        // The context comes from the dialog. If it is null, the OK text and the asset source are
        // both null and the adapter falls back to an empty list.
        context = this.dialog?.context
        okButton?.text = context?.getString(R.string.ok)
        titulo.text = "Novedades"
        val layoutManager = LinearLayoutManager(view.context)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        layoutManager.scrollToPosition(0)
        recyclerView?.layoutManager = layoutManager
        // A null result from ChangeLogReader becomes an empty mutable list, so the adapter always
        // receives a list.
        recyclerView?.adapter = ChangeLogAdapter(ChangeLogReader.read(context?.assets) ?: mutableListOf())
        hideButton?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialogo_change_log, container)
        dialog?.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        initViews(view)
        // The Lottie animation is limited to the span from 25% to 90% of its timeline.
        animationView?.setMinProgress(0.25f)
        animationView?.setMaxProgress(0.9f)
        okButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog?.dismiss()
            }
        })
        dialog?.getWindow()?.getAttributes()?.windowAnimations = R.style.PauseDialogAnimation
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
