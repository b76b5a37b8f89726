package com.raltavan.activity;

import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.raltavan.R;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.utils.NetworkUtils;

// Shows the Google map when online and falls back to the Baidu map otherwise.
class ShopInfoActivity$10 implements NetworkUtils.OnConnectionListener {
   final ShopInfoActivity activity;
   final ShopInfo shopInfo;

   ShopInfoActivity$10(ShopInfoActivity activity, ShopInfo shopInfo) {
      this.activity = activity;
      this.shopInfo = shopInfo;
   }

   /**
    * Runs on the UI thread because the connectivity callback may arrive on another thread. Google
    * map views are shown and the Baidu view hidden.
    */
   public void onConnected() {
      this.activity.runOnUiThread(() -> {
         this.activity.mapTitleTopView.setVisibility(View.VISIBLE);
         this.activity.mapTitleView.setVisibility(View.VISIBLE);
         this.activity.mapViewLayout.setVisibility(View.VISIBLE);
         this.activity.map.setVisibility(View.VISIBLE);
         this.activity.baiduMap.setVisibility(View.GONE);
         // isInitMap is cleared before loading, so later reconnects only toggle visibility instead
         // of attaching a new listener and reloading the map.
         if (this.activity.isInitMap) {
            this.activity.isInitMap = false;
            this.activity.map.setGMapViewChangedListener(new ShopInfoActivity$10$1(this, this.shopInfo));
            this.activity.map.loadMap();
            this.activity.map.closedDialog();
         }

      });
   }

   /**
    * Offline path: the Baidu map is shown instead of the Google map, and the shop marker is placed
    * only after the Baidu map reports it has loaded.
    */
   public void onNotConnect() {
      this.activity.runOnUiThread(() -> {
         this.activity.mapTitleTopView.setVisibility(View.VISIBLE);
         this.activity.mapTitleView.setVisibility(View.VISIBLE);
         this.activity.mapViewLayout.setVisibility(View.VISIBLE);
         this.activity.map.setVisibility(View.GONE);
         this.activity.baiduMap.setVisibility(View.VISIBLE);

         try {
            this.activity.baiduMap.getMap().setOnMapLoadedCallback(() -> {
               // Double.valueOf throws on null or non-numeric coordinates; this runs later in the
               // load callback, outside the surrounding try.
               LatLng latLng = new LatLng(Double.valueOf(this.shopInfo.getGpsLatitude()), Double.valueOf(this.shopInfo.getGpsLongitude()));
               BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_mark_blue);
               MarkerOptions options = (new MarkerOptions()).position(latLng).icon(descriptor);
               this.activity.baiduMap.getMap().addOverlay(options);
               MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus((new MapStatus.Builder()).target(latLng).zoom(12.0F).build());
               this.activity.baiduMap.getMap().animateMapStatus(update);
            });
         } catch (Exception e) {
            this.activity.mapTitleTopView.setVisibility(View.GONE);
            this.activity.mapTitleView.setVisibility(View.GONE);
            this.activity.mapViewLayout.setVisibility(View.GONE);
         }

      });
   }
}
