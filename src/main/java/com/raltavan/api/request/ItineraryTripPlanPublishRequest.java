/*
 * Publishes a trip as an upload request. jsonData and an optional imageFlag travel as text
 * parameters from GetParameters, while getFileParams supplies the optional file under the key
 * "file". Both methods read the same file field, so the flag goes out only when a file is
 * attached. The target path can be overridden through setApiPath, and the reply is parsed as
 * ItineraryTripPlanPublishResponse.
 */
package com.raltavan.api.request;

import android.text.TextUtils;

import com.raltavan.api.FileItem;
import com.raltavan.api.HttpApiUploadRequest;
import com.raltavan.api.response.ItineraryTripPlanPublishResponse;

import java.util.HashMap;
import java.util.Map;

public class ItineraryTripPlanPublishRequest implements HttpApiUploadRequest<ItineraryTripPlanPublishResponse> {

    private final String TAG = ItineraryTripPlanPublishRequest.class.getName();

    private String jsonData;
    private FileItem file;
    private String imageFlag;
    private String apiPath;
    public final String KEY_HAVE_PICTURE = "1";

    @Override
    public String GetApiPath() {
        // A null or empty apiPath falls back to the publish endpoint, so setApiPath("") restores
        // the default.
        if (!TextUtils.isEmpty(apiPath)) {
            return apiPath;
        } else {
            return "api/itinerary/publishTrip.do";
        }
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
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
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsonData", jsonData);
        // The image flag is only sent along with an attached file
        if (!TextUtils.isEmpty(imageFlag) && file != null) {
            // With imageFlag "1" but no file, the map holds only jsonData; with both set, it holds
            // two keys.
            params.put("imageFlag", imageFlag);
        }
        return params;
    }

    @Override
    public Map<String, FileItem> getFileParams() {
        Map<String, FileItem> files = new HashMap<String, FileItem>();
        // With no file, the map is empty rather than null.
        if (file != null) {
            files.put("file", file);
        }
        return files;
    }

    @Override
    public Class<ItineraryTripPlanPublishResponse> getResponseClass() {
        return ItineraryTripPlanPublishResponse.class;
    }


}
