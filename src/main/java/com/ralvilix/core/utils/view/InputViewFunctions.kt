package com.ralvilix.core.utils.view

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The function forms of the input extensions, for callers that pass the field first.
 */
fun getValidInput(input: TextInputEditText, parent: TextInputLayout): String? = input.getValidInput(parent)

fun validateEditText(input: TextInputEditText, til: TextInputLayout) = input.validateEditText(til)
