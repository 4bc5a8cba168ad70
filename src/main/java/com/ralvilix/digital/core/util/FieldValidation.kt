package com.ralvilix.digital.core.util

import android.text.InputFilter
import android.util.Patterns
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Checks of text fields. Each check shows its message on [TextInputLayout] and focuses the field
 * when it fails, and clears the message when it passes.
 */

private const val ERROR_REQUIRED = "This field is required"
private const val ERROR_INVALID_EMAIL = "Please enter a valid email address"
private const val ERROR_INVALID_MOBILE = "Please enter a valid mobile number"

private val MOBILE_NUMBER = """^[0-9]{8,11}$""".toRegex()

/** Characters kept by [filterEmojiAndSpecialCharacters]: letters, digits, spaces and common punctuation. */
private val ALLOWED_CHARACTERS = """[\p{L}\p{M}\p{N} .,'\-/#&()]""".toRegex()

fun TextInputEditText.hasInput(parent: TextInputLayout): Boolean {
    return if (text.toString().isBlank()) {
        error(parent, ERROR_REQUIRED)
        false
    } else {
        error(parent, null)
        true
    }
}

fun TextInputEditText.hasValidEmailAddress(parent: TextInputLayout): Boolean {
    if (!hasInput(parent)) return false
    return if (Patterns.EMAIL_ADDRESS.matcher(text.toString().trim()).matches()) {
        error(parent, null)
        true
    } else {
        error(parent, ERROR_INVALID_EMAIL)
        false
    }
}

fun TextInputEditText.isValidMobileNumber(parent: TextInputLayout): Boolean {
    if (!hasInput(parent)) return false
    return if (MOBILE_NUMBER.matches(text.toString().trim())) {
        error(parent, null)
        true
    } else {
        error(parent, ERROR_INVALID_MOBILE)
        false
    }
}

/**
 * Shows [message] on [parent] and focuses this field; a null message clears the error.
 */
fun TextInputEditText.error(parent: TextInputLayout, message: String? = null) {
    parent.error = message
    if (message != null) {
        requestFocus()
    }
}

/**
 * Drops emoji and other symbols as they are typed; the filters already set stay.
 */
fun TextInputEditText.filterEmojiAndSpecialCharacters() {
    val filter = InputFilter { source, start, end, _, _, _ ->
        val kept = StringBuilder()
        var changed = false
        var index = start
        while (index < end) {
            val codePoint = Character.codePointAt(source, index)
            val chars = String(Character.toChars(codePoint))
            if (ALLOWED_CHARACTERS.matches(chars)) {
                kept.append(chars)
            } else {
                changed = true
            }
            index += Character.charCount(codePoint)
        }
        if (changed) kept else null
    }
    filters = filters + filter
}
