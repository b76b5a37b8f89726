/*
 * Draws a fixed four-point route on three map views reached through data binding, each as soon as
 * its own map reports that it is loaded. googleMapView receives the point list through
 * setRoutePolyline in its init-load callback, which loadMap starts. baiDuMapView places a marker
 * per point, animates to fit them and joins them with a polyline. raltaVanMapView receives the
 * list through setPolyline. Resume, pause and destroy are forwarded to baiDuMapView around the
 * activity's own lifecycle.
 */
package com.raltavan.activity;

import android.graphics.RectF;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.raltavan.R;
import com.raltavan.api.model.LatLngModel;
import com.raltavan.callback.GMapViewChangedListener;
import com.raltavan.databinding.ActivityTestRoutePolylineMapBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.core.Arrays;

/**
 * Draws the same four-point route on the Google, Baidu and RaltaVan map views.
 */
public class TestRoutePolylineGMapActivity extends AppCompatActivity {
   /**
    * Fixed route points stored as strings; the third constructor argument is the same for all
    * four.
    */
   private ArrayList<LatLngModel> latLngModels;
   private ActivityTestRoutePolylineMapBinding dataBinding;

   public TestRoutePolylineGMapActivity() {
      this.latLngModels = new ArrayList(Arrays.asList(new LatLngModel[]{new LatLngModel("135.3", "34.4", "1"), new LatLngModel("135.27", "34.24", "1"), new LatLngModel("135.5", "34.41", "1"), new LatLngModel("135.46", "35.42", "1")}));
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.dataBinding = (ActivityTestRoutePolylineMapBinding)DataBindingUtil.setContentView(this, R.layout.activity_test_route_polyline_map);
      // The listener is registered before loadMap, so it is in place when the view reports its
      // initial load.
      this.dataBinding.googleMapView.setGMapViewChangedListener(new GMapViewChangedListener() {
         public void onInitLoad() {
            if (TestRoutePolylineGMapActivity.this.latLngModels != null) {
               TestRoutePolylineGMapActivity.this.dataBinding.googleMapView.setRoutePolyline(TestRoutePolylineGMapActivity.this.latLngModels);
            }

         }

         // Map moves are ignored; the route is drawn only once, on load.
         public void onMapChanged(RectF mapRect) {
         }
      });
      this.dataBinding.googleMapView.loadMap();
      // Turns on the my-location layer of the map.
      this.dataBinding.baiDuMapView.getMap().setMyLocationEnabled(true);
      this.dataBinding.baiDuMapView.getMap().setOnMapLoadedCallback(() -> {
         if (this.latLngModels != null) {
            List<OverlayOptions> optionses = new ArrayList();
            List<LatLng> latLngList = new ArrayList();
            // One marker icon is shared by every point.
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_mark_read);
            Iterator<LatLngModel> iterator = this.latLngModels.iterator();

            while(iterator.hasNext()) {
               LatLngModel latLngModel = iterator.next();
               // Double.valueOf parses the model's text fields and throws NumberFormatException on
               // non-numeric text; longitude is passed as the first LatLng argument.
               LatLng latLng = new LatLng(Double.valueOf(latLngModel.longitude), Double.valueOf(latLngModel.latitude));
               MarkerOptions markerOptions = (new MarkerOptions()).position(latLng).icon(descriptor).flat(false).perspective(true).animateType(MarkerOptions.MarkerAnimateType.grow);
               optionses.add(markerOptions);
               latLngList.add(latLng);
            }

            // Nothing is drawn or zoomed when the list yields no points.
            if (optionses.size() > 0) {
               this.dataBinding.baiDuMapView.getMap().addOverlays(optionses);
               // zoom so that all markers fit into the view
               LatLngBounds.Builder builder = new LatLngBounds.Builder();

               for(int i = 0; i < optionses.size(); ++i) {
                  builder = builder.include(((MarkerOptions)optionses.get(i)).getPosition());
               }

               // The view's width and height in pixels at load time set the area the bounds must
               // fit into.
               MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build(), this.dataBinding.baiDuMapView.getWidth(), this.dataBinding.baiDuMapView.getHeight());
               this.dataBinding.baiDuMapView.getMap().animateMapStatus(statusUpdate);
               // The line is four pixels wide and joins the points in list order, so its shape
               // depends on the order of latLngModels.
               OverlayOptions polylineOptions = (new PolylineOptions()).width(4).points(latLngList);
               this.dataBinding.baiDuMapView.getMap().addOverlay(polylineOptions);
            }

         }
      });
      this.dataBinding.raltaVanMapView.setOnMapLoadListener(() -> {
         // Unlike the other two maps, the list is passed here without a null check.
         this.dataBinding.raltaVanMapView.setPolyline(this.latLngModels);
      });
   }

   protected void onResume() {
      super.onResume();
      if (this.dataBinding.baiDuMapView != null) {
         // The map view is resumed after the activity, paused before it and destroyed before it.
         this.dataBinding.baiDuMapView.onResume();
      }

   }

   public void onPause() {
      if (this.dataBinding.baiDuMapView != null) {
         this.dataBinding.baiDuMapView.onPause();
      }

      super.onPause();
   }

   public void onDestroy() {
      if (this.dataBinding.baiDuMapView != null) {
         this.dataBinding.baiDuMapView.onDestroy();
      }

      super.onDestroy();
   }
}
