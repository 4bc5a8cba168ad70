package com.ralvilix.core.domain.home

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.home.model.LinkResponse
import com.ralvilix.core.data.home.model.SlotResponse
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.mns.component.home.SlotType

/**
 * Maps the home slots to the feed's slots. A slot is typed by its slotType name; "carousel" with a
 * single asset is a single banner. Slots of an unknown type are dropped. Each asset carries the
 * position of its slot.
 */
class HomeSlotsMapper : ModelMapper<List<SlotResponse>, List<Slot>> {

    override fun map(responseModel: List<SlotResponse>): List<Slot> =
        responseModel.mapIndexedNotNull { position, slot ->
            val slotType = when {
                slot.slotType == SlotType.CAROUSAL_BANNER.slotName && slot.assets.size == 1 -> SlotType.SINGLE_BANNER
                else -> SlotType.values().firstOrNull { it.slotName.equals(slot.slotType, true) }
            } ?: return@mapIndexedNotNull null
            Slot(
                id = slot.slotId,
                slotType = slotType,
                assetList = slot.assets.map {
                    Asset(it.imageUrl, it.link?.let { link -> mapLink(link, it.imageUrl) }, it.subtitle, it.title, slotPosition = position)
                },
                title = slot.slotTitle.orEmpty()
            )
        }

    /**
     * An in-app path ("/product-list", "/category", ...) picks its page; any other link is external.
     */
    private fun mapLink(link: LinkResponse, imageUrl: String?): RedirectLink = RedirectLink(
        title = link.name.orEmpty(),
        imageUrl = imageUrl,
        type = RedirectPage.values().firstOrNull { it.link.isNotEmpty() && it.link == link.url } ?: RedirectPage.EXTERNAL,
        link = link.url.orEmpty(),
        params = link.params.orEmpty(),
        internalExternalType = link.type
    )
}
