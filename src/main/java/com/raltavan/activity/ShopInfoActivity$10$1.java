package com.raltavan.activity;

import android.graphics.RectF;

import com.raltavan.api.model.ShopInfo;
import com.raltavan.callback.GMapViewChangedListener;

/**
 * Fires once the Google map view has loaded, centring it on this shop and handing the shop over so
 * the map can show it.
 */
class ShopInfoActivity$10$1 implements GMapViewChangedListener {
   final ShopInfoActivity$10 connectionListener;
   final ShopInfo shopInfo;

   ShopInfoActivity$10$1(ShopInfoActivity$10 connectionListener, ShopInfo shopInfo) {
      this.connectionListener = connectionListener;
      this.shopInfo = shopInfo;
   }

   public void onInitLoad() {
      this.connectionListener.activity.map.setCurrentCenter(this.shopInfo.getGpsLatitude(), this.shopInfo.getGpsLongitude());
      this.connectionListener.activity.map.setShopInfo(this.shopInfo);
   }

   public void onMapChanged(RectF mapRect) {
   }
}
