/*
 * Holds a list of PushInfoModel in pushInfos on the paged response base. The field starts null,
 * and the setter keeps the given list uncopied.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.PushInfoModel;
import java.util.List;

/**
 * Pushes sent since the time asked for.
 */
public class PushHistoryListResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<PushInfoModel> pushInfos;

	public List<PushInfoModel> getPushInfos() {
		return pushInfos;
	}

	public void setPushInfos(List<PushInfoModel> pushInfos) {
		this.pushInfos = pushInfos;
	}
}
