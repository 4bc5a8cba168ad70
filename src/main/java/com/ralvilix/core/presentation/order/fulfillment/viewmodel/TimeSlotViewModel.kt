package com.ralvilix.core.presentation.order.fulfillment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.domain.order.fulfillment.DeliverySlot
import com.ralvilix.core.domain.order.fulfillment.DeliverySlotRepository
import com.ralvilix.digital.core.util.event.Event
import kotlinx.coroutines.launch

/**
 * The delivery days and their time slots offered at checkout. A failed fetch posts nothing; its
 * error reaches the screen through the app state.
 */
class TimeSlotViewModel(private val deliverySlotRepository: DeliverySlotRepository) : BaseViewModel() {

    private val _timeSlots = MutableLiveData<Event<List<DeliverySlot>>>()
    val timeSlots: LiveData<Event<List<DeliverySlot>>> = _timeSlots

    fun fetchTimeSlots() {
        viewModelScope.launch {
            requestData<List<DeliverySlot>> { deliverySlotRepository.getDeliverySlots() }?.let {
                _timeSlots.value = Event(it)
            }
        }
    }
}
