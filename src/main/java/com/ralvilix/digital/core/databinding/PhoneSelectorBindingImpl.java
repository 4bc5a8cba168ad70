/*
 * Concrete binding for the phone number entry layout, with a root LinearLayout and no variables or
 * includes. A static id-to-slot table lets mapBindings fill six slots, the root at 0 and five
 * id-bearing views at 1 to 5. Those slots are handed to the abstract class in parameter order. The
 * dirty flag only guarantees one binding pass, and executeBindings clears it without changing any
 * view.
 */
package com.ralvilix.digital.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.digital.core.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class PhoneSelectorBindingImpl extends PhoneSelectorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 belongs to the root, so the five ids take slots 1 to 5 in this order.
        sViewsWithIds.put(R.id.flagImageView, 1);
        sViewsWithIds.put(R.id.countryCodeTxtSpinner, 2);
        sViewsWithIds.put(R.id.view2, 3);
        sViewsWithIds.put(R.id.tilMobileNumber, 4);
        sViewsWithIds.put(R.id.tieMobileNumber, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public PhoneSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PhoneSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; slots are reordered for the parameter list, for example slot 2
        // goes to countryCodeTxtSpinner and slot 5 to tieMobileNumber.
        super(bindingComponent, root, 0
            , (AppCompatSpinner) bindings[2]
            , (ImageView) bindings[1]
            , (TextInputEditText) bindings[5]
            , (TextInputLayout) bindings[4]
            , (View) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the mapping tag from the root before setRootTag marks it with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Single bit with no variable behind it, used to force one pass.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so every change report is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag only; no view receives a bound value.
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
