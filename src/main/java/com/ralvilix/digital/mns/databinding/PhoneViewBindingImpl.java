/*
 * Wraps the phone view layout. The root is a LinearLayout, and four views are found by id and
 * numbered in layout order. The constructor passes them to the parent in that class's alphabetical
 * order. No data is bound, so each pass only clears the flags set by invalidateAll.
 */
package com.ralvilix.digital.mns.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvilix.digital.core.view.BlueTooltipView;
import com.ralvilix.digital.mns.R;

public class PhoneViewBindingImpl extends PhoneViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Layout order gives phoneNumberField 1, tilMobile 2, tieMobile 3 and blueRewards 4. Root
        // is 0, so 5 slots.
        sViewsWithIds.put(R.id.phoneNumberField, 1);
        sViewsWithIds.put(R.id.tilMobile, 2);
        sViewsWithIds.put(R.id.tieMobile, 3);
        sViewsWithIds.put(R.id.blueRewards, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public PhoneViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PhoneViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is 4, 1, 3, 2, following the parent's parameters: tooltip, field, edit text,
        // layout. Each cast must line up with the view type at that slot.
        super(bindingComponent, root, 0
            , (BlueTooltipView) bindings[4]
            , (LinearLayout) bindings[1]
            , (TextInputEditText) bindings[3]
            , (TextInputLayout) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Slot 0 is this layout's root, distinct from the inner phoneNumberField. Its locating tag
        // is cleared.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after setRootTag and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag and means a full rebind.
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
        // No variables exist; any id yields true and the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero tracked fields, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The whole pass is this reset.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
