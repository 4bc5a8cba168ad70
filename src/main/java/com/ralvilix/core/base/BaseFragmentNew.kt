/*
 * A base fragment that inflates its layout through data binding, binds the subclass's view model
 * to it and then hands the view to initUserInterface. Subclasses supply the layout id, the binding
 * variable id and the view model. The binding is created in onCreateView and used in
 * onViewCreated, so it is valid only from the first of those calls on. Each resume also logs a
 * screen event, and registered back presses are routed to onBackPressed. By default the fragment
 * handles neither errors nor progress beyond a debug log.
 */
package com.ralvilix.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.ralvilix.core.StatePresentationHandler
import com.ralvilix.core.StatePresenter
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class BaseFragmentNew<VDB : ViewDataBinding, out BVM : BaseViewModel> :
    Fragment() ,StatePresenter, StatePresentationHandler {

    /**
     * Set in onCreateView; because it is lateinit, reading it earlier throws.
     */
    lateinit var viewDataBinding: VDB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        viewDataBinding = DataBindingUtil.inflate(
            inflater,
            layoutId,
            container,
            false
        )
        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding.setVariable(bindingVariable, injectedViewModel)
        // Bindings are flushed before initUserInterface runs, so subclasses see views already
        // filled from the view model.
        viewDataBinding.executePendingBindings()
        initUserInterface(view)
    }

    protected abstract val layoutId: Int

    abstract val bindingVariable: Int

    abstract val injectedViewModel: BVM

    protected abstract fun initUserInterface(rootView: View)


    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        }

    open fun onBackPressed() {}

    override val willHandleError: Boolean get() {
        return false
    }

    override fun showError(error: UiError?) {}

    override val willHandleProgress: Boolean get() {
        return false
    }

    override fun showProgress() {
        Logger.d("Show Progress -> ${javaClass}")
    }

    override fun hideProgress() {
        Logger.d("Hide Progress -> ${javaClass}")
    }

    override fun showEmptyData() {}
    override fun showForceUpdate(message: String) {}
    override fun showNoNetwork(message: String) {}

    open fun enableOnBackPressedCallback() {
        // Uses the fragment as lifecycle owner, so the callback stays registered until the
        // fragment is destroyed; requireActivity throws if the fragment is not attached.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        onBackPressedCallback.isEnabled = true
    }

    fun disableOnBackPressedCallback() {
        onBackPressedCallback.isEnabled = false
    }

    val appAnalyticsLogger: AppAnalyticsLogger by inject {
        parametersOf(this)
    }
    protected fun getCurrentNestedChild(): Fragment? {
        return this.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
    }

    override fun onResume() {
        super.onResume()
        activity?.run {
            // The name is never null here, so the safe call always passes it on.
            getNameForAnalytics()?.let {
                appAnalyticsLogger.logScreenEvent(it, it)
            }
        }
    }
    open fun getNameForAnalytics(): String = javaClass.simpleName
}
