/*
 * Wires the my-account view tree, including an included profile-menu layout, into
 * FragmentMyAccountBinding and keeps the nested binding in step with this one. The static tables
 * describe an eleven-slot layout for mapBindings: named views are placed by id, and the profile
 * menu binding goes into slot 7 from inside the LinearLayout in slot 1. The nested binding is
 * observed as local field 0, so its changes come back through onFieldChange and set dirty bit 0x1.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings all reach into it as
 * well. The view model is stored, but executeBindings does not read it.
 */
package com.ralvilix.digital.mns.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ralvilix.core.presentation.account.components.StaticLinksView;
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel;
import com.ralvilix.core.presentation.common.components.InfoView;
import com.ralvilix.digital.mns.BR;
import com.ralvilix.digital.mns.R;
import com.ralvilix.mns.component.home.HomeFooterView;
import com.ralvilix.mns.component.home.LoyaltyCompleteRegistrationBarCodeView;
import com.ralvilix.mns.component.home.LoyaltyRedeemInStoreView;
import com.ralvilix.mns.component.home.LoyaltyRegistrationView;

public class FragmentMyAccountBindingImpl extends FragmentMyAccountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 11 matches the slot count passed to mapBindings. The arrays state that the view in slot
        // 1 contains one include of layout_profile_menu, whose binding is placed in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"layout_profile_menu"},
            new int[] {7},
            new int[] {R.layout.layout_profile_menu});
        sViewsWithIds = new SparseIntArray();
        // Slot 7 is absent from this id table because the include occupies it.
        sViewsWithIds.put(R.id.tvProfileName, 2);
        sViewsWithIds.put(R.id.ivSignOut, 3);
        sViewsWithIds.put(R.id.loyaltyRegister, 4);
        sViewsWithIds.put(R.id.loyaltyCompleteRegisterBarcode, 5);
        sViewsWithIds.put(R.id.loyaltyRedeemView, 6);
        sViewsWithIds.put(R.id.ivDeleteAccount, 8);
        sViewsWithIds.put(R.id.staticLinksView, 9);
        sViewsWithIds.put(R.id.mHomeFooterView, 10);
    }
    // views
    @NonNull
    private final NestedScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;

    public FragmentMyAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMyAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the single observed local field that setContainedBinding claims for
        // profileView below.
        super(bindingComponent, root, 1
            , (InfoView) bindings[8]
            , (ImageView) bindings[3]
            , (LoyaltyCompleteRegistrationBarCodeView) bindings[5]
            , (LoyaltyRedeemInStoreView) bindings[6]
            , (LoyaltyRegistrationView) bindings[4]
            , (HomeFooterView) bindings[10]
            , (LayoutProfileMenuBinding) bindings[7]
            , (StaticLinksView) bindings[9]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // This must run after super has stored profileView. It makes this binding the container of
        // the nested one and listens to it as local field 0, which is what feeds case 0 in
        // onFieldChange.
        setContainedBinding(this.profileView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2, the bit meaning everything is invalid. The nested binding is
                // invalidated as well, so that a full refresh also reaches the profile menu.
                mDirtyFlags = 0x4L;
        }
        profileView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending only in the nested binding still counts. For example, if this binding's own
        // flags are 0 but profileView is dirty, the result is true.
        if (profileView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable AccountViewModel ViewModel) {
        // Only the reference is stored. Flag 0x2 is not set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on lets the included profile menu observe with the same owner as this
        // screen.
        profileView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProfileView((LayoutProfileMenuBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProfileView(LayoutProfileMenuBinding ProfileView, int fieldId) {
        // Only a whole-object change (BR._all) marks this binding dirty. For example, flags of 0
        // become 0x1 and true is returned, while any other fieldId leaves the flags untouched and
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the nested pass, so a change that arrives
            // during that pass sets a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(profileView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): profileView
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
