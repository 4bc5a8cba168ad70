/*
 * Fills the view fields of FragmentSignUpBinding from the sign-up view tree. The id table places
 * the eight named views in slots 1 to 8, and mapBindings returns a nine-slot array whose slot 0 is
 * the root NestedScrollView. The private constructor then casts each slot into the matching parent
 * field. There are no variables or observed fields, so the one dirty bit only records a pending
 * rebind, and executeBindings just resets it.
 */
package com.ralvilix.digital.mns.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvilix.core.presentation.account.components.PasswordValidatorView;
import com.ralvilix.core.presentation.account.components.SocialLoginView;
import com.ralvilix.digital.mns.R;
import com.ralvilix.mns.view.ContactDetailsFormView;

public class FragmentSignUpBindingImpl extends FragmentSignUpBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number indexes the array from mapBindings. The highest slot is 8, which is why
        // the constructor asks for 9 slots.
        sViewsWithIds.put(R.id.contactDetailsFormView, 1);
        sViewsWithIds.put(R.id.tilNewPassword, 2);
        sViewsWithIds.put(R.id.tetNewPassword, 3);
        sViewsWithIds.put(R.id.passwordValidatorView, 4);
        sViewsWithIds.put(R.id.cbEnabledEmail, 5);
        sViewsWithIds.put(R.id.registrationDisclaimer, 6);
        sViewsWithIds.put(R.id.btnSignUp, 7);
        sViewsWithIds.put(R.id.socialLoginView, 8);
    }
    // views
    @NonNull
    private final NestedScrollView mboundView0;

    public FragmentSignUpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSignUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order decides the argument order here. For example, btnSignUp is
        // passed first but comes from slot 7, and tilNewPassword is passed last from slot 2.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[7]
            , (CheckBox) bindings[5]
            , (ContactDetailsFormView) bindings[1]
            , (PasswordValidatorView) bindings[4]
            , (TextView) bindings[6]
            , (SocialLoginView) bindings[8]
            , (TextInputEditText) bindings[3]
            , (TextInputLayout) bindings[2]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        // mapBindings found the root by its tag, which is now cleared; setRootTag records this
        // binding on root so that a later bind on it can return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment sets the single flag in use, discarding earlier bits, before a
                // rebind is scheduled.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value without storing either, and always reports true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag under the lock is all a binding pass does here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
