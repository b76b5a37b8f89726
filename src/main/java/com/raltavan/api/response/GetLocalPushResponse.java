/*
 * Holds a list of LocalPush in localPushes on the paged response base. The field starts as null
 * until setLocalPushes runs, and the list is kept by reference.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.LocalPush;
import java.util.List;

/**
 * The local pushes of the area asked for.
 */
public class GetLocalPushResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<LocalPush> localPushes;

	public List<LocalPush> getLocalPushes() {
		return localPushes;
	}

	public void setLocalPushes(List<LocalPush> localPushes) {
		this.localPushes = localPushes;
	}
}
