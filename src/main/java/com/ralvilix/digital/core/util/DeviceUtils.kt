package com.ralvilix.digital.core.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Keyboard and status bar helpers for the screen that [context] belongs to.
 */
class DeviceUtils(private val context: Context) {

    private val activity: Activity?
        get() {
            var current: Context? = context
            while (current is ContextWrapper) {
                if (current is Activity) return current
                current = current.baseContext
            }
            return null
        }

    private val inputMethodManager: InputMethodManager
        get() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * Hides the soft keyboard from the focused view of the screen, if any.
     */
    fun hideKeyboard() {
        val window = activity?.window ?: return
        val view = window.currentFocus ?: window.decorView
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Focuses [view] and shows the soft keyboard for it.
     */
    fun showKeyboard(view: View) {
        view.requestFocus()
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * A dark status bar takes [darkColor] with light icons; otherwise it takes [lightColor] with
     * dark icons.
     */
    fun changeStatusBarColor(isDark: Boolean, @ColorRes darkColor: Int, @ColorRes lightColor: Int) {
        val window = activity?.window ?: return
        window.statusBarColor = ContextCompat.getColor(context, if (isDark) darkColor else lightColor)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = !isDark
    }
}
