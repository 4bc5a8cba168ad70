/*
 * Binds a list row whose root is a LinearLayout holding four TextViews found by id, and accepts
 * one variable, a Transactions item. The static id table tells mapBindings which array slot each
 * view lands in. The private constructor hands slots 1 to 4 to the parent in order and keeps slot
 * 0 as the root. The dirty flags are shared by invalidateAll, hasPendingBindings and
 * executeBindings under the instance lock. executeBindings here only clears those flags and writes
 * to no view.
 */
package com.ralvilix.digital.mns.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.core.domain.account.loyalty.model.Transactions;
import com.ralvilix.digital.mns.BR;
import com.ralvilix.digital.mns.R;

public class ListHkLoyaltyTransactionBindingImpl extends ListHkLoyaltyTransactionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are indexes in the bindings array. Index 0 is taken by the
        // root, which is why mapBindings is asked for 5 slots: the root plus these four.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.storeNAme, 1);
        sViewsWithIds.put(R.id.tvCashBackVal, 2);
        sViewsWithIds.put(R.id.tvOrderDateValue, 3);
        sViewsWithIds.put(R.id.tvTotalBalance, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ListHkLoyaltyTransactionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the views by index. The private
        // constructor below then casts them, so each index must match the view type expected at
        // that position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListHkLoyaltyTransactionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        // The root is found through its tag. The tag is cleared once mapBindings has used it.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links this binding to the root view, so a later bind on the same view can return this
        // instance instead of a new one.
        setRootTag(root);
        // Runs after every view field is assigned, so the rebind it schedules never sees an unset
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mapping below names 0x2L "null", the full-rebind bit, as opposed to 0x1L for
                // an item change. Plain assignment replaces any bits set earlier.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts. For example, 0x2L after invalidateAll gives true until
            // executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is recognised; any other id returns false so the caller knows the variable
        // is not part of this layout. A value that is not a Transactions fails the cast with
        // ClassCastException.
        if (BR.item == variableId) {
            setItem((Transactions) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable Transactions Item) {
        // Assigns the field declared in the parent binding and nothing else. No dirty bit is set
        // and no rebind is requested.
        this.mItem = Item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the parent is 0, so nothing is observed and a field
        // change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expression reads the item, so a pass just resets the flags, and
            // hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
