/*
 * Binds the views of one layout to typed fields. The public constructor has mapBindings fill a
 * 12-slot array from the root's tag and the id table. The private constructor casts each slot into
 * the superclass fields, then calls invalidateAll to schedule a first pass. No variables or
 * observed fields are wired, so each bind pass only clears mDirtyFlags.
 */
package com.ralvilix.digital.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.digital.core.R;

public class QrCodeReaderLoyaltyRedemptionLayoutMlBindingImpl extends QrCodeReaderLoyaltyRedemptionLayoutMlBinding {

    /**
     * There are no included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to its slot in the bindings array. Slot 0 is the root, cast to
        // topLayout below, so slots 1 to 11 plus the root give the 12 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txt_redeem_in_store, 1);
        sViewsWithIds.put(R.id.lineSeparator, 2);
        sViewsWithIds.put(R.id.redeemingAmount, 3);
        sViewsWithIds.put(R.id.availableCashBackTitle, 4);
        sViewsWithIds.put(R.id.editButton, 5);
        sViewsWithIds.put(R.id.main, 6);
        sViewsWithIds.put(R.id.scanQrTitle, 7);
        sViewsWithIds.put(R.id.scanQrWarning, 8);
        sViewsWithIds.put(R.id.flashButton, 9);
        sViewsWithIds.put(R.id.mPreview, 10);
        sViewsWithIds.put(R.id.backButton, 11);
    }

    public QrCodeReaderLoyaltyRedemptionLayoutMlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private QrCodeReaderLoyaltyRedemptionLayoutMlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The casts follow the superclass parameter
        // order, not the order of the id table, so each index must match its view's slot.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageButton) bindings[9]
            , (android.view.View) bindings[2]
            , (androidx.camera.view.PreviewView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // The root's layout tag is cleared once it has been mapped, and setRootTag then links the
        // root to this binding.
        this.topLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets one dirty bit under this object's lock, then requestRebind schedules executeBindings,
     * which clears it. The field starts at all ones until the constructor calls this method.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from invalidateAll until the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing and returns true for any id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags under the same lock; no view is updated.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
