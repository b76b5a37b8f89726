/*
 * Binds the views of the layout R.layout.activity_facility and one bindable FacilityModel for a
 * facility detail screen. The constructor receives each view reference once and keeps it in a
 * public final field, so callers reach views directly instead of through lookups. The static
 * inflate overloads build a new hierarchy from that layout via ViewDataBinding.inflateInternal,
 * and the bind overloads wrap a hierarchy that is already inflated. setFacilityModel is abstract,
 * so the concrete binding decides how the model is stored and pushed into the views, and
 * getFacilityModel reads back mFacilityModel.
 */
package com.raltavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.mapapi.map.MapView;
import com.raltavan.R;
import com.raltavan.api.model.FacilityModel;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.GMapView;

public abstract class ActivityFacilityBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton accessURLButton;

  @NonNull
  public final Button addFacilityButton;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView appeal;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final MapView baiDuMapView;

  @NonNull
  public final ImageView callPhoneView;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final View cardLine;

  @NonNull
  public final TableRow cardTableRow;

  @NonNull
  public final TextView chineseTextView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView detailAppeal;

  @NonNull
  public final EmptyMessageView emptyMessageView;

  @NonNull
  public final TextView facilityType;

  @NonNull
  public final View facilityTypeLine;

  @NonNull
  public final TableRow facilityTypeTableRow;

  @NonNull
  public final TextView freeTaxTextView;

  @NonNull
  public final GMapView googleMapView;

  @NonNull
  public final LinearLayout interfaceLayout;

  @NonNull
  public final LinearLayout llytShopDetailShop;

  @NonNull
  public final LinearLayout mapTitleLayout;

  @NonNull
  public final View mapTitleTopView;

  @NonNull
  public final RelativeLayout mapViewLayout;

  @NonNull
  public final LinearLayout mobilePayLayout;

  @NonNull
  public final View mobilePayLine;

  @NonNull
  public final TableRow mobilePayTableRow;

  @NonNull
  public final TextView navigationTextView;

  @NonNull
  public final TextView spotName;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TableLayout tlytShopDetail;

  @NonNull
  public final ImageView topFacilityImageView;

  @NonNull
  public final Button trafficButton;

  @NonNull
  public final TextView tvShopInfoShopNamePR;

  @Bindable
  protected FacilityModel mFacilityModel;

  /**
   * Only stores references that are handed in, and _localFieldCount goes to ViewDataBinding as the
   * number of observable local fields it tracks.
   */
  protected ActivityFacilityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton accessURLButton, Button addFacilityButton, TextView addressTextView,
      TextView appeal, ImageView backImageView, MapView baiDuMapView, ImageView callPhoneView,
      LinearLayout cardLayout, View cardLine, TableRow cardTableRow, TextView chineseTextView,
      RelativeLayout contentLayout, TextView detailAppeal, EmptyMessageView emptyMessageView,
      TextView facilityType, View facilityTypeLine, TableRow facilityTypeTableRow,
      TextView freeTaxTextView, GMapView googleMapView, LinearLayout interfaceLayout,
      LinearLayout llytShopDetailShop, LinearLayout mapTitleLayout, View mapTitleTopView,
      RelativeLayout mapViewLayout, LinearLayout mobilePayLayout, View mobilePayLine,
      TableRow mobilePayTableRow, TextView navigationTextView, TextView spotName, TextView textView,
      RelativeLayout titleLayout, TableLayout tlytShopDetail, ImageView topFacilityImageView,
      Button trafficButton, TextView tvShopInfoShopNamePR) {
    // Must run first by Java rules, so the root view and binding component are registered before
    // any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.accessURLButton = accessURLButton;
    this.addFacilityButton = addFacilityButton;
    this.addressTextView = addressTextView;
    this.appeal = appeal;
    this.backImageView = backImageView;
    this.baiDuMapView = baiDuMapView;
    this.callPhoneView = callPhoneView;
    this.cardLayout = cardLayout;
    this.cardLine = cardLine;
    this.cardTableRow = cardTableRow;
    this.chineseTextView = chineseTextView;
    this.contentLayout = contentLayout;
    this.detailAppeal = detailAppeal;
    this.emptyMessageView = emptyMessageView;
    this.facilityType = facilityType;
    this.facilityTypeLine = facilityTypeLine;
    this.facilityTypeTableRow = facilityTypeTableRow;
    this.freeTaxTextView = freeTaxTextView;
    this.googleMapView = googleMapView;
    this.interfaceLayout = interfaceLayout;
    this.llytShopDetailShop = llytShopDetailShop;
    this.mapTitleLayout = mapTitleLayout;
    this.mapTitleTopView = mapTitleTopView;
    this.mapViewLayout = mapViewLayout;
    this.mobilePayLayout = mobilePayLayout;
    this.mobilePayLine = mobilePayLine;
    this.mobilePayTableRow = mobilePayTableRow;
    this.navigationTextView = navigationTextView;
    this.spotName = spotName;
    this.textView = textView;
    this.titleLayout = titleLayout;
    this.tlytShopDetail = tlytShopDetail;
    this.topFacilityImageView = topFacilityImageView;
    this.trafficButton = trafficButton;
    this.tvShopInfoShopNamePR = tvShopInfoShopNamePR;
  }

  /**
   * Accepts null, so implementations must handle a cleared model when updating the bound views.
   */
  public abstract void setFacilityModel(@Nullable FacilityModel facilityModel);

  @Nullable
  public FacilityModel getFacilityModel() {
    return mFacilityModel;
  }

  /**
   * Uses DataBindingUtil's default component; passing attachToRoot true adds the inflated
   * hierarchy to root immediately.
   */
  @NonNull
  public static ActivityFacilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets callers supply their own binding component, and a null root with attachToRoot false
   * simply returns a detached hierarchy.
   */
  @NonNull
  @Deprecated
  public static ActivityFacilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFacilityBinding>inflateInternal(inflater, R.layout.activity_facility, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout params from a parent container are not applied until the
   * caller adds the root somewhere.
   */
  @NonNull
  public static ActivityFacilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFacilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Hard-codes a null root and false attach, matching the parentless overload above.
    return ViewDataBinding.<ActivityFacilityBinding>inflateInternal(inflater, R.layout.activity_facility, null, false, component);
  }

  /**
   * Expects the root view inflated from R.layout.activity_facility, since the binding is looked up
   * by that layout id.
   */
  public static ActivityFacilityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFacilityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the generic ViewDataBinding that the base bind returns for this layout id.
    return (ActivityFacilityBinding)bind(component, view, R.layout.activity_facility);
  }
}
