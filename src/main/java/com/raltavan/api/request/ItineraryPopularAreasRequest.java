/*
 * Requests the popular itinerary areas with no parameters, so GetParameters returns a new empty
 * map on every call. The reply is parsed as ItineraryPopularAreasResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.ItineraryPopularAreasResponse;

import java.util.HashMap;
import java.util.Map;

public class ItineraryPopularAreasRequest implements HttpApiRequest<ItineraryPopularAreasResponse> {
    @Override
    public Map<String,String> GetParameters(){
        Map<String,String> params = new HashMap<String, String>();
        return params;
    }

    @Override
    public Class<ItineraryPopularAreasResponse> getResponseClass() {
        return ItineraryPopularAreasResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/itinerary/getPopularAreas.do";
    }


}
