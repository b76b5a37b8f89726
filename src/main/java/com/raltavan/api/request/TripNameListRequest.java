/*
 * Sends the single key field as the tripName parameter to /api/itinerary/getTripNameList.do. key
 * defaults to "", so tripName is sent empty when the caller never sets it.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.TripNameListResponse;

import java.util.HashMap;
import java.util.Map;

public class TripNameListRequest implements HttpApiRequest<TripNameListResponse> {

    private String key = "";

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tripName", key);
        return params;
    }

    @Override
    public Class<TripNameListResponse> getResponseClass() {
        return TripNameListResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "/api/itinerary/getTripNameList.do";
    }
}
