/*
 * Persists and restores a RaltaVanLocationModel as individual entries in one private
 * shared-preferences file. save writes each model field under its own key, get rebuilds a new
 * model from those keys, and clear writes the same defaults get would fall back to. Reads and
 * writes therefore meet on the key names and on the fallback values 4 for network and 3 for area.
 */
package com.raltavan.location.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.raltavan.location.model.RaltaVanLocationModel;

public class RaltaVanLocationUtil {

    private static final String FILE_NAME = "RALTAVAN_LOCATION_SPF";

    /**
     * Writes explicit values rather than removing keys: network 4, area 3, empty strings as null
     * and success false, matching get's defaults.
     */
    public static void clear(Context context) {
        if (context == null) return;
        SharedPreferences.Editor editor =
                context.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE)
                        .edit().putInt("network", 4)
                        .putInt("area", 3)
                        .putString("country", null)
                        .putString("province", null)
                        .putString("city", null)
                        .putString("district", null)
                        .putString("latitude", null)
                        .putString("longitude", null)
                        .putBoolean("isLocationSuccess", false);

        // commit writes synchronously on the caller's thread.
        editor.commit();
    }

    public static void save(Context context, RaltaVanLocationModel model) {
        if (model != null) {
            if (context == null) return;
            SharedPreferences.Editor editor =
                    context.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE).edit();
            // A network of -1 leaves whatever value was stored before unchanged, while 0 is stored
            // as 4.
            if (model.getNetwork() != -1) {
                editor.putInt("network", model.getNetwork() == 0 ? 4 : model.getNetwork());
            }
            // Area is always written, with 0 replaced by 3, and every string field is overwritten,
            // so a null field in the model replaces any stored value.
            editor.putInt("area", model.getArea() == 0 ? 3 : model.getArea())
                    .putString("country", model.getCountry())
                    .putString("province", model.getProvince())
                    .putString("city", model.getCity())
                    .putString("district", model.getDistrict())
                    .putString("latitude", model.getLatitude())
                    .putString("longitude", model.getLongitude())
                    .putBoolean("isLocationSuccess", model.isLocationSuccess());

            editor.commit();
        }
    }

    /**
     * Returns a model even when nothing has been saved, filled with network 4, area 3, null
     * strings and success false.
     */
    public static RaltaVanLocationModel get(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        int network = sp.getInt("network", 4);
        int area = sp.getInt("area", 3);
        String country = sp.getString("country", null);
        String province = sp.getString("province", null);
        String city = sp.getString("city", null);
        String district = sp.getString("district", null);
        String latitude = sp.getString("latitude", null);
        String longitude = sp.getString("longitude", null);
        boolean isLocationSuccess = sp.getBoolean("isLocationSuccess", false);

        RaltaVanLocationModel model = new RaltaVanLocationModel();
        model.setNetwork(network);
        model.setArea(area);
        model.setCountry(country);
        model.setProvince(province);
        model.setCity(city);
        model.setDistrict(district);
        model.setLatitude(latitude);
        model.setLongitude(longitude);
        model.setLocationSuccess(isLocationSuccess);

        return model;
    }

}
