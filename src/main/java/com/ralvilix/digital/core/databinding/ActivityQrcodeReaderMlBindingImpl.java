/*
 * Concrete QR code reader activity binding: a root LinearLayout holding one included redemption
 * layout and no variables. Static tables map slot 0 to the root and slot 1 to the include's
 * binding, and the constructor links that child to this binding as its container. A single
 * mDirtyFlags word, read and written under the object's lock, tracks pending work. invalidateAll
 * sets a bit and asks for a rebind, onFieldChange sets another when the child reports a change,
 * and executeBindings clears the flags and runs the child's pending bindings.
 */
package com.ralvilix.digital.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ralvilix.digital.core.BR;
import com.ralvilix.digital.core.R;

public class ActivityQrcodeReaderMlBindingImpl extends ActivityQrcodeReaderMlBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two slots: slot 0 is the root, and the include declared on index 0 lands in slot 1,
        // inflated from qr_code_reader_loyalty_redemption_layout_ml.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"qr_code_reader_loyalty_redemption_layout_ml"},
            new int[] {1},
            new int[] {R.layout.qr_code_reader_loyalty_redemption_layout_ml});
        // No other views have ids to look up, so the mapped array holds only the root and the
        // include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityQrcodeReaderMlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityQrcodeReaderMlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, number 0, which is the included binding checked in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (com.ralvilix.digital.core.databinding.QrCodeReaderLoyaltyRedemptionLayoutMlBinding) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of the child, so the child's change notifications
        // arrive in onFieldChange.
        setContainedBinding(this.qrCodeLoyaltyRedemptionLayout);
        setRootTag(root);
        // Leaves the binding fully dirty so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; 0x2 stands for no variable and only forces one pass.
                mDirtyFlags = 0x2L;
        }
        // Marks the child dirty as well, so a full invalidation also refreshes the included
        // layout.
        qrCodeLoyaltyRedemptionLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when the child has some, even if this binding's own flags are
        // already 0.
        if (qrCodeLoyaltyRedemptionLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variableId is answered with true and nothing is stored, as the layout has no
        // variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the child observes under the same lifecycle as this binding.
        qrCodeLoyaltyRedemptionLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeQrCodeLoyaltyRedemptionLayout((com.ralvilix.digital.core.databinding.QrCodeReaderLoyaltyRedemptionLayoutMlBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeQrCodeLoyaltyRedemptionLayout(com.ralvilix.digital.core.databinding.QrCodeReaderLoyaltyRedemptionLayoutMlBinding QrCodeLoyaltyRedemptionLayout, int fieldId) {
        switch (fieldId) {
            // BR._all signals that all child properties changed; bit 0x1 is set, and returning
            // true lets the base schedule a rebind.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing happens under the lock before the child runs, so a change during the pass
            // re-marks the binding.
            mDirtyFlags = 0;
        }
        // Executes the child's pending bindings within this pass rather than in a later frame.
        executeBindingsOn(qrCodeLoyaltyRedemptionLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): qrCodeLoyaltyRedemptionLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
