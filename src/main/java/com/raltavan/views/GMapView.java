/*
 * Every map operation becomes a call to a function in PAGE, written as a string and passed to
 * runScript. runScript evaluates the call at once, or queues it in pendingScripts while pageReady
 * is false. loadMap resets pageReady and loads PAGE. The page's init calls Bridge, which posts
 * onPageLoaded to the main thread; there the stored center and route run first, then the queue
 * replays in order and the listener is told. Coordinates pass through number, and the shop
 * selection is kept both in the Shop objects and in marker opacity.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.raltavan.api.model.LatLngModel;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopByAreaModel;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.callback.GMapViewChangedListener;
import com.raltavan.ui.PopupWindowShop;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Google map of the shop, coupon and route screens: a WebView showing a map page built here
 * (the Maps JavaScript API, keyed with the manifest's "com.google.android.geo.API_KEY"). Java
 * drives the page by calling its functions; calls made before the page is up wait and run, in
 * order, once the page reports that it loaded. The page calls back through the "android" bridge:
 * loaded, visible bounds changed, zoom changed, marker tapped. A tapped shop marker opens the shop
 * popup, and the shop the popup turns to is marked on the map.
 */
public class GMapView extends WebView {

    /**
     * A format string: the single %s takes the API key and %% yields a literal percent in the CSS,
     * so any other percent sign here must be doubled. The script keeps its objects in globals that
     * later calls reuse. The drawing functions first check map, because init swallows any error
     * from creating the map and still calls android.onInitLoad. A page whose map failed is
     * therefore reported loaded, and its drawing calls do nothing. Shop markers are keyed by id,
     * and unselected ones are drawn at 0.7 opacity.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name='viewport' content='width=device-width,initial-scale=1,user-scalable=no'>"
            + "<style>html,body,#map{height:100%%;margin:0;padding:0}</style>"
            + "<script src='https://maps.googleapis.com/maps/api/js?key=%s'></script>"
            + "<script>"
            + "var map,markers={},areaMarkers=[],me,circle,route,polyline,info;"
            + "function ll(a,b){return new google.maps.LatLng(a,b);}"
            + "function init(){try{map=new google.maps.Map(document.getElementById('map'),{zoom:14,center:ll(35.690833,139.700278)});"
            + "map.addListener('idle',function(){var b=map.getBounds();if(b){var sw=b.getSouthWest(),ne=b.getNorthEast();"
            + "android.onMapChanged(sw.lng(),ne.lat(),ne.lng(),sw.lat());}});"
            + "map.addListener('zoom_changed',function(){android.onZoomChanged(map.getZoom());});}catch(e){}"
            + "android.onInitLoad();}"
            + "function setCenter(a,b){if(map)map.setCenter(ll(a,b));}"
            + "function setZoom(z){if(map)map.setZoom(z);}"
            + "function clearMarkers(){for(var k in markers)markers[k].setMap(null);markers={};}"
            + "function addShopMarker(id,a,b,sel){if(!map)return;var m=new google.maps.Marker({position:ll(a,b),map:map,"
            + "opacity:sel?1:0.7});m.addListener('click',function(){android.onMarkerClick(id);});markers[id]=m;}"
            + "function selectMarker(id){for(var k in markers)markers[k].setOpacity(k==id?1:0.7);}"
            + "function clearAreaMarkers(){for(var i=0;i<areaMarkers.length;i++)areaMarkers[i].setMap(null);areaMarkers=[];}"
            + "function addAreaMarker(a,b,n){if(map)areaMarkers.push(new google.maps.Marker({position:ll(a,b),map:map,label:n}));}"
            + "function setMyPosition(a,b){if(!map)return;if(me)me.setMap(null);me=new google.maps.Marker({position:ll(a,b),map:map});}"
            + "function drawCircle(r){if(!map||!me)return;clearCircle();circle=new google.maps.Circle({map:map,center:me.getPosition(),radius:r});}"
            + "function clearCircle(){if(circle)circle.setMap(null);circle=null;}"
            + "function panToBounds(w,s,e,n,z){if(!map)return;map.fitBounds(new google.maps.LatLngBounds(ll(s,w),ll(n,e)));map.setZoom(z);}"
            + "function closeInfo(){if(info)info.close();}"
            + "function showRoute(a,b,c,d){if(!map)return;var r=new google.maps.DirectionsRenderer({map:map});route=r;"
            + "new google.maps.DirectionsService().route({origin:ll(a,b),destination:ll(c,d),travelMode:'WALKING'},"
            + "function(res,st){if(st=='OK')r.setDirections(res);});}"
            + "function drawPolyline(pts){if(!map)return;if(polyline)polyline.setMap(null);var p=[],bd=new google.maps.LatLngBounds();"
            + "for(var i=0;i<pts.length;i++){var q=ll(pts[i][0],pts[i][1]);p.push(q);bd.extend(q);}"
            + "polyline=new google.maps.Polyline({path:p,map:map});if(p.length)map.fitBounds(bd);}"
            + "window.onload=init;"
            + "</script></head><body><div id='map'></div></body></html>";

    /**
     * Calls made before the page is ready, replayed in order by onPageLoaded and only then
     * emptied.
     */
    private final List<String> pendingScripts = new ArrayList<>();
    /**
     * False from loadMap until the callback posted by Bridge.onInitLoad runs; it decides between
     * evaluating and queuing.
     */
    private boolean pageReady;
    /**
     * When false, loadMap hides the view and onPageLoaded shows it again, so the half-loaded page
     * is not seen.
     */
    private boolean showMap = true;
    private boolean isShowSingle;
    private boolean isNavigation;
    /**
     * Kept so the center is applied again after every page load, because a new page starts at
     * init's fixed center.
     */
    private String[] centerLocation;
    /**
     * Already normalized by number; joined with commas into the showRoute call.
     */
    private String[] navigationLatLng;
    private List<Shop> shops;
    private GMapViewChangedListener gMapViewChangedListener;
    private OnGoogleMapZoomChangedFinishListener onGoogleMapZoomChangedFinishListener;
    private PopupWindowShop shopPopupWindow;

