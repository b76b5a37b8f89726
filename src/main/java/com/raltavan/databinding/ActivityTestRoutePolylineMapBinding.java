/*
 * Exposes the three map views of the activity_test_route_polyline_map layout as typed fields: a
 * MapView from the com.baidu.mapapi package, a GMapView and a RaltaVanMapView. The static inflate
 * and bind methods use DataBindingUtil's default component unless the caller passes one to the
 * deprecated overloads. Every path hands R.layout.activity_test_route_polyline_map to
 * ViewDataBinding, which creates the concrete binding. The fields are final and must all be
 * supplied by the subclass through the protected constructor.
 */
package com.raltavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.mapapi.map.MapView;
import com.raltavan.R;
import com.raltavan.views.GMapView;
import com.raltavan.views.map.RaltaVanMapView;

public abstract class ActivityTestRoutePolylineMapBinding extends ViewDataBinding {
  @NonNull
  public final MapView baiDuMapView;

  @NonNull
  public final GMapView googleMapView;

  @NonNull
  public final RaltaVanMapView raltaVanMapView;

  /**
   * Arguments follow the field order: baiDuMapView, then googleMapView, then raltaVanMapView. The
   * int is the number of observed local fields.
   */
  protected ActivityTestRoutePolylineMapBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MapView baiDuMapView, GMapView googleMapView,
      RaltaVanMapView raltaVanMapView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baiDuMapView = baiDuMapView;
    this.googleMapView = googleMapView;
    this.raltaVanMapView = raltaVanMapView;
  }

  /**
   * When attachToRoot is false, root only shapes the layout parameters and the returned root view
   * stays detached.
   */
  @NonNull
  public static ActivityTestRoutePolylineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityTestRoutePolylineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityTestRoutePolylineMapBinding>inflateInternal(inflater, R.layout.activity_test_route_polyline_map, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityTestRoutePolylineMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityTestRoutePolylineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with false means the map layout is inflated standalone, without parent layout
    // parameters.
    return ViewDataBinding.<ActivityTestRoutePolylineMapBinding>inflateInternal(inflater, R.layout.activity_test_route_polyline_map, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityTestRoutePolylineMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityTestRoutePolylineMapBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must be the root of this layout for the lookup by layout id to yield this binding
    // type.
    return (ActivityTestRoutePolylineMapBinding)bind(bindingComponent, view, R.layout.activity_test_route_polyline_map);
  }
}
