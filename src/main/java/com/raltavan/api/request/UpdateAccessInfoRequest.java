/*
 * Sends a user's visit information (a media id, a start date, an end date and two areas), together
 * with the token and user id, to the access info endpoint. Each field is a string that
 * GetParameters copies into a new map only when it is not null, and the reply is read as
 * UpdateAccessInfoResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.UpdateAccessInfoResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Updates the visit information of the user.
 */
public class UpdateAccessInfoRequest implements HttpApiRequest<UpdateAccessInfoResponse> {

	private String token;
	private String userId;
	private String mediaId;
	/**
	 * Dates are text with no format or order check here, so an end date before the start date is
	 * sent as given.
	 */
	private String visitDateStart;
	private String visitDateEnd;
	/**
	 * visitArea1 and visitArea2 are separate keys; setting only one sends only that key.
	 */
	private String visitArea1;
	private String visitArea2;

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

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getVisitDateStart() {
		return visitDateStart;
	}

	public void setVisitDateStart(String visitDateStart) {
		this.visitDateStart = visitDateStart;
	}

	public String getVisitDateEnd() {
		return visitDateEnd;
	}

	public void setVisitDateEnd(String visitDateEnd) {
		this.visitDateEnd = visitDateEnd;
	}

	public String getVisitArea1() {
		return visitArea1;
	}

	public void setVisitArea1(String visitArea1) {
		this.visitArea1 = visitArea1;
	}

	public String getVisitArea2() {
		return visitArea2;
	}

	public void setVisitArea2(String visitArea2) {
		this.visitArea2 = visitArea2;
	}

	@Override
	public String GetApiPath() {
		return "api/user/updateAccessInfo.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A field reset to null by its setter drops out of the next map built, so setters can also
		// clear a value before the request is sent again.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (userId != null) {
			params.put("userId", userId);
		}
		if (mediaId != null) {
			params.put("mediaId", mediaId);
		}
		if (visitDateStart != null) {
			params.put("visitDateStart", visitDateStart);
		}
		if (visitDateEnd != null) {
			params.put("visitDateEnd", visitDateEnd);
		}
		if (visitArea1 != null) {
			params.put("visitArea1", visitArea1);
		}
		if (visitArea2 != null) {
			params.put("visitArea2", visitArea2);
		}
		return params;
	}

	@Override
	public Class<UpdateAccessInfoResponse> getResponseClass() {
		return UpdateAccessInfoResponse.class;
	}
}
