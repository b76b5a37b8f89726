/*
 * Maps layout ids, layout tags and bindable property ids for data binding. The layout tables here
 * are empty, so the binder and layout-id lookups give null or 0 for every input. Property ids 0
 * through 26 resolve to the names listed in BR. collectDependencies adds the base adapters mapper,
 * so a caller that walks dependencies also consults it.
 */
package com.raltavan.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for an absent key, and nothing is put into this table, so
   * localizedLayoutId below is 0 for every layoutId.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards views[0] below: a null or empty array returns null instead of throwing.
    if(views == null || views.length == 0) {
      return null;
    }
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
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id outside 0 to 26. For example, 22 returns "spotName" and
    // 27 returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so that Java's class initialization fills the table only when
   * convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(26);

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
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
