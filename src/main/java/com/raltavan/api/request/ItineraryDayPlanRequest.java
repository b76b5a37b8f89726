/*
 * Loads the detail of one day plan and parses the reply as ItineraryDayPlanDetailResponse. The
 * caller sets dayPlanId and transitionFlag, which have setters but no getters, before
 * GetParameters reads them.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.ItineraryDayPlanDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class ItineraryDayPlanRequest  implements HttpApiRequest<ItineraryDayPlanDetailResponse> {

    private final String TAG = ItineraryDayPlanRequest.class.getName();
    private String dayPlanId;
    private String transitionFlag;

    public void setDayPlanId(String dayPlanId) {
        this.dayPlanId = dayPlanId;
    }

    public void setTransitionFlag(String transitionFlag){
        this.transitionFlag = transitionFlag;
    }



    @Override
    public String GetApiPath() {
        return "api/itinerary/getDayPlanDetail.do";
    }


    public String getTAG() {
        return TAG;
    }

    @Override
    public Map<String,String> GetParameters(){
        Map<String,String> params = new HashMap<String, String>();
        // Both keys are always present, and an unset field is sent as a null value. A new map is
        // built on every call, so later setter calls are picked up.
        params.put("dayPlanId",dayPlanId);
        params.put("transitionFlag",transitionFlag);
        return params;
    }

    @Override
    public Class<ItineraryDayPlanDetailResponse> getResponseClass() {
        return ItineraryDayPlanDetailResponse.class;
    }

}
