/*
 * Runtime-retained annotation whose companion holds the card brand names Visa, MasterCard, Amex
 * and Maestro.
 */
package com.ralvilix.digital.core.model.user

@Retention(AnnotationRetention.RUNTIME)
annotation class Card {

    companion object {
        const val VISA = "Visa"
        const val MASTERCARD = "MasterCard"
        const val AMEX = "Amex"
        const val MAESTRO = "Maestro"
    }

}
