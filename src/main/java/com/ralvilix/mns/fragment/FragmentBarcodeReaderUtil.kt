/*
 * Launches the barcode scanning activity from a fragment and turns its result back into a barcode
 * string. readBarcode starts BarCodeMLReaderActivity with autofocus on and flash off, and adds the
 * source flag and redeemed amount for the loyalty flow. The hosting activity must then pass its
 * onActivityResult values to onBarcodeActivityResult. That method returns the "barcode" extra on
 * success; otherwise it shows a long Snackbar on the activity's content view and returns null.
 */
package com.ralvilix.mns.fragment

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.ralvilix.digital.core.BarCodeMLReaderActivity
import com.ralvilix.digital.core.barcodereader.BarcodeReaderUtils
import com.ralvilix.digital.mns.R
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.material.snackbar.Snackbar

object FragmentBarcodeReaderUtil {



    //Starts the activity in order to get the barcode value which will be in the
    //onBarcodeActivityResult() method
    fun readBarcode(fragment: Fragment, isFromLoyaltyFragment: Boolean, redeemedAmount: String?) {

        val intent =
            Intent(
                fragment.requireContext(),
                BarCodeMLReaderActivity::class.java
            )
        intent.putExtra("AutoFocus", true)
        intent.putExtra("UseFlash", false)
        // Loyalty extras are added only when the flag is true; otherwise the scanner gets no
        // SourceFragment or RedeemedAmount extra, and redeemedAmount may be null.
        if(isFromLoyaltyFragment) {
            intent.putExtra("SourceFragment", isFromLoyaltyFragment)
            intent.putExtra("RedeemedAmount",redeemedAmount)
        }
        // RC_BARCODE_CAPTURE lets the result handler tell this launch apart from other results.
        fragment.startActivityForResult(intent, BarCodeMLReaderActivity.RC_BARCODE_CAPTURE)
    }


    //Implement this method inside an activity of type AppCompatActivity
    //Pass the value to this method for eg: onActivityResult() inside activity
    //In this method you will get the barcodeValue through the intent extra
    fun onBarcodeActivityResult(resultCode: Int, data: Intent?, activity: AppCompatActivity) : String?{
        var snackBarText = ""
        // Any code other than CommonStatusCodes.SUCCESS is turned into an error message using the
        // text that BarcodeReaderUtils maps from that code. The message is shown, and the method
        // then falls through to return null.
        if (resultCode != CommonStatusCodes.SUCCESS) {
            snackBarText =
                activity.getString(R.string.barcode_error, BarcodeReaderUtils().getErrorCode(resultCode))
            Snackbar.make(
                activity.window.decorView.findViewById(android.R.id.content),
                snackBarText,
                Snackbar.LENGTH_LONG
            ).show()
        } else {
            if (resultCode != CommonStatusCodes.SUCCESS) {
                snackBarText =
                    activity.getString(R.string.barcode_error, BarcodeReaderUtils().getErrorCode(resultCode))
                Snackbar.make(
                    activity.window.decorView.findViewById(android.R.id.content),
                    snackBarText,
                    Snackbar.LENGTH_LONG
                ).show()
            } else {
                // When data is present, the extra is returned at once, and it can itself be null
                // if no "barcode" extra was set. Only missing data reaches the Snackbar below.
                snackBarText = if (data != null) {
                    val barcode = data.getStringExtra("barcode")
                    return barcode

                } else {
                    "No barcode captured"
                }
                Snackbar.make(
                    activity.window.decorView.findViewById(android.R.id.content),
                    snackBarText,
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }

        return null
    }
}
