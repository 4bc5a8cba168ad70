/*
 * Starts BarCodeMLReaderActivity for a result and turns that activity's result back into a barcode
 * string. Call readBarcode first; the calling activity then passes its result code and intent to
 * onBarcodeActivityResult. On success that method returns the "barcode" extra; otherwise it shows
 * a long Snackbar and returns null.
 */
package com.ralvilix.digital.core.barcodereader

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.ralvilix.digital.core.BarCodeMLReaderActivity
import com.ralvilix.digital.core.R
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.material.snackbar.Snackbar

class BarcodeReaderUtils{

    companion object{

        const val SUCCESS = CommonStatusCodes.SUCCESS
    }

    fun getErrorCode(resultCode: Int): String {

        return CommonStatusCodes.getStatusCodeString(resultCode)
    }

    fun readBarcode(activity: AppCompatActivity) {

        val intent = Intent(activity, BarCodeMLReaderActivity::class.java)
        intent.putExtra("AutoFocus", true)
        intent.putExtra("UseFlash", false)
        activity.startActivityForResult(intent, BarCodeMLReaderActivity.RC_BARCODE_CAPTURE)
    }

    fun onBarcodeActivityResult(resultCode: Int,
                                data: Intent?,
                                activity: AppCompatActivity): String? {

        val message: String

        when (resultCode) {

            CommonStatusCodes.SUCCESS -> {

                if (data != null) {

                    // A successful result can still give null if the intent lacks the extra, and
                    // no Snackbar is shown in that case.
                    return data.getStringExtra("barcode")
                } else {

                    message = "No barcode captured"
                }
            }

            // ERROR, CANCELED and any other code all show the same barcode_error text, formatted
            // with the status code's name.
            CommonStatusCodes.ERROR -> {

                message = activity.getString(R.string.barcode_error, getErrorCode(resultCode))
            }

            CommonStatusCodes.CANCELED -> {

                message = activity.getString(R.string.barcode_error, getErrorCode(resultCode))
            }

            else -> {

                message = activity.getString(R.string.barcode_error, getErrorCode(resultCode))
            }
        }

        Snackbar.make(
            activity.window.decorView.findViewById(android.R.id.content),
            message,
            Snackbar.LENGTH_LONG
        ).show()

        return null
    }

    /**
     * Strips leading zeros only when the whole string parses as a Long, so "000123" gives "123"
     * and "0000" gives "0"; text with letters, or digits beyond Long range, comes back unchanged.
     */
    fun removePreceedingZeros(barcodeResult: String): String {

        var returnString = barcodeResult

        val lngNo = barcodeResult.toLongOrNull()

        if (lngNo != null) {

            returnString = lngNo.toString()
        }

        return returnString
    }
}
