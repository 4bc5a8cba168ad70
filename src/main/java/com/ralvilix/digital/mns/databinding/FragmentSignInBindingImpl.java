/*
 * Fills the view fields of FragmentSignInBinding from a sign-in view tree. The static id table
 * gives each named view a slot from 1 to 6. mapBindings collects those views, together with the
 * root NestedScrollView in slot 0, into a seven-slot array, and the private constructor casts the
 * slots into the parent's fields. Because there are no variables or observed fields, the single
 * dirty bit only records that a rebind was requested, and executeBindings just clears it.
 */
package com.ralvilix.digital.mns.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.ralvilix.core.presentation.account.components.SocialLoginView;
import com.ralvilix.core.presentation.account.components.StaticLinksView;
import com.ralvilix.digital.mns.R;
import com.ralvilix.mns.component.home.HomeFooterView;

public class FragmentSignInBindingImpl extends FragmentSignInBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The count of 7 passed to mapBindings covers slots 0 to 6, so adding a view here means
        // raising that count too.
        sViewsWithIds.put(R.id.btnForgotPassword, 1);
        sViewsWithIds.put(R.id.btnSignIn, 2);
        sViewsWithIds.put(R.id.tvRegister, 3);
        sViewsWithIds.put(R.id.socialLoginView, 4);
        sViewsWithIds.put(R.id.staticLinksView, 5);
        sViewsWithIds.put(R.id.mHomeFooterView, 6);
    }
    // views
    @NonNull
    private final NestedScrollView mboundView0;

    public FragmentSignInBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSignInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are passed in the parent's parameter order rather than slot order; for
        // example, mHomeFooterView comes from slot 6 and is passed third. The 0 means no observed
        // local fields.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[1]
            , (MaterialButton) bindings[2]
            , (HomeFooterView) bindings[6]
            , (SocialLoginView) bindings[4]
            , (StaticLinksView) bindings[5]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        // The tag that located the root is cleared; setRootTag then records this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the only flag in use and schedules a pass that ends in executeBindings,
                // which clears it.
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
        // Any id is accepted and ignored, and true is returned every time.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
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