    @SuppressLint("SetJavaScriptEnabled")
    public GMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The page needs JavaScript, and the Bridge object is visible to it as the global android,
        // which PAGE calls.
        addJavascriptInterface(new Bridge(), "android");
    }

    public void setGMapViewChangedListener(GMapViewChangedListener gMapViewChangedListener) {
        this.gMapViewChangedListener = gMapViewChangedListener;
    }

    public void setOnGoogleMapZoomChangedFinishListener(OnGoogleMapZoomChangedFinishListener listener) {
        this.onGoogleMapZoomChangedFinishListener = listener;
    }

    /**
     * The popup that a tapped shop marker opens; the shop it turns to is marked on the map.
     */
    public void setShopPopupWindow(PopupWindowShop shopPopupWindow) {
        this.shopPopupWindow = shopPopupWindow;
        if (shopPopupWindow != null) {
            // JSONObject.quote turns the id into a quoted, escaped string literal for the script.
            shopPopupWindow.setMapListener(shopId -> runScript("selectMarker(" + JSONObject.quote(shopId) + ")"));
        }
    }

    /**
     * Loads the map page. With setShowMap(false) the map stays hidden until the page is up.
     */
    public void loadMap() {
        // Reset first so calls made while the new page loads are queued instead of being sent to
        // the old page.
        pageReady = false;
        if (!showMap) {
            setVisibility(INVISIBLE);
        }
        // The page comes from the formatted string, with the given base URL as its origin.
        loadDataWithBaseURL("https://maps.googleapis.com/", String.format(PAGE, apiKey()), "text/html", "UTF-8", null);
    }

    /**
     * Reads the key from the application's manifest meta-data. With no meta-data, no such entry or
     * the package not found, it returns an empty string and the page is loaded anyway.
     */
    private String apiKey() {
        try {
            ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? "" : metaData.getString("com.google.android.geo.API_KEY", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Every page call goes through here, and evaluateJavascript's result is ignored, so each call
     * is fire-and-forget.
     */
    private void runScript(String script) {
        if (pageReady) {
            evaluateJavascript(script, null);
        } else {
            pendingScripts.add(script);
        }
    }

    /**
     * Runs on the main thread. The center and route go through runScript, which now evaluates at
     * once, so any queued setCenter or panToBounds replayed after them wins.
     */
    private void onPageLoaded() {
        pageReady = true;
        if (!showMap) {
            setVisibility(VISIBLE);
        }
        if (centerLocation != null) {
            setCurrentCenter(centerLocation[0], centerLocation[1]);
        }
        // The route is drawn only here, so setIsNavigation and setNavigationLatLng must both be
        // called before the page finishes loading; each reload draws it again.
        if (isNavigation && navigationLatLng != null) {
            runScript("showRoute(" + String.join(",", navigationLatLng) + ")");
        }
        // Calls evaluateJavascript directly rather than runScript, so nothing is added to the list
        // while it is walked.
        for (String script : pendingScripts) {
            evaluateJavascript(script, null);
        }
        pendingScripts.clear();
        // Told last, so the listener's own calls find pageReady true and run at once.
        if (gMapViewChangedListener != null) {
            gMapViewChangedListener.onInitLoad();
        }
    }

    public void setShowMap(boolean showMap) {
        this.showMap = showMap;
    }

    /**
     * Single mode: the map shows one shop (setShopInfo) and reports no bounds changes.
     */
    public void setIsShowSingle(boolean isShowSingle) {
        this.isShowSingle = isShowSingle;
    }

    public void setIsNavigation(boolean isNavigation) {
        this.isNavigation = isNavigation;
    }

    /**
     * The place the map opens on.
     */
    public void setCenterLocation(String lat, String lng) {
        // Stored for later reloads; it is applied at once only when the page is up, and otherwise
        // onPageLoaded applies it.
        centerLocation = new String[]{lat, lng};
        if (pageReady) {
            setCurrentCenter(lat, lng);
        }
    }

    /**
     * The two ends of the walking route that the navigation map shows once loaded.
     */
    public void setNavigationLatLng(String startLat, String startLng, String endLat, String endLng) {
        // Parsed here, so a value that is not a number throws from this method rather than later.
        navigationLatLng = new String[]{number(startLat), number(startLng), number(endLat), number(endLng)};
    }

    /**
     * Turns coordinate text into a number literal for a script. For example, "35.50" becomes 35.5,
     * and surrounding whitespace is trimmed by parseDouble. Null or non-numeric text throws a
     * RuntimeException, which the callers catch.
     */
    private static String number(String value) {
        return String.valueOf(Double.parseDouble(value));
    }

    public void setCurrentCenter(String lat, String lng) {
        try {
            runScript("setCenter(" + number(lat) + "," + number(lng) + ")");
        } catch (RuntimeException e) {
            // a place without a position leaves the map where it is
        }
    }

    public void setZoom(int zoom) {
        runScript("setZoom(" + zoom + ")");
    }

    /**
     * Marks the one shop of single mode.
     */
    public void setShopInfo(ShopInfo shopInfo) {
        try {
            // The earlier shop markers are cleared in the same script. The one marker uses the
            // fixed key 'shop' and is drawn selected.
            runScript("clearMarkers();addShopMarker('shop'," + number(shopInfo.getGpsLatitude()) + ","
                    + number(shopInfo.getGpsLongitude()) + ",true)");
        } catch (RuntimeException e) {
            // a shop without a position has no marker
            runScript("clearMarkers()");
        }
    }

    public void setShops(List<Shop> shops) {
        // The list is held, not copied; onMarkerClick and clearShopSelectedStatus write their
        // selected flags into these same Shop objects.
        this.shops = shops;
        if (shopPopupWindow != null) {
            shopPopupWindow.setShopList(shops);
        }
        refreshMarkers();
    }

    /**
     * Draws the shop markers again from the shops last given.
     */
    public void refreshMarkers() {
        // Clears and re-adds every marker in a single call. For example, two shops give
        // clearMarkers();addShopMarker("a",35.1,139.2,true);addShopMarker("b",...,false); where
        // each marker's opacity follows its shop's isSelected.
        StringBuilder script = new StringBuilder("clearMarkers();");
        if (shops != null) {
            for (Shop shop : shops) {
                try {
                    script.append("addShopMarker(").append(JSONObject.quote(shop.getShopId())).append(',')
                            .append(number(shop.getGpsLatitude())).append(',')
                            .append(number(shop.getGpsLongitude())).append(',')
                            .append(shop.isSelected()).append(");");
                } catch (RuntimeException e) {
                    // a shop without a position has no marker
                }
            }
        }
        runScript(script.toString());
    }

    public void clearMarkers() {
        runScript("clearMarkers()");
    }

    /**
     * The wide-area markers: one per area, labelled with its number of shops.
     */
    public void setBigRangeMarkers(List<ShopByAreaModel> areas) {
        // Follows the same pattern as refreshMarkers but for area markers only, leaving shop
        // markers as they are. The count is quoted because a marker label is a string: 12 becomes
        // "12".
        StringBuilder script = new StringBuilder("clearAreaMarkers();");
        if (areas != null) {
            for (ShopByAreaModel area : areas) {
                try {
                    script.append("addAreaMarker(").append(number(area.getGpsLatitude())).append(',')
                            .append(number(area.getGpsLongitude())).append(',')
                            .append(JSONObject.quote(String.valueOf(area.getShopsNum()))).append(");");
                } catch (RuntimeException e) {
                    // an area without a position has no marker
                }
            }
        }
        runScript(script.toString());
    }

    public void clearBigRangeMarkers() {
        runScript("clearAreaMarkers()");
    }

    public void setMyPosition(double lat, double lng) {
        // Double.toString output is a number JavaScript can read. The page replaces any earlier
        // position marker.
        runScript("setMyPosition(" + lat + "," + lng + ")");
    }

    /**
     * Circles the nearby range (metres) around the user's position.
     */
    public void setNearbyDistance(int distance) {
        // The page draws nothing unless setMyPosition ran first. It replaces any earlier circle
        // and centres the new one on the position marker as it is then, so a later setMyPosition
        // does not move the circle.
        runScript("drawCircle(" + distance + ")");
    }

    public void clearNearbyCircle() {
        runScript("clearCircle()");
    }

    public void panToBounds(float left, float bottom, float right, float top, int zoom) {
        // The arguments reach the page as west, south, east, north. The page fits those bounds and
        // then sets the zoom, so the given zoom replaces the fitted one.
        runScript("panToBounds(" + left + "," + bottom + "," + right + "," + top + "," + zoom + ")");
    }

    /**
     * No shop marked any more.
     */
    public void clearShopSelectedStatus() {
        // The Java flags are cleared too, so a later refreshMarkers draws every marker unselected.
        // selectMarker(null) dims them all, since no key equals null.
        if (shops != null) {
            for (Shop shop : shops) {
                shop.setSelected(false);
            }
        }
        runScript("selectMarker(null)");
    }

    public void closedDialog() {
        runScript("closeInfo()");
    }

    /**
     * Draws a line through the points, in order, and fits the map to it.
     */
    public void setRoutePolyline(List<LatLngModel> latLngModels) {
        // The JSONArray prints as a nested literal such as [[35.1,139.2],[35.3,139.4]], which
        // drawPolyline reads as lat/lng pairs. With no points, the old line is removed and the map
        // is not refitted.
        JSONArray points = new JSONArray();
        for (LatLngModel model : latLngModels) {
            try {
                points.put(new JSONArray().put(Double.parseDouble(model.latitude)).put(Double.parseDouble(model.longitude)));
            } catch (Exception e) {
                // a point without a position is left out
            }
        }
        runScript("drawPolyline(" + points + ")");
    }

    /**
     * The page's callbacks; they arrive on a background thread and are handed to the main thread.
     */
    private class Bridge {

        @JavascriptInterface
        public void onInitLoad() {
            // post moves the work to the main thread, where the view's state and
            // evaluateJavascript may be used.
            post(GMapView.this::onPageLoaded);
        }

        @JavascriptInterface
        public void onMapChanged(double west, double north, double east, double south) {
            post(() -> {
                // Single mode drops these reports. The RectF holds west as left, north as top,
                // east as right and south as bottom, all in degrees.
                if (!isShowSingle && gMapViewChangedListener != null) {
                    gMapViewChangedListener.onMapChanged(new RectF((float) west, (float) north, (float) east, (float) south));
                }
            });
        }

        @JavascriptInterface
        public void onZoomChanged(int zoom) {
            post(() -> {
                if (onGoogleMapZoomChangedFinishListener != null) {
                    onGoogleMapZoomChangedFinishListener.onZoomChangedFinish(zoom);
                }
            });
        }

        @JavascriptInterface
        public void onMarkerClick(String shopId) {
            post(() -> {
                if (shops != null) {
                    for (Shop shop : shops) {
                        // Only the tapped shop is flagged, so a later refreshMarkers redraws the
                        // same choice.
                        shop.setSelected(shopId.equals(shop.getShopId()));
                    }
                }
                runScript("selectMarker(" + JSONObject.quote(shopId) + ")");
                if (shopPopupWindow != null) {
                    shopPopupWindow.show(shopId);
                }
            });
        }
    }

    public interface OnGoogleMapZoomChangedFinishListener {

        void onZoomChangedFinish(int zoom);
    }
}
