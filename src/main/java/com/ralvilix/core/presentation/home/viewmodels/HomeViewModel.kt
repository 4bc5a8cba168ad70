/*
 * Loads the home-page slots once, publishes them as LiveData, and turns the slot and asset
 * visibility streams from the screen into view-promo analytics events. fetchHomeSlots must finish
 * first, because both visibility handlers return at once while no slot list has been published.
 * While loading, fetchHomeSlots also maps the position of each slot's first asset to that slot's
 * type, and hanldeVisibleItems reads this map to decide which assets to log. The scroll-state
 * update methods only write into feedStateConfig. Two small helpers build a search key from a
 * redirect link and check for a cached store id.
 */
package com.ralvilix.core.presentation.home.viewmodels

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.home.HomeRepository
import com.ralvilix.core.domain.home.model.AppIntro
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.presentation.home.components.BannerView
import com.ralvilix.core.presentation.home.components.HorizontalAssetView
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.event.SingleLiveEvent
import com.ralvilix.mns.component.home.ProductTabbedView
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.utilities.FeedStateConfig
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

class HomeViewModel(
    private val homeRepository: HomeRepository,
    private val appAnalyticsLogger: AppAnalyticsLogger,
    private val dataCaching: DataCaching,
    private val environment: Environment
) : BaseViewModel() {
    /**
     * Written only by fetchHomeSlots. If two slots' first assets share a position, the later
     * slot's type overwrites the earlier one.
     */
    private val mapSlotPostionToSlotType = mutableMapOf<Int, SlotType>()
    /**
     * Public scroll state. The update methods below write into it by slot type, tab position and
     * visible product position.
     */
    val feedStateConfig = FeedStateConfig(0, 0)

    private val _homeSlotsLiveData = MutableLiveData<List<Slot>>()
    /**
     * A cast of the same object rather than a copy, so observers see every value set on the
     * private field.
     */
    val homeSlotsLiveData = _homeSlotsLiveData as LiveData<List<Slot>>
    /**
     * Fires when the repository result is not a Success, so the screen can show an empty state.
     */
    val nothingFound = SingleLiveEvent<Unit>()

    /**
     * App-intro data of the ae flavour; no API of this build serves it, so the flow completes
     * without a value.
     */
    val appIntroData: Flow<AppIntro> = emptyFlow()

    enum class ActionPromo {
        VIEW,
        SELECT
    }

    /**
     * Returns the launched Job. Because of the guard below, only the first successful load takes
     * effect, while a failed load leaves the value null so a later call retries.
     */
    fun fetchHomeSlots() = viewModelScope.launch {
        if (_homeSlotsLiveData.value != null) return@launch

        // PROGRESS is set before the suspending call, and the response's own appState replaces it
        // afterwards, whether the call succeeded or failed.
        AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${List::class.java}")

        val response = homeRepository.getHomePageSlots()
        // Any non-Success result gives null here and takes the nothingFound branch.
        val slots = (response as? Result.Success)?.data
        AppStateManager.handleState(response.appState)

        if (slots != null) {
            // Remember the slot type for the position of each slot's first asset
            slots.forEach { slot ->
                if (slot.assetList.isNotEmpty()) {
                    // For example, slot A with assets at position 0 and slot B with assets at
                    // position 1 give {0: A.slotType, 1: B.slotType}, while a slot with no assets
                    // adds no entry.
                    mapSlotPostionToSlotType[slot.assetList.first().slotPosition] = slot.slotType
                }
            }

            _homeSlotsLiveData.value = slots
        } else {
            nothingFound.call()
        }
    }

    /**
     * Keeps only the latest visible item position per slot type.
     */
    fun updateSlotVisibleItem(slotType: SlotType, itemPosition: Int) {
        feedStateConfig.slotsPositions[slotType] = itemPosition
    }

    fun updateTabsViewState(lastTabPosition: Int, lastVisibleProductPosition: Int) {
        feedStateConfig.lastTabPosition = lastTabPosition
        feedStateConfig.lastVisibleProductPosition = lastVisibleProductPosition
    }

    fun updateLastVisibleTabsProduct(position: Int) {
        feedStateConfig.lastVisibleProductPosition = position
    }

    /**
     * A StateFlow never completes, so this suspends in collect until the calling coroutine is
     * cancelled. A null flow or an unloaded slot list returns at once.
     */
    suspend fun handleVisibleSlot(visibleSlot: StateFlow<Slot?>?) {
        val slots = homeSlotsLiveData.value ?: return

        // Changes less than 100 ms apart are dropped, and a slot equal to the last one passed on
        // is skipped. So a quick A→B→A with A already emitted produces nothing.
        visibleSlot?.debounce(100)
            ?.distinctUntilChanged()
            ?.collect { receivedSlot ->
                if (receivedSlot == null) return@collect

                Logger.d("viewed position RECEIVED SLOT == : $receivedSlot")

                val slotsOfTypeSlotList = slots.filter { slot ->
                    slot.slotType == receivedSlot.slotType
                }

                // The branch runs only when at least one loaded slot has the received slot's type.
                slotsOfTypeSlotList.firstOrNull()?.let { slotOfTypeSlot ->

                    when (receivedSlot.slotType) {
                        SlotType.CAROUSAL_BANNER -> {
                            // The slot type's view must be a BannerView here, because a hard cast
                            // is used.
                            val homeBannerView = receivedSlot.slotType.view as BannerView
                            val viewedVisibleAsset: Asset? = homeBannerView.computeScrolledPosition()

                            viewedVisibleAsset?.let { viewedAsset ->
                                val title = receivedSlot.title.ifEmpty {
                                    receivedSlot.slotType.slotName
                                }

                                logAssetToAnalytics(
                                    asset = viewedAsset,
                                    actonPromo = ActionPromo.VIEW,
                                    slotTitle = title
                                )
                            }

                            Logger.d("viewed position RECEIVED ${receivedSlot.slotType}  =================")
                        }

                        SlotType.FEATURED_PROMOTIONS -> {
                            // The view must be a ProductTabbedView, and this branch logs nothing
                            // to analytics.
                            val productTabsView =
                                receivedSlot.slotType.view as ProductTabbedView
                            productTabsView.computeScrolledPosition()
                            Logger.d("viewed position RECEIVED ${receivedSlot.slotType}  ================= ")
                        }

                        // The static and USP slot types produce no visibility handling.
                        SlotType.STATIC_1 -> {
                        }
                        SlotType.STATIC_2 -> {
                        }
                        SlotType.STATIC_LOYALTY_COMPLETE_REGISTRATION -> {
                        }
                        SlotType.STATIC_LOYALTY_REGISTER -> {
                        }
                        SlotType.USP_ICONS -> {
                        }
                        else -> {
                            // A safe cast, so other slot types whose view is not a
                            // HorizontalAssetView are ignored.
                            val assetsHorizontalView =
                                receivedSlot.slotType.view as? HorizontalAssetView
                            if (assetsHorizontalView != null) {
                                assetsHorizontalView.computeScrolledPosition()
                                Logger.d("viewed position RECEIVED ${receivedSlot.slotType}  ================= ")
                            }
                        }
                    }
                }
            }
    }

    suspend fun hanldeVisibleItems(visibleAssets: StateFlow<Asset?>?) {
        val slots = homeSlotsLiveData.value ?: return
        // StateFlow already skips values equal to the current one, and there is no debounce here,
        // so each distinct non-null asset is handled. This call also suspends until the caller is
        // cancelled.
        visibleAssets?.collect { asset ->
            if (asset == null) return@collect
            // Only assets whose slotPosition was recorded as some slot's first-asset position are
            // logged.
            val tempSlotType = mapSlotPostionToSlotType[asset.slotPosition]
            tempSlotType?.let {
                // slotPosition is used as an index into the loaded list, so it must match the
                // slot's index. For example, position 2 takes the title of slots[2].
                val title = with(slots[asset.slotPosition].title) {
                    this.ifEmpty {
                        tempSlotType.slotName
                    }
                }
                logAssetToAnalytics(
                    asset = asset,
                    actonPromo = ActionPromo.VIEW,
                    slotTitle = title,
                    itemDetails = asset.item
                )
            }
            Logger.d("viewed position RECEIVED Asset == : $asset")
        }
    }

    private fun logAssetToAnalytics(
        asset: Asset,
        actonPromo: ActionPromo,
        slotTitle: String,
        itemDetails: Any? = null
    ) {
        val assetImageUrl = asset.imageUrl
        val redirectLink = asset.redirectLink
        // For example, type "PLP" with link "abc" gives "plp:abc". A null redirectLink puts "null"
        // after the colon, as Kotlin string templates do.
        val linkedUrl =
            "${redirectLink?.internalExternalType.safeGet().toLowerCase()}" +
                    ":${redirectLink?.link}"

        when (actonPromo) {
            ActionPromo.VIEW -> {
                appAnalyticsLogger.viewPromo(
                    linkedPromotionKey = linkedUrl,
                    homeslotType = "home_slot${asset.slotPosition}_${slotTitle}_${asset.title}",
                    bannerImageUrl =
                        if (assetImageUrl.isNullOrEmpty()) {
                            String.getEmpty()
                        } else {
                            // Keeps the part from the last '/' onwards, including the slash, so
                            // "img/a.png" becomes "/a.png". A non-empty URL is expected to contain
                            // a '/', because lastIndexOf returns -1 otherwise.
                            assetImageUrl.substring(
                                assetImageUrl.lastIndexOf("/")
                            ).safeGet()
                        },
                    promoTitle = asset.title.safeGet(),
                    itemDetails = itemDetails
                )
            }
            ActionPromo.SELECT -> {
                // Builds the same link, slot and image strings as VIEW, but passes no item
                // details.
                appAnalyticsLogger.selectPromo(
                    linkedPromotionKey = linkedUrl,
                    homeslotType = "home_slot${asset.slotPosition}_${slotTitle}_${asset.title}",
                    bannerImageUrl =
                        if (assetImageUrl.isNullOrEmpty()) {
                            String.getEmpty()
                        } else {
                            assetImageUrl.substring(
                                assetImageUrl.lastIndexOf("/")
                            ).safeGet()
                        },
                    promoTitle = asset.title.safeGet()
                )
            }
        }
    }

    /**
     * categoryId takes priority over brandId. Null is returned when neither parameter is present.
     */
    fun getCategoryLevel(redirectLink: RedirectLink, context: Context?): String? {
        val categoryId = redirectLink.params["categoryId"]
        return if (categoryId != null) {
            // Category level is the number of '>' separators in the id
            val categLevel = categoryId.count { it == '>' }
            "categories.en.lvl$categLevel"
        } else {
            if (redirectLink.params["brandId"] != null) {
                "brand.name.en"
            } else {
                null
            }
        }
    }

    /**
     * Returns false only for the "ae" flavour when the cached store id is null or empty. Every
     * other flavour returns true.
     */
    fun isStorePresentForUAE(): Boolean {
        val flavorName = environment.flavorName
        if (flavorName == "ae") {
            val storeId = dataCaching.storeId
            if (storeId.isNullOrEmpty()) {
                return false
            }
        }
        return true
    }
}
