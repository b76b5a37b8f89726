/*
 * Wraps one Folder, read and written through getFolderInfo and setFolderInfo, in a page-style
 * response; error messages go through the superclass translation unchanged.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Folder;

/**
	
	特集フォルダを取得
 *
 */
public class GetFolderByIdResponse extends HttpApiPageReponse{
	
	private static final long serialVersionUID = 1L;
	private String featureArticles;
	private Folder folderInfo;
	
	
	
	public Folder getFolderInfo() {
		return folderInfo;
	}
	public void setFolderInfo(Folder folderInfo) {
		this.folderInfo = folderInfo;
	}
	
	@Override
	public String translateErrorToCn(String errorMsg) {
		
		return super.translateErrorToCn(errorMsg);
	}
	
	

}
