/*
 * Lists shops either handed over in the intent or fetched from the server for a map rectangle.
 * initData picks the path from the reload flag. On the fetch path, loadNearbyShops shows a loading
 * view and runs the request on a new thread. The thread posts a success message with the shop
 * list, or a failure message, to the handler. The handler dismisses the loader, drops the center
 * shop and builds a fresh adapter. On the other path the serialized list and adapter type are
 * bound at once, and pull-to-load and pull-to-refresh are disabled on both paths.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.api.request.ShopByLocationRequest;
import com.raltavan.api.response.ShopByLocationResponse;
import com.raltavan.app.App;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class ShopInfoListActivity extends RaltavanBaseActivity {
   @BindView(
      id = R.id.shopListView
   )
   private KJListView shopListView;
   /**
    * Shops currently shown; on the fetch path the handler rebuilds it from each response.
    */
   private List<Shop> shops;
   @BindView(
      id = R.id.titleBarView
   )
   private TitleBarView titleBarView;
   private LoadingView loading;
   /**
    * Intent extra key for the ShopInfo whose neighbours are fetched; its id is filtered out and
    * its GPS position is sent with the request.
    */
   public static String CENTER_SHOP_INFO = "CENTER_SHOP_INFO";
   /**
    * Intent extra key for a boolean; when true, shops are fetched by rectangle instead of being
    * read from the intent.
    */
   public static String RELOAD_NEARBY_SHOPS_FLAG = "RELOAD_NEARBY_SHOPS_FLAG";
   private ShopDetailAdapter shopDetailAdapter;
   /**
    * Defaults to SHOP and is replaced from the intent only on the non-fetch path; only that path
    * passes it to the adapter.
    */
   private ShopDetailAdapter.Type type;
   /**
    * Starts as an empty ShopInfo and is replaced only when the fetch path finds a CENTER_SHOP_INFO
    * extra.
    */
   private ShopInfo shopInfo;
   private EventModel eventModel;
   /**
    * Message codes sent by the worker thread; the handler's switch tests the same values as the
    * literals 8000 and 8001.
    */
   private static final int WHAT_GET_SHOPS_SUCCESS = 8000;
   private static final int WHAT_GET_SHOPS_FAILURE = 8001;
   private Handler handler;

   public ShopInfoListActivity() {
      this.shopInfo = new ShopInfo();
      this.type = ShopDetailAdapter.Type.SHOP;
      // Created with the activity, so messages from the worker thread are handled on the thread
      // that constructed it, where views may be touched.
      this.handler = new Handler() {
         public void handleMessage(Message msg) {
            // The loader exists only after loadNearbyShops has run, hence the null check.
            if (ShopInfoListActivity.this.loading != null) {
               ShopInfoListActivity.this.loading.dismiss();
            }

            switch(msg.what) {
            case 8000:
               List<Shop> shops = (List)msg.obj;
               // The list is reused and cleared, so a new response replaces the old results
               // instead of adding to them.
               if (ShopInfoListActivity.this.shops == null) {
                  ShopInfoListActivity.this.shops = new ArrayList();
               } else {
                  ShopInfoListActivity.this.shops.clear();
               }

               // A null or empty response leaves the list empty, which leads to the toast below.
               if (shops != null && shops.size() > 0) {
                  Iterator<Shop> iterator = shops.iterator();

                  while(iterator.hasNext()) {
                     Shop shop = iterator.next();
                     // the center shop itself is not listed among its neighbours
                     if (shop == null || !ShopInfoListActivity.this.shopInfo.getShopId().equals(shop.getShopId())) {
                        ShopInfoListActivity.this.shops.add(shop);
                     }
                  }
               }

               if (ShopInfoListActivity.this.shops != null && ShopInfoListActivity.this.shops.size() > 0) {
                  // The adapter takes a List<Object>, so the shops are copied into a new list and
                  // a new adapter replaces any earlier one.
                  List<Object> list = new ArrayList();
                  list.addAll(ShopInfoListActivity.this.shops);
                  ShopInfoListActivity.this.shopDetailAdapter = new ShopDetailAdapter(ShopInfoListActivity.this.aty, list);
                  ShopInfoListActivity.this.shopListView.setAdapter(ShopInfoListActivity.this.shopDetailAdapter);
               } else {
                  // Duration 1 is Toast.LENGTH_LONG; an empty result shows the same message as a
                  // failure.
                  Toast.makeText(ShopInfoListActivity.this, R.string.AE0005, 1).show();
               }
               break;
            // Failure and any unexpected code share the error toast.
            case 8001:
            default:
               Toast.makeText(ShopInfoListActivity.this, R.string.AE0005, 1).show();
            }

         }
      };
   }

   protected void setContent() {
      this.setContentView(R.layout.activity_shop_info_list);
   }

   protected void changeFragment(BaseFragment targetFragment) {
   }

   protected void initData() {
      this.titleBarView.setTitle(this.getResources().getString(R.string.feature_shop_title));
      this.titleBarView.setBackButton();
      Intent intent = this.getIntent();
      // The flag counts only when present; a missing extra means false.
      boolean reloadNearbyShops = intent.hasExtra(RELOAD_NEARBY_SHOPS_FLAG) ? intent.getBooleanExtra(RELOAD_NEARBY_SHOPS_FLAG, false) : false;
      // The event model is keyed by the simple class name, and only the non-fetch path hands it to
      // the adapter.
      this.eventModel = (EventModel)intent.getSerializableExtra(EventModel.class.getSimpleName());
      if (reloadNearbyShops) {
         if (intent.hasExtra(CENTER_SHOP_INFO)) {
            this.shopInfo = (ShopInfo)intent.getSerializableExtra(CENTER_SHOP_INFO);
         }

         String southwestLatitude = intent.getStringExtra("southwestLatitude");
         String southwestLongitude = intent.getStringExtra("southwestLongitude");
         String northeastLatitude = intent.getStringExtra("northeastLatitude");
         String northeastLongitude = intent.getStringExtra("northeastLongitude");
         // The four corner strings go through RangeRectF and are read back by its getters in the
         // argument order loadNearbyShops expects.
         RangeRectF rect = new RangeRectF(southwestLongitude, northeastLatitude, northeastLongitude, southwestLatitude);
         this.loadNearbyShops(rect.getSouthwestLongitude(), rect.getSouthwestLatitude(), rect.getNortheastLongitude(), rect.getNortheastLatitude());
      } else {
         // This path requires a list under the ShopInfoActivity simple-name key; addAll below
         // throws if the extra is missing.
         this.shops = (List)intent.getSerializableExtra(ShopInfoActivity.class.getSimpleName());
         this.type = (ShopDetailAdapter.Type)intent.getSerializableExtra(ShopDetailAdapter.Type.class.getSimpleName());
         List<Object> datas = new ArrayList();
         datas.addAll(this.shops);
         this.shopDetailAdapter = new ShopDetailAdapter(this.aty, datas);
         this.shopDetailAdapter.setType(this.type);
         this.shopDetailAdapter.setEventModel(this.eventModel);
         this.shopListView.setAdapter(this.shopDetailAdapter);
      }

      // Both pull gestures are turned off whichever path filled the list.
      this.shopListView.setPullLoadEnable(false);
      this.shopListView.setPullRefreshEnable(false);
   }

   /**
    * Must run on a thread that can show a view, since the loader is created and shown before the
    * worker starts.
    */
   private void loadNearbyShops(final String southwestLongitude, final String southwestLatitude, final String northeastLongitude, final String northeastLatitude) {
      this.loading = new LoadingView(this);
      this.loading.show();
      (new Thread(() -> {
         App app = App.getInstance();
         ShopByLocationRequest request = new ShopByLocationRequest();
         request.setToken(app.getToken());
         // Corners are sent as "lat,lng" text, for example southwest latitude "34.2" and longitude
         // "135.2" give "34.2,135.2".
         request.setStart(southwestLatitude + "," + southwestLongitude);
         request.setEnd(northeastLatitude + "," + northeastLongitude);
         // The current position sent is the center shop's GPS point, so with no CENTER_SHOP_INFO
         // extra it comes from the empty ShopInfo.
         request.setCurrentLat(this.shopInfo.getGpsLatitude());
         request.setCurrentLong(this.shopInfo.getGpsLongitude());
         request.setSortFlag("2");

         try {
            ShopByLocationResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            // A code of -1 counts as failure unless the message is "NoResult", which falls through
            // to success with whatever getShops returns. A null code raises an exception here and
            // is also caught as failure.
            if (response == null || (response.getCode().intValue() == -1 && !"NoResult".equals(response.getMsg()))) {
               // Throwing sends control to the catch block, so every failure path posts the same
               // failure message.
               throw new SocketException();
            }

            List<Shop> shops = response.getShops();
            this.handler.obtainMessage(8000, shops).sendToTarget();
         } catch (Exception e) {
            this.handler.obtainMessage(8001).sendToTarget();
            e.printStackTrace();
         }

      })).start();
   }
}
