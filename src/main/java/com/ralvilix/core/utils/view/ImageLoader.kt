/*
 * Extension functions that load a URL string into image views through Glide. Each one adds the
 * optional error and placeholder resource ids to the request, then picks a scaling mode and a 1000
 * ms crossfade before starting the load. The TouchImageView variant sets drawables itself through
 * a custom target. The callback variant reports the outcome to caller lambdas through a request
 * listener. Requests are tied to the view's context, or to the view itself in the TouchImageView
 * case.
 */
package com.ralvilix.core.utils.view

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ortiz.touchview.TouchImageView

/**
 * No transform is requested here, so scaling is left to how Glide treats the view's own scale
 * type.
 */
fun ImageView.loadAsIs(url: String, errorDrawable: Int? = null, placeHolder : Int? = null) {
    val glide = Glide.with(context).load(url)
    errorDrawable?.let { glide.error(it) }
    placeHolder?.let { glide.placeholder(it) }
    glide.transition(DrawableTransitionOptions.withCrossFade(1000))
    glide.into(this)
}

/**
 * This variant uses a CustomTarget instead of into(this), so Glide's ImageView handling and the
 * crossfade do not apply. The no-argument CustomTarget loads at the original size.
 */
fun TouchImageView.loadAsIs(url: String, errorDrawable: Int? = null, placeHolder : Int? = null) {
    val glide = Glide.with(this).load(url)
    placeHolder?.let { glide.placeholder(it) }
    errorDrawable?.let { glide.error(it) }
    glide.into(object : CustomTarget<Drawable?>() {
        // Swaps in the placeholder so the view stops drawing the released drawable when the request is cleared.
        override fun onLoadCleared(placeholder: Drawable?) {
            setImageDrawable(placeholder)

        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
            setImageDrawable(resource)
        }

        // If no error resource was given, errorDrawable is null here, and the view is left blank.
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            setImageDrawable(errorDrawable)
        }
    })
}

fun ImageView.loadAsDrawable(url: String, errorDrawable: Int? = null, placeHolder : Int? = null) {
    val glide = Glide.with(context).load(url)
    errorDrawable?.let { glide.error(it) }
    placeHolder?.let { glide.placeholder(it) }
    glide.transition(DrawableTransitionOptions.withCrossFade(1000))
    // centerCrop fills the view and trims the overflow.
    glide.centerCrop()
    glide.into(this)
}

fun ImageView.loadAsBitmap(url: String, errorDrawable: Int? = null, placeHolder : Int? = null) {
    // asBitmap decodes to a Bitmap, which is why this variant uses BitmapTransitionOptions instead
    // of the drawable ones.
    val glide = Glide.with(context).asBitmap().load(url)
    errorDrawable?.let { glide.error(it) }
    placeHolder?.let { glide.placeholder(it) }
    glide.transition(BitmapTransitionOptions.withCrossFade(1000))
    glide.centerCrop()
    glide.into(this)
}

fun ImageView.loadAsBitmapCenterInside(url: String, errorDrawable: Int? = null, placeHolder : Int? = null) {
    val glide = Glide.with(context).asBitmap().load(url)
    errorDrawable?.let { glide.error(it) }
    placeHolder?.let { glide.placeholder(it) }
    glide.transition(BitmapTransitionOptions.withCrossFade(1000))
    // centerInside scales down only, never up, to fit the image inside the view.
    glide.centerInside()
    glide.into(this)
}

fun ImageView.loadAsBitmapFitCenter(url: String, errorDrawable: Int? = null, placeHolder : Int? = null) {
    val glide = Glide.with(context).asBitmap().load(url)
    errorDrawable?.let { glide.error(it) }
    placeHolder?.let { glide.placeholder(it) }
    glide.transition(BitmapTransitionOptions.withCrossFade(1000))
    // fitCenter scales up or down until the whole image fits the view.
    glide.fitCenter()
    glide.into(this)
}

/**
 * Going through Glide rather than setImageResource makes this request replace any pending Glide
 * request on the same view.
 */
fun ImageView.loadPlaceHolder(placeHolder : Int) {
    Glide.with(context).load(placeHolder).into(this)
}

fun ImageView.loadWithCallback(
    url: String,
    @DrawableRes errorDrawable: Int? = null,
    error: (Exception) -> Unit,
    success: (Drawable) -> Unit
) {
    Glide.with(context)
        .load(url)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // A null exception is replaced by one naming the URL, so the error lambda always
                // gets a non-null Exception.
                error(e ?: GlideException("Failed to load $url"))
                // Returning false lets Glide still apply its error handling to the view after the
                // lambda runs.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // The success lambda runs before Glide sets the drawable, because returning false
                // leaves that step to Glide.
                success(resource)
                return false
            }
        })
        .error(errorDrawable)
        .centerCrop()
        .into(this)
}
