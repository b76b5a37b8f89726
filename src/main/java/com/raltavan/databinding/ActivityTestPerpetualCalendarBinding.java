/*
 * Exposes the views of the activity_test_perpetual_calendar layout as typed fields, and offers
 * static entry points that either inflate that layout or wrap a view already inflated from it. The
 * overloads without a component fetch DataBindingUtil's default component and forward to the
 * deprecated overloads. Those pass R.layout.activity_test_perpetual_calendar to ViewDataBinding,
 * which builds the concrete binding. The fields are final and set once by the protected
 * constructor, so a subclass must resolve every view before calling it.
 */
package com.raltavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavan.R;
import com.raltavan.views.perpetualcalendarview.PerpetualCalendarView;

public abstract class ActivityTestPerpetualCalendarBinding extends ViewDataBinding {
  @NonNull
  public final Button dateNext;

  @NonNull
  public final ImageView ivBackBt;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final PerpetualCalendarView perpetualCalendarView;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvTitleMiddle;

  /**
   * The views arrive in the same order as the field declarations. The int count is passed to
   * ViewDataBinding as the number of observed local fields.
   */
  protected ActivityTestPerpetualCalendarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button dateNext, ImageView ivBackBt, LinearLayout llTitleBar,
      PerpetualCalendarView perpetualCalendarView, RelativeLayout rlTitleBar,
      TextView tvTitleMiddle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateNext = dateNext;
    this.ivBackBt = ivBackBt;
    this.llTitleBar = llTitleBar;
    this.perpetualCalendarView = perpetualCalendarView;
    this.rlTitleBar = rlTitleBar;
    this.tvTitleMiddle = tvTitleMiddle;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static ActivityTestPerpetualCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityTestPerpetualCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityTestPerpetualCalendarBinding>inflateInternal(inflater, R.layout.activity_test_perpetual_calendar, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityTestPerpetualCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityTestPerpetualCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and false, so the inflated root gets no parent layout parameters and is
    // not attached anywhere.
    return ViewDataBinding.<ActivityTestPerpetualCalendarBinding>inflateInternal(inflater, R.layout.activity_test_perpetual_calendar, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityTestPerpetualCalendarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityTestPerpetualCalendarBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // ViewDataBinding.bind resolves the binding for this layout id, so the cast relies on the view
    // being the root of this layout.
    return (ActivityTestPerpetualCalendarBinding)bind(bindingComponent, view, R.layout.activity_test_perpetual_calendar);
  }
}
