/*
 * Lets the user delete their account. Choosing a reason and checking the email box enable the
 * delete button. A tap opens a confirmation dialog, and a confirmed result sends a
 * DeleteAccountRequest through the activity-shared AccountViewModel. The isAccountDeleted event
 * either starts sign-out through AuthViewModel or shows a warning message. When AuthViewModel
 * emits deleteAccountLogout, the fragment posts a true result under "account-delete-request" and
 * pops itself off the back stack. While work runs, a progress dialog is shown that the user cannot
 * cancel.
 */
package com.ralvilix.mns.fragment.account.profile

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.domain.account.delete.model.DeleteAccountRequest
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.ProgressDialog
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.LogoutType
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.FragmentDeleteAccountBinding
import com.ralvilix.mns.utilities.openConfirmationDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DeleteAccountFragment : FragmentWithAppBar(R.layout.fragment_delete_account) {

    /**
     * Reading binding before onCreateView assigns _binding throws, because the lateinit field is
     * not yet set.
     */
    private val binding get() = _binding
    private lateinit var _binding: FragmentDeleteAccountBinding

    /**
     * Kept so that hideProgress can dismiss the dialog that the most recent showProgress created.
     * It stays null until the first showProgress.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Koin's sharedViewModel scopes these to the host activity, so other fragments in the same
     * activity see the same deletion and logout state.
     */
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val authViewModel: AuthViewModel by sharedViewModel()

    override val willHandleProgress = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeleteAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun showProgress() {
        super.showProgress()
        // Each call builds a new dialog and overwrites progressDialog, so showProgress and
        // hideProgress are expected to alternate.
        showProgressDialog(requireContext())
    }

    override fun hideProgress() {
        super.hideProgress()
        progressDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.delete_account))
        initViews()
        subscribeEvents()
    }

    private fun subscribeEvents() {

        // The event carries a pair. A non-null first value means deletion succeeded and starts
        // sign-out with the DeleteAccount logout type. A non-null second value is a message shown
        // in the warning view. Both can act in the same event, and if both are null nothing
        // happens.
        accountViewModel.isAccountDeleted.observe(viewLifecycleOwner, EventObserver {
            it.first?.let { authViewModel.signOutUser(LogoutType.DeleteAccount) }

            it.second?.let {
                // The scroll position is reset to the top before the warning is revealed.
                binding.nestedScrollView.scrollTo(0, 0)
                binding.ivDeleteAccountWarning.apply {
                    setSubtitle(SpannableStringBuilder(it))
                    show()
                }
            }
        })

        // The emitted value is ignored; any emission counts as a completed deletion logout.
        authViewModel.deleteAccountLogout.observe(viewLifecycleOwner) {
            // The opener's listener must use this request key and bundle key to receive the
            // result, and the value sent is always true.
            setFragmentResult(
                "account-delete-request",
                bundleOf("account-delete-result" to true)
            )
            // The call is qualified with the fragment so that the Fragment findNavController
            // extension is used rather than the View one, which is also imported.
            this@DeleteAccountFragment.findNavController().popBackStack()
        }
    }

    private fun initViews() {
        binding.apply {
            btDeleteAccount.setOnClickListener {
                onDeleteAccountTap()
            }

            // The reasons come from a string array resource, and whichever entry is selected
            // becomes the reason in the delete request.
            elvDeleteReasons.bindData(resources.getStringArray(R.array.delete_account_reasons).toList())

            // Any change to the checkbox or to the chosen reason re-evaluates the delete button.
            cbEmailPreference.setOnCheckedChangeListener { _, _ ->
                validateDeleteButton()
            }

            elvDeleteReasons.onItemSelected {
                validateDeleteButton()
            }

            elvDeleteReasons.viewDataBinding.expandableLayout.setOnExpansionUpdateListener(object :
                ExpandableLayout.OnExpansionUpdateListener {
                override fun onExpansionUpdate(
                    expansionFraction: Float,
                    state: ExpansionLayoutState
                ) {
                    // Only when the list is fully expanded does the view scroll so the list's
                    // bottom edge is visible. For example, y 600 and height 400 scroll to 1000.
                    if (state == ExpansionLayoutState.EXPANDED)
                        nestedScrollView.smoothScrollTo(
                            0,
                            elvDeleteReasons.y.toInt().plus(elvDeleteReasons.height)
                        )
                }
            })
        }
    }

    private fun validateDeleteButton() {
        // A reason counts as chosen only if selectedItem is non-empty; both that and the checked
        // box are needed to enable the button. The background tint follows the same flag.
        val isValid =
            binding.cbEmailPreference.isChecked && binding.elvDeleteReasons.selectedItem.length > 0
        binding.btDeleteAccount.isEnabled = isValid
        binding.btDeleteAccount.backgroundTintList =
            ContextCompat.getColorStateList(
                requireContext(), if (isValid) {
                    R.color.dark_grey
                } else {
                    R.color.grey_bg
                }
            )
    }

    private fun onDeleteAccountTap() {
        // If view is null, for example after the view has been destroyed, the safe calls skip the
        // dialog.
        view?.findNavController()?.openConfirmationDialog(
            Error(
                resources.getString(R.string.delete_my_account_dialog_title),
                -1,
                resources.getString(R.string.yes_delete_my_account),
                resources.getString(R.string.delete_my_account_confirmation)
            )
        )

        // A new listener is registered on every tap and replaces any earlier one for the same key.
        // It reads the selected reason and the checkbox when the result arrives, not when the
        // button was tapped. Deletion runs only if the dialog returns true.
        setFragmentResultListener("confirmation-request") { _, bundle ->
            if (bundle.getBoolean("confirmation-result")) {
                accountViewModel.deleteAccount(
                    DeleteAccountRequest(
                        binding.elvDeleteReasons.selectedItem,
                        binding.cbEmailPreference.isChecked)
                )
            }
        }
    }

    private fun showProgressDialog(context: Context) {
        progressDialog = ProgressDialog(context)
        progressDialog?.apply {
            // Neither back press nor outside touches close this dialog, so only hideProgress
            // dismisses it.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }
}
