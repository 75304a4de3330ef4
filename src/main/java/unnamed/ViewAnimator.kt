/*
 * Shows and hides views with YoYo animations and keeps a toggle button in step. toggleView fades
 * one view in or out and plays a short Lottie segment forward or backward. setState jumps straight
 * to the matching end state without animating. toggleBody slides a body view along with optional
 * header, section and title views. The listeners change visibility, so a view becomes GONE only
 * once its exit animation ends.
 */
package unnamed

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.jalvefen.bolsaVirtual.R

object ViewAnimator {

    /**
     * Makes the view visible when the fade-in starts so the fade can be seen. It then plays the
     * Lottie segment from 0.144 to 0.188 forward.
     */
    class ShowAnimatorListener(
        private val view: View,
        private val button: LottieAnimationView
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            view.visibility = View.VISIBLE
            button.speed = 1F
            button.setMinProgress(0.144F)
            button.setMaxProgress(0.188F)
            button.playAnimation()
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * Plays the same segment reversed (speed -1) as the fade-out starts. It sets the view GONE
     * only at the end, so the fade stays visible.
     */
    class HideAnimatorListener(
        private val button: LottieAnimationView,
        private val view: View
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            button.speed = -1F
            button.setMinProgress(0.144F)
            button.setMaxProgress(0.188F)
            button.playAnimation()

        }

        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE

        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    }

    /**
     * Returns the new visibility: false when a visible view starts hiding, true otherwise. An
     * INVISIBLE view is not animated but still yields true.
     */
    fun toggleView(
        btnOcultar: LottieAnimationView,
        vistaAOcultar: View
    ): Boolean {
        var estadoActual = true
        if (vistaAOcultar.visibility == View.VISIBLE) {
            estadoActual = false
            YoYo.with(Techniques.FadeOutUp)
                .withListener(HideAnimatorListener(btnOcultar, vistaAOcultar))
                .duration(300)
                .playOn(vistaAOcultar)

        } else if (vistaAOcultar.visibility == View.GONE) {
            YoYo.with(Techniques.FadeInDown)
                .withListener(ShowAnimatorListener(vistaAOcultar, btnOcultar))
                .duration(300)
                .playOn(vistaAOcultar)
        }
        return estadoActual
    }

    /**
     * Progress 0.188 is the end of the forward segment and 0.144 its start, so the button shows
     * what a finished toggleView would leave.
     */
    fun setState(
        visible: Boolean,
        btnOcultar: LottieAnimationView,
        vistaAOcultar: View
    ) {

        if (visible) {
            vistaAOcultar.visibility = View.VISIBLE
            btnOcultar.progress = 0.188F

        } else {

            vistaAOcultar.visibility = View.GONE
            btnOcultar.progress = 0.144F
        }
    }

    fun toggleBody(
        bodyView: View,
        buttonView: View?,            // Can be null
        headerView: View?,            // Can be null
        sectionView: View?,           // Can be null
        footerView: View?,            // Can be null
        titleView: TextView?          // Can be null
    ) {


        // The variable names cross the resource names: the collapse listener gets
        // selector_btn_oculta and the expand listener gets selector_btn_muestra.
        val ocultarDrawable = ContextCompat.getDrawable(bodyView.context, R.drawable.selector_btn_muestra)
        val muestraDrawable = ContextCompat.getDrawable(bodyView.context, R.drawable.selector_btn_oculta)

        if (bodyView.visibility == View.VISIBLE) {
            val technique = Techniques.SlideOutUp
            headerView?.let {
                YoYo.with(technique).delay(0).duration(500).playOn(it)
            }
            sectionView?.let {
                YoYo.with(technique).delay(0).duration(300).playOn(it)
            }
            titleView?.let {
                YoYo.with(technique).delay(0).duration(300).playOn(it)
            }

            // Only the body's animation has a listener, so all hiding happens when the body's 300
            // ms slide ends, even though the header slide lasts 500 ms.
            YoYo.with(technique)
                .withListener(
                    CollapseAnimatorListener(
                        bodyView,
                        buttonView,
                        muestraDrawable,
                        headerView,
                        titleView,
                        sectionView,
                        footerView
                    )
                )
                .duration(300)
                .playOn(bodyView)
        } else if (bodyView.visibility == View.GONE) {
            // Views are made visible before they slide in, since an animation on a GONE view would
            // not show. The footer is hidden right away.
            headerView?.visibility = View.VISIBLE
            headerView?.findViewById<View>(R.id.llTipos)?.visibility = View.VISIBLE
            titleView?.visibility = View.VISIBLE
            sectionView?.let {
                it.visibility = View.VISIBLE
                YoYo.with(Techniques.SlideInDown).delay(0).duration(500).playOn(it)
            }
            footerView?.visibility = View.GONE

            val technique = Techniques.SlideInDown
            headerView?.let {
                YoYo.with(technique).delay(0).duration(500).playOn(it)
            }
            titleView?.let {
                YoYo.with(technique).delay(0).duration(500).playOn(it)
            }
            // ExpandAnimatorListener sets the body visible as its slide starts and swaps the
            // button background when it ends.
            YoYo.with(technique)
                .withListener(ExpandAnimatorListener(bodyView, buttonView, ocultarDrawable))
                .duration(300)
                .playOn(bodyView)
        }
    }

    /**
     * Runs when the body's collapse ends. It hides the body, the header with its llTipos child,
     * the title and the section, and shows the footer, undoing what the expand branch sets up.
     */
    class CollapseAnimatorListener(
        private val bodyView: View,
        private val buttonView: View?,
        private val hideDrawable: Drawable?,
        private val headerView: View?,
        private val titleView: TextView?,
        private val sectionView: View?,
        private val footerView: View?
    ) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            bodyView.visibility = View.GONE
            buttonView?.setBackgroundDrawable(hideDrawable)
            headerView?.visibility = View.GONE
            headerView?.findViewById<View>(R.id.llTipos)?.visibility = View.GONE
            titleView?.visibility = View.GONE
            sectionView?.visibility = View.GONE
            footerView?.visibility = View.VISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
    }

    /**
     * Sets the body visible when its slide-in starts and swaps the button background when it ends.
     */
    class ExpandAnimatorListener(
        private val bodyView: View,
        private val buttonView: View?,
        private val showDrawable: Drawable?
    ) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            buttonView?.setBackgroundDrawable(showDrawable)
        }

        override fun onAnimationStart(animation: Animator) {
            bodyView.visibility = View.VISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }
}
