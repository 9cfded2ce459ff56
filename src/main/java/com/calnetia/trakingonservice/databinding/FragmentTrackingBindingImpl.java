/*
 * Concrete binding for the tracking fragment's layout. A static table assigns six view ids to
 * slots, and mapBindings fills a seven-slot array from the inflated tree. The private constructor
 * passes the cast slots to FragmentTrackingBinding's constructor and keeps slot 0 as the root
 * ConstraintLayout. Nothing is bound beyond view lookup, so the dirty flag only tracks whether a
 * rebind is pending.
 */
package com.calnetia.trakingonservice.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calnetia.trakingonservice.R;

public class FragmentTrackingBindingImpl extends FragmentTrackingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // clInnerLayout gets its own slot, separate from the outer root ConstraintLayout in slot
        // 0.
        sViewsWithIds.put(R.id.clInnerLayout, 1);
        sViewsWithIds.put(R.id.tvTimer, 2);
        sViewsWithIds.put(R.id.btnToggleRun, 3);
        sViewsWithIds.put(R.id.btnFinishRun, 4);
        sViewsWithIds.put(R.id.tvLetsGo, 5);
        sViewsWithIds.put(R.id.mapView, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentTrackingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 counts the root plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentTrackingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order: slot 4 comes first, and
        // the MapView from slot 6 comes fourth.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.gms.maps.MapView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks a rebind as pending right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, so a full invalidate sets just that bit.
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
        boolean variableSet = true;
            // No variables are stored, and every id is reported as set.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, which makes hasPendingBindings false until
            // the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
