/*
 * Concrete barcode reader activity binding: a root LinearLayout plus one included content layout,
 * with no variables of its own. The static tables tell mapBindings that slot 0 is the root and
 * slot 1 holds the include's binding, and the constructor links that child to this binding.
 * mDirtyFlags drives rebinding: invalidateAll sets a bit and schedules a pass, onFieldChange sets
 * another when the child reports a change, and executeBindings clears them and runs the child's
 * pending work. Flag access is synchronized on this binding.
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

public class ActivityBarcodeReaderMlBindingImpl extends ActivityBarcodeReaderMlBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two slots in total: slot 0 is the root, and setIncludes on index 0 says the root holds
        // one include, stored in slot 1 and inflated from content_barcode_reader_ml.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"content_barcode_reader_ml"},
            new int[] {1},
            new int[] {R.layout.content_barcode_reader_ml});
        // No other views need id lookups, so the mapped array holds only the root and the include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityBarcodeReaderMlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityBarcodeReaderMlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; field 0 is the included binding handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (com.ralvilix.digital.core.databinding.ContentBarcodeReaderMlBinding) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of the child, so the child's change notifications reach
        // onFieldChange here.
        setContainedBinding(this.barcodeReaderLayout);
        setRootTag(root);
        // Ends construction with everything dirty so the first scheduled pass runs
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any earlier bits; 0x2 has no variable behind it and
                // only marks the binding as needing a pass.
                mDirtyFlags = 0x2L;
        }
        barcodeReaderLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here even when this binding's own flags are
        // 0.
        if (barcodeReaderLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variableId without storing anything, since this layout declares no
        // variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the same owner to the child so both bindings observe under one lifecycle.
        barcodeReaderLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBarcodeReaderLayout((com.ralvilix.digital.core.databinding.ContentBarcodeReaderMlBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBarcodeReaderLayout(com.ralvilix.digital.core.databinding.ContentBarcodeReaderMlBinding BarcodeReaderLayout, int fieldId) {
        switch (fieldId) {
            // BR._all means all properties of the child changed; setting 0x1 and returning true
            // lets the base schedule a rebind.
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
            // Flags are reset under the lock before the work, so a change arriving during the pass
            // sets them again and is not lost.
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings in this same pass instead of waiting for a separate
        // frame.
        executeBindingsOn(barcodeReaderLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): barcodeReaderLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
