/*
 * Records that a folder was read. The token, folder id and optional location string are copied
 * into a new map on each GetParameters call and posted to the folder read log endpoint, whose
 * reply is read as SaveFolderReadLogResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SaveFolderReadLogResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 特集フォルダの閲覧を記録する, with the reader's location "lat,lng" when known.
 */
public class SaveFolderReadLogRequest implements HttpApiRequest<SaveFolderReadLogResponse> {

    private String token;
    private String folderId;
    /**
     * One string holds both coordinates, unlike the log requests that keep latitude and longitude
     * apart. For example, "35.68,139.76" is sent as it stands, with no split or check.
     */
    private String location;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (folderId != null) {
            params.put("folderId", folderId);
        }
        if (location != null) {
            params.put("location", location);
        }
        return params;
    }

    @Override
    public Class<SaveFolderReadLogResponse> getResponseClass() {
        return SaveFolderReadLogResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/feature/saveFolderReadLog.do";
    }
}
