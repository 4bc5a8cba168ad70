/*
 * Checks which requirement codes PasswordValidator.checkPassword reports for a given text, with
 * patterns read from the application's resources. The result lists the requirements met in a fixed
 * order, and a requirement that is not met is simply absent.
 */
package com.ralvilix.digital.core.util.login

import android.app.Application
import android.content.Context
import com.ralvilix.digital.core.util.login.PasswordValidator.REQ_ALPHA
import com.ralvilix.digital.core.util.login.PasswordValidator.REQ_LOWER
import com.ralvilix.digital.core.util.login.PasswordValidator.REQ_MIN
import com.ralvilix.digital.core.util.login.PasswordValidator.REQ_NUM
import com.ralvilix.digital.core.util.login.PasswordValidator.REQ_SPECIAL_CHARACTERS
import com.ralvilix.digital.core.util.login.PasswordValidator.REQ_UPPER
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The password requirements, read from the requirement_* patterns. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordValidatorTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun reportsEachCharacterClassFound() {
        // Seven characters with upper case, lower case, digits and punctuation meet all six
        // requirements.
        assertEquals(
            listOf(REQ_MIN, REQ_ALPHA, REQ_NUM, REQ_UPPER, REQ_LOWER, REQ_SPECIAL_CHARACTERS),
            PasswordValidator.checkPassword(context, "Abc123!")
        )
        // Digits alone meet only the digit rule, and three characters fall short of the minimum
        // length.
        assertEquals(listOf(REQ_NUM), PasswordValidator.checkPassword(context, "123"))
    }

    @Test
    fun lengthCountsTheTrimmedText() {
        // Trimmed, this text has five characters and misses the minimum, while seven characters
        // pass, so the minimum is six or seven.
        assertFalse(PasswordValidator.checkPassword(context, "  abc12  ").contains(REQ_MIN))
        assertTrue(PasswordValidator.checkPassword(context, "abc1234").contains(REQ_MIN))
    }

    @Test
    fun blankPasswordMeetsNothing() {
        // Whitespace trims to nothing, so not even the length rule is met.
        assertTrue(PasswordValidator.checkPassword(context, "   ").isEmpty())
    }
}
