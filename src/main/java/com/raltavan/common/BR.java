/*
 * Integer ids for the bindable property names, numbered 0 through 26 in alphabetical order.
 * DataBinderMapperImpl's InnerBrLookup maps each id back to the same name, so an id added or
 * changed here must be matched there.
 */
package com.raltavan.common;

public class BR {
  /**
   * Id 0 is the one data binding uses for a change to every property at once, rather than to one
   * named property.
   */
  public static final int _all = 0;

  public static final int accessTime = 1;

  public static final int addressPart1 = 2;

  public static final int addressPart2 = 3;

  public static final int appeal = 4;

  public static final int cardPay = 5;

  public static final int categoryStep1Id = 6;

  public static final int categoryStep2Id = 7;

  public static final int categoryStep3Id = 8;

  public static final int chineseFlg = 9;

  public static final int detailAppeal = 10;

  public static final int detailAppealJP = 11;

  public static final int facilityModel = 12;

  public static final int freeTax = 13;

  public static final int gpsLatitude = 14;

  public static final int gpsLongitude = 15;

  public static final int holidays = 16;

  public static final int mobilePay = 17;

  public static final int perfecture = 18;

  public static final int spotId = 19;

  public static final int spotImage = 20;

  public static final int spotImageMin = 21;

  public static final int spotName = 22;

  public static final int spotTime = 23;

  public static final int tel = 24;

  public static final int trafficInfo = 25;

  public static final int url = 26;
}
