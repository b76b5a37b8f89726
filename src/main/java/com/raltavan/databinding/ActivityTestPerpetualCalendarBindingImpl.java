/*
 * Concrete binding for the perpetual calendar layout. It finds the layout's views by id, hands
 * them to the parent's final fields, and keeps a dirty-flag word that the ViewDataBinding rebind
 * cycle reads. It stores no variables and observes no fields, so a rebind pass only clears that
 * word. The word starts with every bit set, so the binding counts as pending even before the
 * constructor calls invalidateAll.
 */
package com.raltavan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltavan.R;
import com.raltavan.views.perpetualcalendarview.PerpetualCalendarView;

public class ActivityTestPerpetualCalendarBindingImpl extends ActivityTestPerpetualCalendarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are declared, so mapBindings has no include slots to fill.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // six views occupy slots 1 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_title_bar, 1);
        sViewsWithIds.put(R.id.rl_title_bar, 2);
        sViewsWithIds.put(R.id.iv_back_bt, 3);
        sViewsWithIds.put(R.id.tv_title_middle, 4);
        sViewsWithIds.put(R.id.perpetualCalendarView, 5);
        sViewsWithIds.put(R.id.date_next, 6);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public ActivityTestPerpetualCalendarBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 7 covers the root plus the six id-mapped views, and it must grow with every new
        // entry in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityTestPerpetualCalendarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Each index must equal the slot given to that id in sViewsWithIds;
        // for example, date_next was put at 6, so bindings[6] is cast to Button.
        super(bindingComponent, root, 0
            , (Button) bindings[6]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[1]
            , (PerpetualCalendarView) bindings[5]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[4]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Sets the dirty flag and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because nothing is bound. Any nonzero value makes
                // hasPendingBindings return true until executeBindings runs.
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
        // Nothing is stored; any variable id gets the answer true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass, and it ends the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
