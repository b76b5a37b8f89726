/*
 * Shows a map route from the device's current position to a destination passed in the "endGPS"
 * extra, a map with "latitude" and "longitude" keys. initWidget finds the title and map views.
 * initData then shows a loading view, asks GoogleMapUtil for one location fix, centers the map on
 * it, and sets and loads the route if a destination was given. When the location is null or cannot
 * be obtained, a dialog opens whose only button closes the activity.
 */
package com.raltavan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Handler;

import com.raltavan.R;
import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.views.GMapView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.Map;

import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 从当前位置到目的地的路线导航
 */

public class NavigationAvtivity extends RaltavanBaseActivity {

    private LoadingView loadingView;
    private final String TAG = NavigationAvtivity.class.getName();
    private TitleBarView naviTitle;
    private GMapView naviMap;

    /**
     * Destination coordinates as strings under "latitude" and "longitude"; stays null if the
     * intent has no "endGPS" extra.
     */
    private Map<String, String> endGPS;

    /**
     * Created with the activity, so it is bound to the main thread's looper; it is passed to the
     * one-shot location request.
     */
    private Handler handler = new Handler();

    @Override
    protected void setContent() {
        setContentView(R.layout.navigation_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        naviTitle = (TitleBarView) findViewById(R.id.navi_title);
        naviMap = (GMapView) findViewById(R.id.navi_map);
    }

    @Override
    protected void initData() {

        loadingView = new LoadingView(this);
        // Shown before the base setup and the location request, so it covers the whole wait for a
        // fix.
        loadingView.show();

        super.initData();

        naviTitle.setTitle(getString(R.string.navi_router));
        naviTitle.setBackButton();

        naviMap.setIsNavigation(true);

        if (getIntent().hasExtra("endGPS")) {
            // Unchecked cast of the extra to a Map of strings.
            endGPS = (Map) getIntent().getExtras().get("endGPS");
        }

        GoogleMapUtil.getLocationOnce(NavigationAvtivity.this, handler,
                new OnJPLocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (location == null) {
                            locationErrorMessage();
                            return;
                        }

                        // String concatenation turns the doubles into text, for example 35.6
                        // becomes "35.6", in the form the map view takes.
                        String startLatitude = location.getLatitude() + "";
                        String startLongitude = location.getLongitude() + "";

                        naviMap.setCenterLocation(startLatitude, startLongitude);

                        // Without a destination the map is only centered on the current position,
                        // and no route is loaded.
                        if (endGPS != null) {
                            naviMap.setNavigationLatLng(startLatitude, startLongitude,
                                    endGPS.get("latitude"), endGPS.get("longitude"));
                            naviMap.loadMap();
                        }

                        loadingView.dismiss();
                    }

                    @Override
                    public void onLocationFailure() {
                        locationErrorMessage();
                        loadingView.dismiss();
                    }
                });
    }

    private void locationErrorMessage() {
        new AlertDialog.Builder(NavigationAvtivity.this)
                .setTitle(getString(R.string.dialog_info))
                .setMessage(getString(R.string.AE0002))
                .setNegativeButton(getString(R.string.map_the_current_position_is_not_acquired),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The only button ends the screen, since no route can be drawn
                                // without a position.
                                NavigationAvtivity.this.finish();
                            }
                        }).create().show();
    }

    @Override
    protected void changeFragment(BaseFragment fragment) {

    }
}
