/*
 * Generates a barcode bitmap in a coroutine and publishes it through redeem, wrapped in an Event.
 * setBarcode is the only code that writes to _redeem, and the ImageView is passed straight to
 * BarcodeUtil.
 */
package com.ralvilix.core.presentation.account.viewmodel

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.utils.barcode.BarcodeUtil
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.digital.core.util.event.Event
import com.google.zxing.BarcodeFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RedeemInStoreViewModel : BaseViewModel() {

    private val _redeem: MutableLiveData<Event<Bitmap>> = MutableLiveData()
    val redeem: LiveData<Event<Bitmap>> = _redeem

    fun setBarcode(value: String?, format: BarcodeFormat, imageView: ImageView) {

        // The work is tied to viewModelScope, so it is cancelled when the ViewModel is cleared.
        // Each call starts its own coroutine.
        viewModelScope.launch(
            defaultCoroutineScope
        ) {
            val bitmap =
                BarcodeUtil().generateBarCodeFromText(
                    value.safeGet(),
                    format,
                    imageView
                )
            // When generation returns null, nothing is posted, so observers of redeem see no
            // update for that call.
            if (bitmap != null) {
                withContext(Dispatchers.Main)
                {
                    _redeem.postValue(Event(bitmap))
                }
            }

        }
    }


}
