/*
 * Builds a banner adapter from the first parameter the caller passes when it asks Koin for one.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.home.components.BannerView
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.definition.Definition

internal val BannerAdapterDefinition: Definition<BannerView.BannerAdapter> = { params ->
    BannerView.BannerAdapter(params.component1())
}
