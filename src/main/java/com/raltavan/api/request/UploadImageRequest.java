/*
 * Carries a token, a user id and one FileItem for api/user/uploadImage.do. It splits them into
 * plain parameters from GetParameters and file parts from getFileParams, the two maps the
 * HttpApiUploadRequest interface asks for. A null field is left out of either map.
 */
package com.raltavan.api.request;

import com.raltavan.api.FileItem;
import com.raltavan.api.HttpApiUploadRequest;
import com.raltavan.api.response.UploadImageResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the avatar of the user as the part "file".
 */
public class UploadImageRequest implements HttpApiUploadRequest<UploadImageResponse> {

	private String token;
	private String userId;
	/**
	 * Has no getter; it is read only through getFileParams.
	 */
	private FileItem file;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setFile(FileItem file) {
		this.file = file;
	}

	@Override
	public String GetApiPath() {
		return "api/user/uploadImage.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (userId != null) {
			params.put("userId", userId);
		}
		return params;
	}

	@Override
	public Map<String, FileItem> getFileParams() {
		// When no file was set, this map stays empty and the request carries only the plain
		// parameters.
		Map<String, FileItem> files = new HashMap<String, FileItem>();
		if (file != null) {
			files.put("file", file);
		}
		return files;
	}

	@Override
	public Class<UploadImageResponse> getResponseClass() {
		return UploadImageResponse.class;
	}
}
