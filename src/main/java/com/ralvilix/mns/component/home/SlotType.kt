/*
 * Maps each home-page slot kind to a name string, a title resource, an item layout, a header
 * background and the view that renders it. A caller picks a constant and calls getSlotView, which
 * builds a new SlotView and also stores it in the mutable view field. Constants use the
 * quick-links item layout, the general header colour and a HorizontalAssetView unless they
 * override them. CAROUSAL_BANNER and FEATURED_PROMOTIONS supply their own view classes.
 */
package com.ralvilix.mns.component.home

import android.content.Context

import com.ralvilix.core.presentation.home.components.BannerView
import com.ralvilix.core.presentation.home.components.HorizontalAssetView
import com.ralvilix.digital.mns.R

/**
 * view is a var on a singleton constant, so it holds only the view from the latest getSlotView
 * call for that constant, and every caller shares it.
 */
enum class SlotType(val slotName: String, val title: Int, var view: SlotView? = null) :
    SlotParams {
    CAROUSAL_BANNER(
        "carousel",
        R.string.carousel_banner
    ) {
        // Inside a constant body, this is the constant itself, so slotType returns
        // CAROUSAL_BANNER, which is passed on to the view it builds.
        override val slotType: SlotType
            get() = this

        override fun getSlotView(context: Context): SlotView? {
            view = BannerView(context, this)
            return view
        }
    },
    QUICK_LINKS(
        "promoSliders", R.string.quick_links
    ) {
        override val slotType: SlotType
            get() = this
    },
    /**
     * Has the same slot name, carousel, as CAROUSAL_BANNER, but renders through the default
     * HorizontalAssetView with its own single-banner item layout.
     */
    SINGLE_BANNER(
        "carousel",
        R.string.single_banner
    ) {
        override val slotType: SlotType
            get() = this

        override val assetLayoutRes: Int
            get() = R.layout.list_item_single_banner
    },
    FEATURED_PROMOTIONS(
        "Special offers",
        R.string.featured_promotions
    ) {
        override val slotType: SlotType
            get() = this
        override val assetLayoutRes: Int
            get() = R.layout.list_item_featured_promotions

        override fun getSlotView(context: Context): SlotView? {
            view = ProductTabbedView(context, this)
            return view
        }
    },
    FEATURED_CATEGORIES(
        "Popular categories",
        R.string.featured_categories
    ) {
        override val slotType: SlotType
            get() = this
        override val assetLayoutRes: Int
            get() = R.layout.list_item_featured_category

        override val bgColor: Int
            get() = R.color.featuredCategoryBg
    },
    USP_ICONS(
        "usp icons",
        R.string.usp_icons
    ) {
        override val slotType: SlotType
            get() = this
    },
    OFFERS_LISTING(
        "offers",
        R.string.offer_listing
    ) {
        override val slotType: SlotType
            get() = this
        override val assetLayoutRes: Int
            get() = R.layout.list_item_offer_listing
    },
    STATIC_1(
        "static1",
        R.string.static_1
    ) {
        override val slotType: SlotType
            get() = this
    },
    STATIC_2(
        "static2",
        R.string.static_2
    ) {
        override val slotType: SlotType
            get() = this
    },
    STATIC_LOYALTY_REGISTER(
        "loyalty Registration",
        R.string.static_hk_loyalty_registration
    ) {
        override val slotType: SlotType
            get() = this
    },
    STATIC_LOYALTY_COMPLETE_REGISTRATION(
        "loyalty complete registration",
        R.string.static_hk_loyalty_complete_registration
    ) {
        override val slotType: SlotType
            get() = this
    };

    open override val assetLayoutRes: Int
        get() = R.layout.list_item_quick_links

    /* Background color specific for slot header, though slot views can
    override it according to their need. */
    open override val bgColor: Int
        get() = R.color.homeSlotGeneral

    /**
     * Builds a horizontal list from this constant's slotType and assetLayoutRes, so a constant
     * that overrides only assetLayoutRes gets a new item layout without a custom view; for
     * example, OFFERS_LISTING yields a HorizontalAssetView using list_item_offer_listing.
     */
    open override fun getSlotView(context: Context): SlotView? {
        view = HorizontalAssetView(context, slotType, assetLayoutRes)
        return view
    }
}
