/*
 * Turns a text value into a barcode bitmap sized to an ImageView. ZXing encodes the value into a
 * bit matrix at the view's current width and height, and each cell becomes a black or white pixel.
 */
package com.ralvilix.core.utils.barcode

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.orhanobut.logger.Logger

class BarcodeUtil {

    fun generateBarCodeFromText(value: String, format: BarcodeFormat, imageView: ImageView): Bitmap? {
        try {
            Logger.d("Barcode width generateBarCodeFromText ===" + imageView.width)
            MultiFormatWriter().encode(value, format, imageView.width, imageView.height, null)
        } catch (e: IllegalArgumentException) {
            null
        }?.let { bitMatrix ->
            val width = bitMatrix.width
            val height = bitMatrix.height

            // Pixels are stored row by row, so cell (x, y) lands at y * width + x; with width 200,
            // cell (5, 2) is index 405.
            val pixels = IntArray(width * height)

            for (y in 0 until height) {
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] =
                        if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                }
            }
            return Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                .apply {
                    setPixels(pixels, 0, width, 0, 0, width, height)
                }
        }
        return null
    }
}
