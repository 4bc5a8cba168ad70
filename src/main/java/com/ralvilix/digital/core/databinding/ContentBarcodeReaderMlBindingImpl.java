/*
 * Concrete binding for the camera scanning content layout, which declares no variables and no
 * includes. A static id-to-slot table lets mapBindings fill four slots: the root at 0 and three
 * id-bearing views after it. The constructor passes those slots to the abstract class in parameter
 * order rather than slot order. The dirty flag only ensures one binding pass happens, and
 * executeBindings clears it without touching any view.
 */
package com.ralvilix.digital.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.digital.core.R;

public class ContentBarcodeReaderMlBindingImpl extends ContentBarcodeReaderMlBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is reserved for the root, so ids start at 1; these three are the only views given
        // fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mPreview, 1);
        sViewsWithIds.put(R.id.backButton, 2);
        sViewsWithIds.put(R.id.flashButton, 3);
    }

    public ContentBarcodeReaderMlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ContentBarcodeReaderMlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, since there are no variables; slots are reordered to match the
        // constructor's parameters, for example slot 2 goes to backButton.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[2]
            , (ImageButton) bindings[3]
            , (PreviewView) bindings[1]
            , (ConstraintLayout) bindings[0]
            );
        // Clears the mapping tag on the root before setRootTag ties the root to this binding.
        this.topLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Single bit with no variable behind it, set only to force one pass.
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
        // No observed fields exist, so no change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flag only; no views take bound values.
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
