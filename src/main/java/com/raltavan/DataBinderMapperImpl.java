/*
 * Routes binding requests for three layouts to their binding classes, and translates between
 * layout tags, layout resource ids and property ids. getDataBinder first maps the resource id to a
 * private number from 1 to 3 through INTERNAL_LAYOUT_ID_LOOKUP. It then requires the root view's
 * tag to equal the matching "layout/<name>_0" string before it constructs the binding. getLayoutId
 * goes from tag to resource id through InnerLayoutIdLookup, and convertBrIdToString turns BR
 * numbers back into names through InnerBrLookup. Unknown layouts give null or 0.
 */
package com.raltavan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltavan.databinding.ActivityFacilityBindingImpl;
import com.raltavan.databinding.ActivityTestPerpetualCalendarBindingImpl;
import com.raltavan.databinding.ActivityTestRoutePolylineMapBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean a layout this class does not know.
   */
  private static final int LAYOUT_ACTIVITYFACILITY = 1;

  private static final int LAYOUT_ACTIVITYTESTPERPETUALCALENDAR = 2;

  private static final int LAYOUT_ACTIVITYTESTROUTEPOLYLINEMAP = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavan.R.layout.activity_facility, LAYOUT_ACTIVITYFACILITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavan.R.layout.activity_test_perpetual_calendar, LAYOUT_ACTIVITYTESTPERPETUALCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavan.R.layout.activity_test_route_polyline_map, LAYOUT_ACTIVITYTESTROUTEPOLYLINEMAP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails loudly instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFACILITY: {
          // The tag must match exactly, so a view tagged "layout/activity_facility_1" for this
          // layout reaches the throw below.
          if("layout/activity_facility_0".equals(tag)) {
            return new ActivityFacilityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_facility is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTESTPERPETUALCALENDAR: {
          if("layout/activity_test_perpetual_calendar_0".equals(tag)) {
            return new ActivityTestPerpetualCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_test_perpetual_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTESTROUTEPOLYLINEMAP: {
          if("layout/activity_test_route_polyline_map_0".equals(tag)) {
            return new ActivityTestRoutePolylineMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_test_route_polyline_map is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper has no binding for layoutId.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the presence of the first view's tag is checked, and no binding is
    // built on this path, so the method ends in null unless that check throws.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unmatched tag gives 0, and a found Integer is unboxed by the ternary.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 26.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below, and each call returns a new list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.raltavan.common.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holds 27 entries, ids 0 to 26, mirroring BR one for one.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(27);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "accessTime");
      sKeys.put(2, "addressPart1");
      sKeys.put(3, "addressPart2");
      sKeys.put(4, "appeal");
      sKeys.put(5, "cardPay");
      sKeys.put(6, "categoryStep1Id");
      sKeys.put(7, "categoryStep2Id");
      sKeys.put(8, "categoryStep3Id");
      sKeys.put(9, "chineseFlg");
      sKeys.put(10, "detailAppeal");
      sKeys.put(11, "detailAppealJP");
      sKeys.put(12, "facilityModel");
      sKeys.put(13, "freeTax");
      sKeys.put(14, "gpsLatitude");
      sKeys.put(15, "gpsLongitude");
      sKeys.put(16, "holidays");
      sKeys.put(17, "mobilePay");
      sKeys.put(18, "perfecture");
      sKeys.put(19, "spotId");
      sKeys.put(20, "spotImage");
      sKeys.put(21, "spotImageMin");
      sKeys.put(22, "spotName");
      sKeys.put(23, "spotTime");
      sKeys.put(24, "tel");
      sKeys.put(25, "trafficInfo");
      sKeys.put(26, "url");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder compares against.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_facility_0", com.raltavan.R.layout.activity_facility);
      sKeys.put("layout/activity_test_perpetual_calendar_0", com.raltavan.R.layout.activity_test_perpetual_calendar);
      sKeys.put("layout/activity_test_route_polyline_map_0", com.raltavan.R.layout.activity_test_route_polyline_map);
    }
  }
}
