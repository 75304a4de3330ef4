/*
 * Loads images from URLs into ImageViews with Picasso or Glide and can reshape the result into a
 * rounded drawable. loadImage is the entry point: it hides the view when there is no usable URL,
 * otherwise shows it and picks circular, rounded or plain loading. The Picasso paths pass a
 * Callback. When asked to round, its onSuccess reads the bitmap Picasso placed in the view and
 * replaces it with a RoundedBitmapDrawable. Load failures are only logged.
 */
package unnamed

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ImageLoader {
    companion object {

        fun loadRoundedImage(
            roundBitmap: Boolean,
            url: String,
            view: ImageView,
            tag: String
        ) {
            // Glide path: it center-crops and asks for ARGB_8888 decoding, and attaches no
            // callback, so no rounding step runs afterwards.
            val requestOptions = RequestOptions()
            Glide.with(view.context).load(url).apply(requestOptions.centerCrop().format(DecodeFormat.PREFER_ARGB_8888))
                .into(view)
        }

        class RoundedImageListener(
            roundBitmap: Boolean,
            view: ImageView,
            tag: String
        ) : Callback {
            private val mRoundBitmap: Boolean
            private val mview: ImageView
            private val mTag : String


            init {
                mRoundBitmap = roundBitmap
                mview = view
                mTag = tag
            }

            override fun onError(e: Exception?) {
                Logger.logError(mTag, "loadWithListener error al cargar imagen", e)
            }

            override fun onSuccess() {
                // Runs after Picasso has set the drawable, so the view already holds the loaded
                // bitmap; the corner radius is half the shorter side, e.g. 200x120 gives 60, and a
                // square bitmap becomes a circle.
                if (mRoundBitmap) {
                    val bitmap = mview.getDrawable() as BitmapDrawable
                    val imageBitmap = bitmap.getBitmap()
                    val roundedDrawable: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mview.getContext().getResources(), imageBitmap)
                    roundedDrawable.setAntiAlias(true)
                    roundedDrawable.setCornerRadius(imageBitmap.getWidth().coerceAtMost(imageBitmap.getHeight()) / 2.0f)
                    mview.setImageDrawable(roundedDrawable)
                }
            }
        }

        fun loadCircularImage(
             roundBitmap : Boolean, url: String, view: ImageView, tag: String) {
            // fit() resizes to the view's measured size, and centerCrop fills that size, cropping
            // whatever overflows.
            val did = Picasso.get().load(url)
            did.fit()
            did.centerCrop()
            did.into(view, RoundedImageListener(roundBitmap, view, tag))
        }

        fun loadImage(
            tag: String,
            url: String?,
            imageView: ImageView,
            roundBitmap: Boolean = false,
            circular: Boolean = false,
            rounded: Boolean = false
        ) {
            try {
                // The literal text "null", in any letter case, is treated like a missing URL and
                // hides the view.
                if ((url.isNullOrEmpty() || url.equals("null", ignoreCase = true))) {
                    imageView.visibility = View.GONE
                } else {
                    imageView.visibility = View.VISIBLE
                    Logger.log(tag, "Cargo image: $url")
                    // circular takes precedence over rounded; with neither set, the plain Picasso
                    // load still rounds through ImageLoadListener when roundBitmap is true.
                    if (circular)
                        loadCircularImage(roundBitmap, url, imageView, tag)
                    else if (rounded)
                        loadRoundedImage(roundBitmap, url, imageView, tag)
                    else {
                        val did = Picasso.get().load(url)
                        did.fit();
                        did.into(imageView, ImageLoadListener(roundBitmap, imageView, tag, url))
                    }
                }
            } catch (ignored: Exception) {
            }
        }

        /**
         * Applies the same rounding as RoundedImageListener, but keeps the URL so that a failed
         * load is logged together with it.
         */
        class ImageLoadListener
            (roundBitmap: Boolean, view: ImageView, mTag: String, url: String) : Callback {
            private val mRoundBitmap: Boolean
            private val mview: ImageView
            private val mTag: String
            private val mUrl: String

            init {
                this.mRoundBitmap = roundBitmap
                this.mview = view
                this.mTag = mTag
                this.mUrl = url
            }

            override fun onError(e: Exception?) {
                Logger.logError(mTag, "loadWithListener error al cargar imagen" + mUrl, e)
            }

            override fun onSuccess() {

                if (mRoundBitmap) {
                    val bitmap = mview.getDrawable() as BitmapDrawable
                    val imageBitmap = bitmap.getBitmap()
                    val roundedDrawable: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mview.getContext().getResources(), imageBitmap)
                    roundedDrawable.setAntiAlias(true)
                    roundedDrawable.setCornerRadius(imageBitmap.getWidth().coerceAtMost(imageBitmap.getHeight()) / 2.0f)
                    mview.setImageDrawable(roundedDrawable)
                }
            }
        }
    }
}
