/*
 * Holds the views of the contact details form: first name, last name and email, each a
 * TextInputLayout with its TextInputEditText, plus a phone selector and a phone field. The public
 * constructor maps the inflated root into nine slots: index 0 is the root LinearLayout and 1 to 8
 * are the ids in sViewsWithIds. The private constructor casts each slot and hands it to the
 * superclass. No expressions are bound, so the dirty flag only marks a pending rebind, and
 * executeBindings merely clears it.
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
import com.ralvilix.digital.core.view.PhoneSelector;
import com.ralvilix.digital.mns.R;
import com.ralvilix.mns.view.PhoneFieldView;

public class ViewContactDetailsFormBindingImpl extends ViewContactDetailsFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; a view of another type under one of
        // these ids fails its cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tilFirstName, 1);
        sViewsWithIds.put(R.id.tieFirstName, 2);
        sViewsWithIds.put(R.id.tilLastName, 3);
        sViewsWithIds.put(R.id.tieLastName, 4);
        sViewsWithIds.put(R.id.tilEmail, 5);
        sViewsWithIds.put(R.id.tieEmail, 6);
        sViewsWithIds.put(R.id.phoneSelector, 7);
        sViewsWithIds.put(R.id.phoneNumberField, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ViewContactDetailsFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ViewContactDetailsFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields; the casts follow the superclass's parameter
        // order, not slot order, so slot 8 (phoneNumberField) comes first.
        super(bindingComponent, root, 0
            , (PhoneFieldView) bindings[8]
            , (PhoneSelector) bindings[7]
            , (TextInputEditText) bindings[6]
            , (TextInputEditText) bindings[2]
            , (TextInputEditText) bindings[4]
            , (TextInputLayout) bindings[5]
            , (TextInputLayout) bindings[1]
            , (TextInputLayout) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the tag the inflated root carries; setRootTag then stores this binding on the root
        // so it can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means a rebind is pending; requestRebind schedules
                // executeBindings, which resets the flag to 0, and until then hasPendingBindings
                // reports true.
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
