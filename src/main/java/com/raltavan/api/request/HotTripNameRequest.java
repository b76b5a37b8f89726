/*
 * Requests the hot keywords for trip names without any parameters, so GetParameters returns a new
 * empty map each time. The reply is parsed as HotTripNameResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.HotTripNameResponse;

import java.util.HashMap;
import java.util.Map;

public class HotTripNameRequest implements HttpApiRequest<HotTripNameResponse> {
    private final String TAG = HotTripNameRequest.class.getName();

    @Override
    public Map<String,String> GetParameters(){
        HashMap<String,String> params = new HashMap<String,String>();
        return params;
    }

    @Override
    public Class<HotTripNameResponse> getResponseClass() {
        return HotTripNameResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "/api/itinerary/getTripHotKeywords.do";
    }
}
