/*
 * Sends an edited published trip, held in the jsonData string, to the itinerary edit endpoint and
 * parses the reply as ItineraryTripPlanPublishResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.FileItem;
import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.ItineraryTripPlanPublishResponse;

import java.util.HashMap;
import java.util.Map;

public class ItineraryTripPlanEditRequest  implements HttpApiRequest<ItineraryTripPlanPublishResponse> {

    private final String TAG = ItineraryTripPlanEditRequest.class.getName();

    private String jsonData;
    /**
     * file and imageFlag are kept with getters and setters only; GetParameters does not read them.
     */
    private FileItem file;
    private String imageFlag;
    public final String KEY_HAVE_PICTURE = "1";

    @Override
    public String GetApiPath() {
        return "api/itinerary/editPublishedTrip.do";
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }


    public FileItem getFile() {
        return file;
    }

    public void setFile(FileItem file) {
        this.file = file;
    }

    public String getTAG() {
        return TAG;
    }

    public String getImageFlag() {
        return imageFlag;
    }

    public void setImageFlag(String imageFlag) {
        this.imageFlag = imageFlag;
    }

    @Override
    public Map<String, String> GetParameters() {
        // jsonData is the only key. The map is rebuilt on every call, so the latest setJsonData
        // value is sent, and a null is sent as a null value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsonData", jsonData);
        return params;
    }


    @Override
    public Class<ItineraryTripPlanPublishResponse> getResponseClass() {
        return ItineraryTripPlanPublishResponse.class;
    }


}
