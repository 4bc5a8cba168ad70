/*
 * Strips every "+" from a phone number, not only a leading one, once at construction; null gives
 * String.getEmpty().
 */
package com.ralvilix.digital.core.util

import com.ralvilix.core.utils.extension.getEmpty

class RemovePhonePrefixSymbol(phoneNumber: String?) {

    var phoneNumberWithoutPrefixSymbol: String = removePrefix(phoneNumber)

    private fun removePrefix(phoneNumber: String?): String {
        return phoneNumber?.replace("+", String.getEmpty()) ?: String.getEmpty()
    }

}
