/*
 * Asks the itinerary endpoint for the facility info of one spot and parses the reply as
 * GetFacilityResponse. spotId is the only input and must be set through setSpotId before
 * GetParameters is read.
 */
package com.raltavan.api.request;

import android.text.TextUtils;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFacilityResponse;

import java.util.HashMap;
import java.util.Map;

public class GetFacilityRequest implements HttpApiRequest<GetFacilityResponse> {

    private String spotId;

    @Override
    public Map<String,String> GetParameters(){
        Map<String,String> params = new HashMap<String, String>();
        // TextUtils.isEmpty treats null and "" alike, so either one leaves spotId out and the map
        // is empty.
        if (!TextUtils.isEmpty(spotId)) {
            params.put("spotId",spotId);
        }
        return params;
    }

    @Override
    public Class<GetFacilityResponse> getResponseClass() {
        return GetFacilityResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/itinerary/getFacilityInfo.do";
    }

    public String getSpotId() {
        return spotId;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }
}
