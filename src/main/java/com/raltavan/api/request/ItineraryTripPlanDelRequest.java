/*
 * Asks the itinerary endpoint to cancel one published trip, identified by tripId, and parses the
 * reply as ItineraryTripPlanDelResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.ItineraryTripPlanDelResponse;

import java.util.HashMap;
import java.util.Map;

public class ItineraryTripPlanDelRequest implements HttpApiRequest<ItineraryTripPlanDelResponse> {

    private final String TAG = ItineraryTripPlanDelRequest.class.getName();
    private String tripId;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    @Override
    public String GetApiPath() {
        return "api/itinerary/cancelPublishedTrip.do";
    }


    public String getTAG() {
        return TAG;
    }

    @Override
    public Map<String, String> GetParameters() {

        // The map is built fresh on each call, so the tripId set last is the one sent. tripId is
        // the only key and goes out as a null value when it was never set.
        Map<String, String> params = new HashMap<String, String>();
        params.put("tripId",tripId);

        return params;
    }

    @Override
    public Class<ItineraryTripPlanDelResponse> getResponseClass() {
        return ItineraryTripPlanDelResponse.class;
    }


}
