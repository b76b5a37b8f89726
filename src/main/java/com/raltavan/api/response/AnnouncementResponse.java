/*
 * Holds a list of Notice items for a page-style response, read and written through getNotice and
 * setNotice. The list stays null until setNotice is called.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Notice;

import java.util.List;

public class AnnouncementResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;
	private List<Notice> notices;
	
	
	
	public List<Notice> getNotice() {
		return notices;
	}
	public void setNotice(List<Notice> notices) {
		this.notices = notices;
	}
	@Override
	public String translateErrorToCn(String errorMsg) {
		
		return super.translateErrorToCn(errorMsg);
	}

}
