/*
 * Validation helpers that read a TextInputEditText against its TextInputLayout and return the
 * trimmed text, or null when a check fails. The card helpers form a pair: initCardNumber watches
 * typing, detects a CardConfig, swaps the brand icon and the max-length filter, and reports the
 * config, which getValidCardNumber later needs to check the length. validateEditText clears a
 * layout error once text is entered. Long.length counts decimal digits.
 */
package com.ralvilix.core.utils.view

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.model.user.CardConfig
import com.ralvilix.digital.core.util.CreditCardValidator
import com.ralvilix.digital.core.util.hasInput
import com.ralvilix.digital.core.util.hasValidEmailAddress
import com.ralvilix.digital.core.util.isValidMobileNumber
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.abs
import kotlin.math.log10

fun TextInputEditText.getValidInput(parent: TextInputLayout): String? {
    return if (!this.hasInput(parent)) null
    else this.text.toString().trim()
}

fun TextInputEditText.getValidMobile(parent: TextInputLayout): String? {
    return if (!this.isValidMobileNumber(parent)) null
    else this.text.toString().trim()
}

/**
 * Returns the trimmed address or null, not a Boolean.
 */
fun TextInputEditText.isValidEmail(parent: TextInputLayout): String? {
    return if (!this.hasValidEmailAddress(parent)) null
    else this.text.toString().trim()
}


/**
 * The length check uses the untrimmed text, so spaces count. With numberLength containing 16, a
 * 16-character entry is returned and a 15-character one gets the error and focus.
 */
fun TextInputEditText.getValidCardNumber(parent: TextInputLayout, cardConfig: CardConfig?): String? {
    return if (!this.hasInput(parent)) null
    else {
        val errorMessage = this.context.getString(R.string.error_invalid_card_number)
        if (cardConfig == null) {
            parent.error = errorMessage
            this.requestFocus()
            return null
        }

        val textLength = this.text.toString().length
        if (!cardConfig.numberLength.contains(textLength)) {
            parent.error = errorMessage
            this.requestFocus()
            return null
        }

        return this.text.toString().trim()
    }
}

/**
 * The icon stays hidden until some input matches a card.
 */
fun TextInputEditText.initCardNumber(cardIcon: ImageView, callback: (CardConfig?) -> Unit) {
    cardIcon.visibility = View.INVISIBLE
    this.addTextChangedListener(object : TextWatcher {
        // Holds the last detected config and is reset to null whenever the input stops matching.
        var cardConfig: CardConfig? = null

        private fun invalidCard() {
            // Assigning the array replaces every filter on the field, leaving only a 19-character
            // cap.
            this@initCardNumber.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(19)
            )
            cardIcon.visibility = View.INVISIBLE
            cardConfig = null
            callback(null)
        }

        override fun afterTextChanged(s: Editable?) {
            // Null and blank input both end in invalidCard; the return only skips the rest of the
            // branch.
            if (s == null) {
                invalidCard()
                return
            } else if (s.isBlank()) {
                invalidCard()
            }
            else {
                // A new validator is built on every text change.
                cardConfig = CreditCardValidator(this@initCardNumber.context).getValidCard(s.toString())
                if (cardConfig == null) {
                    invalidCard()
                } else {
                    callback(cardConfig)
                    // Any type outside the four listed falls back to the Visa icon.
                    cardIcon.setImageResource(when(cardConfig?.type) {
                        "Visa" -> R.drawable.visa
                        "MasterCard" -> R.drawable.mastercard
                        "Amex" -> R.drawable.amex
                        "Maestro" -> R.drawable.maestro
                        else -> R.drawable.visa
                    })
                    cardIcon.visible(true)
                    // Narrows the field to the detected card's maxLength, replacing the 19 cap.
                    this@initCardNumber.filters = arrayOf<InputFilter>(
                        InputFilter.LengthFilter(safeGet(cardConfig?.maxLength))
                    )
                }
            }

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    })
}

/**
 * Only ever clears the error, on non-blank text; blank text leaves any existing error in place.
 */
fun TextInputEditText.validateEditText(til: TextInputLayout) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {
            s?.takeIf { it.isNotBlank() }?.let {
                til.error = null
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

fun Long.length(): Int {
    // log10 of the absolute value, floored, plus one gives the digit count. For example, 12345
    // gives 4.09, so 5, and -7 gives 0, so 1. Zero is handled apart because log10(0) is negative
    // infinity.
    return if (this == 0L) 1 else log10(abs(this.toDouble())).toInt() + 1
}
