/*
 * Checks a password against a set of requirements and returns the IDs of the ones it meets. Every
 * rule except length is a regular expression read from string resources.
 */
package com.ralvilix.digital.core.util.login

import android.content.Context
import com.ralvilix.digital.core.R

object PasswordValidator {

    const val REQ_MIN = 0
    const val REQ_ALPHA = 1
    const val REQ_NUM = 2
    /**
     * The IDs are distinct codes, not an order. REQ_LOWER is 3 and REQ_UPPER is 4, yet the
     * upper-case check runs first, so a password meeting every rule yields [0, 1, 2, 4, 3, 5].
     */
    const val REQ_UPPER = 4
    const val REQ_LOWER = 3
    const val REQ_SPECIAL_CHARACTERS = 5

    fun checkPassword(context: Context, password: String, minCharacterCount: Int = 7)
            : ArrayList<Int> {
        val requirementsMet = ArrayList<Int>()
        // A blank password yields an empty list. Length is counted after trimming, so with the
        // default minimum of 7, ' abc1234 ' counts as 7 and meets REQ_MIN, while the patterns are
        // matched against the untrimmed text.
        if (!password.isBlank()) {
            if (password.trim().length > 0) {
                if (password.trim().length >= minCharacterCount) {
                    requirementsMet.add(REQ_MIN)
                }
                if (isMeetingPattern(password, context, REQ_ALPHA)) {
                    requirementsMet.add(REQ_ALPHA)
                }
                if (isMeetingPattern(password, context, REQ_NUM)) {
                    requirementsMet.add(REQ_NUM)
                }
                if (isMeetingPattern(password, context, REQ_UPPER)) {
                    requirementsMet.add(REQ_UPPER)
                }
                if (isMeetingPattern(password, context, REQ_LOWER)) {
                    requirementsMet.add(REQ_LOWER)
                } // ___ This Pattern Add for lower Case/Small letter
                if (isMeetingPattern(password, context, REQ_SPECIAL_CHARACTERS)) {
                    requirementsMet.add(REQ_SPECIAL_CHARACTERS)
                } // ___ This Pattern Add for special characters
            }
        }
        return requirementsMet
    }

    private fun isMeetingPattern(str: String, context: Context, reqId: Int): Boolean {
        // The numeric pattern is the default, used for REQ_NUM and for any ID not listed below.
        var pattern = context.resources.getString(R.string.requirement_numeric)
        when (reqId) {
            REQ_ALPHA -> pattern = context.resources.getString(R.string.requirement_alphabet)
            REQ_LOWER -> pattern = context.resources.getString(R.string.requirement_alphabet_small_letter)
            REQ_UPPER -> pattern = context.resources.getString(R.string.requirement_capital_letter)
            REQ_SPECIAL_CHARACTERS -> pattern = context.resources.getString(R.string.requirement_special_characters)

        }
        // String.matches requires the whole string to match the pattern, not just a part of it.
        return str.matches(pattern.toRegex())
    }
}
