/*
 * Holds the required dob string for the date picker and moves it through a Bundle under the key
 * "dob", so toBundle and fromBundle must use the same key.
 */
package com.ralvilix.mns.fragment.common

import android.os.Bundle
import androidx.navigation.NavArgs

data class DatePickerFragmentArgs(
    val dob: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("dob", this.dob)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DatePickerFragmentArgs {
            val __arguments = bundle
            __arguments.setClassLoader(DatePickerFragmentArgs::class.java.classLoader)
            // A missing key throws IllegalArgumentException and a stored null fails
            // requireNotNull, so the returned args always hold a non-null dob.
            if (!__arguments.containsKey("dob")) {
                throw IllegalArgumentException("Required argument \"dob\" is missing and does not have an android:defaultValue")
            } else {
                val dob = __arguments.getString("dob")

                requireNotNull(dob) { "Argument \"dob\" is marked as non-null but was passed a null value." }
                return DatePickerFragmentArgs(dob)
            }
        }
    }
}
