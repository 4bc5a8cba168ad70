/*
 * Base full-screen dialog fragment using data binding: onCreateView inflates getLayoutId into
 * viewDataBinding, and onViewCreated then calls initUserInterface with the root view. Back presses
 * reach the overridable onBackPressed only after enableOnBackPressedCallback registers the
 * callback. Each resume logs the screen name through the injected analytics logger.
 */
package com.ralvilix.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class BaseDialogFragment<VDB : ViewDataBinding> : DialogFragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewDataBinding: VDB

    protected abstract fun getLayoutId(): Int

    protected val appAnalyticsLogger: AppAnalyticsLogger by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment adds the returned root to its container
        // itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUserInterface(view)
    }

    protected abstract fun initUserInterface(rootView: View)

    /**
     * Created enabled but does nothing until it is added to the dispatcher.
     */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        }

    open fun enableOnBackPressedCallback() {
        // Passing this as lifecycle owner removes the callback when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback
        )
        onBackPressedCallback.isEnabled = true
    }

    fun disableOnBackPressedCallback() {
        onBackPressedCallback.isEnabled = false
    }

    /**
     * Override to intercept the back press
     */
    open fun onBackPressed() {}

    override fun onResume() {
        super.onResume()
        // Skips logging while the fragment is detached; a null name from getNameForAnalytics also
        // skips it.
        if (activity != null) {
            getNameForAnalytics()?.let {
                appAnalyticsLogger.logScreenEvent(it, it)
            }
        }
    }

    open fun getNameForAnalytics(): String? {
        return this::class.java.simpleName
    }
}
