package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;

/**
 *	特集フォルダの閲覧状態を保存
 *
 */
public class SaveFolderReadLogResponse extends HttpApiResponse {

}
