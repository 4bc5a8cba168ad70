/*
 * Shows a product's image URLs as swipeable pages with a tab indicator and logs the direction of
 * each page change to analytics. Each bindData call builds a new ViewPagerAdapter, passes it the
 * load and click callbacks, and replaces the page-change listener. The adapter inflates one page
 * per URL and calls back when an image finishes loading or fails. bindData must run before the
 * pager is used, because the adapter is lateinit and only set there.
 */
package com.ralvilix.core.presentation.shop.product.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.view.loadWithCallback
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.mns.R

import kotlinx.android.synthetic.main.view_product_images.view.*

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ProductImagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), KoinComponent {

    private lateinit var mAdapter: ViewPagerAdapter

    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * The logger is resolved lazily through Koin, with this view passed as the parameter.
     */
    val appAnalyticsLogger: AppAnalyticsLogger by inject {
        parametersOf(
            this
        )
    }

    /**
     * This SKU is sent with every scroll event and is overwritten on each bindData call.
     */
    var product_sku_id = String.empty

    init {
        LayoutInflater.from(context).inflate(R.layout.view_product_images, this)
    }

    fun bindData(
        images: List<String>,
        product_sku_id: String = String.empty,
        imageLoadedCallback: () -> Unit,
        onPhotoClick: ((Int) -> Unit)? = null
    ) {
        this.product_sku_id = product_sku_id
        mAdapter =
            ViewPagerAdapter(images)
        viewPager.adapter = mAdapter
        // This keeps one page built on each side of the current one.
        viewPager.offscreenPageLimit = 1
        mAdapter.setOnProductImagesViewCallback(imageLoadedCallback)

        // The listener captures this counter, so each binding starts comparing from page 0.
        var currentPage = 0
        // The old listener is removed first, so calling bindData again does not log every swipe
        // twice.
        pageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // For example, going from page 0 to page 2 logs "right", and reselecting page 2
                // logs nothing.
                if (currentPage < position) {
                    appAnalyticsLogger.imageScroll("right", product_sku_id)
                } else if (currentPage > position) {
                    appAnalyticsLogger.imageScroll("left", product_sku_id)
                }
                currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
        pageChangeListener?.let { viewPager.addOnPageChangeListener(it) }
        tabIndicator.setupWithViewPager(viewPager)
        // A null onPhotoClick turns clicks into no-ops.
        mAdapter.onPhotoClick = { onPhotoClick?.invoke(it) }
    }

    class ViewPagerAdapter(private val imageList: List<String>) :
        PagerAdapter() {
        var imageLoadedCallback: (() -> Unit)? = null
        var onPhotoClick: ((Int) -> Unit)? = null

        fun setOnProductImagesViewCallback(callback: () -> Unit) {
            imageLoadedCallback = callback
        }

        override fun getCount(): Int = imageList.size

        /**
         * The cast depends on instantiateItem returning the inflated root, so that root must be an
         * ImageView.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean =
            view == `object` as ImageView

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val mView = LayoutInflater.from(container.context)
                .inflate(R.layout.product_image_pager_item, container, false)

            val image = imageList[position]

            // The callback runs on both error and success, so it fires for a page whatever its
            // load outcome.
            mView.findViewById<ImageView>(R.id.ivProductImage).apply {
                loadWithCallback(
                    url = image,
                    errorDrawable = R.drawable.no_image,
                    error ={imageLoadedCallback?.invoke()},
                    success = {imageLoadedCallback?.invoke()}
                )
            }

            mView.setOnClickListener(object : SingleClick() {
                override fun singleClick(v: View) {
                    // The position captured here is the page index this view was created for.
                    onPhotoClick?.invoke(position)
                }

            })
            container.addView(mView)
            return mView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // This removes the same view that instantiateItem added and returned.
            container.removeView(`object` as ImageView)
        }
    }

}
