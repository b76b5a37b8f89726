/*
 * Concrete binding for the route polyline map layout. It resolves the three map views by id,
 * passes them to the parent's final fields, and keeps a dirty-flag word for the ViewDataBinding
 * rebind cycle. With no variables and no observed fields, each binding pass only resets that word.
 * The word starts with every bit set, so the binding reports pending work before the constructor's
 * invalidateAll.
 */
package com.raltavan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.mapapi.map.MapView;
import com.raltavan.R;
import com.raltavan.views.GMapView;
import com.raltavan.views.map.RaltaVanMapView;

public class ActivityTestRoutePolylineMapBindingImpl extends ActivityTestRoutePolylineMapBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 holds the root LinearLayout, so the map views take slots 1 to 3.
        sViewsWithIds.put(R.id.googleMapView, 1);
        sViewsWithIds.put(R.id.baiDuMapView, 2);
        sViewsWithIds.put(R.id.raltaVanMapView, 3);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityTestRoutePolylineMapBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the root plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityTestRoutePolylineMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the argument order: googleMapView is slot 1, but the
        // constructor takes the MapView first, so bindings[2] comes first here.
        super(bindingComponent, root, 0
            , (MapView) bindings[2]
            , (GMapView) bindings[1]
            , (RaltaVanMapView) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root, so the binding can be retrieved from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks the one pending pass; hasPendingBindings stays true until
                // executeBindings clears it.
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
        // No variable is kept; every id is answered with true.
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
            // Resetting to zero is all a binding pass does here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
