/*
 * A checklist of two password requirements is kept in step with a password field supplied by the
 * host. build attaches a watcher that, on every edit, resets both requirement icons, runs
 * PasswordValidator.checkPassword and ticks each requirement whose result codes are present,
 * recording in hasMetAllRequirements whether both are met. validPassword then reads the field and
 * returns the text only if it passes getValidInput and both requirements are met. build must be
 * called before validPassword is read, because both lateinit fields are set only there.
 */
package com.ralvilix.core.presentation.account.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvilix.core.utils.view.getValidInput
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.error
import com.ralvilix.digital.core.util.login.PasswordValidator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class PasswordValidatorView : LinearLayout {
    private val layoutInflater = LayoutInflater.from(context)
    private val mainView = layoutInflater.inflate(R.layout.view_password_validator, this)

    private lateinit var passwordLayout: TextInputLayout
    private lateinit var passwordInput: TextInputEditText

    /**
     * Set on each edit; true only when the last check contained code 0 and both codes 1 and 2.
     */
    private var hasMetAllRequirements = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // Starts both requirements as unticked before any text is checked.
        resetValidation()
    }

    private fun resetValidation() {
        mainView.findViewById<TextView>(R.id.requirement_1)
            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_unselected, 0, 0, 0)
        mainView.findViewById<TextView>(R.id.requirement_2)
            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_unselected, 0, 0, 0)
    }

    fun build(passwordInput: TextInputEditText, passwordLayout: TextInputLayout) {
        this.passwordInput = passwordInput
        this.passwordLayout = passwordLayout

        passwordInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Resets both icons first, so a requirement that stops being met loses its tick on
                // this same edit.
                resetValidation()
                s?.let {
                    val validationList = PasswordValidator.checkPassword(context, s.toString())
                    // requirement_1 is ticked when the result list contains 0.
                    val isPasswordLengthValid = validationList.contains(0)
                    if (isPasswordLengthValid) {
                        mainView.findViewById<TextView>(R.id.requirement_1)
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0)
                    }

                    // requirement_2 needs both codes 2 and 1; a list holding only [0, 1] ticks
                    // requirement_1 but leaves the flag false.
                    val isContainsCharacterAndNumerical =
                        validationList.contains(2) && validationList.contains(1)
                    if (isContainsCharacterAndNumerical) {
                        mainView.findViewById<TextView>(R.id.requirement_2)
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0)
                    }
                    hasMetAllRequirements = isPasswordLengthValid && isContainsCharacterAndNumerical
                    // Any shown error is cleared on each edit, so an unmet-requirements message
                    // disappears once the user types again.
                    passwordLayout.error = null
                }
            }
        })
    }

    val validPassword: String? get() {
        // Returns null when getValidInput yields null; otherwise the requirement flag decides the
        // result.
        val password = passwordInput.getValidInput(passwordLayout) ?: return null
        if (!hasMetAllRequirements) {
            // Shows the unmet-requirements message on the layout and returns null, so the caller
            // gets no password until both requirements are ticked.
            passwordInput.error(passwordLayout, resources.getString(R.string.error_password_unmet_requirements))
            return null
        }
        return password
    }
}
