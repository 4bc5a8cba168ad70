/*
 * Checks that CreditCardValidator, built on the Robolectric application context, detects the card
 * type from leading digits. A known prefix gives the expected type, and for Amex also the maximum
 * length. A prefix shorter than a range's bounds, or one outside every range, gives null.
 */
package com.ralvilix.digital.core.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Card type detection from the prefix ranges of config_cards.json. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreditCardValidatorTest {

    private val validator = CreditCardValidator(RuntimeEnvironment.getApplication())

    @Test
    fun detectsEachCardTypeByItsLeadingDigits() {
        assertEquals("Visa", validator.getValidCard("4111")?.type)
        assertEquals("MasterCard", validator.getValidCard("5500")?.type)
        // 2221 falls in a second MasterCard range that is separate from the 55 prefix.
        assertEquals("MasterCard", validator.getValidCard("2221")?.type)
        assertEquals("Maestro", validator.getValidCard("6759")?.type)
        val amex = validator.getValidCard("3782")
        assertEquals("Amex", amex?.type)
        assertEquals(15, amex?.maxLength)
    }

    @Test
    fun rangeNeedsAsManyDigitsAsItsBounds() {
        // Two digits cannot be compared with four-digit bounds, so no card is matched yet.
        assertNull(validator.getValidCard("22"))
        // 2720 is the last prefix inside the range and 2721 the first one outside it, so the upper
        // bound is inclusive.
        assertEquals("MasterCard", validator.getValidCard("2720")?.type)
        assertNull(validator.getValidCard("2721"))
    }

    @Test
    fun unknownPrefixHasNoCard() {
        assertNull(validator.getValidCard("9"))
    }
}
