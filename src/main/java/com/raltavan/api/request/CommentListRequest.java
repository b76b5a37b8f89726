/*
 * Asks for one page of comments on a shop or product at api/comment/getComments.do. The caller
 * sets the target, paging and sort values as strings. GetParameters copies the non-null ones into
 * a new map under keys of the same name, and getResponseClass names CommentListResponse as the
 * reply type. No default page or length is set here, so leaving pageNo or pageLen null sends no
 * paging value at all.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.CommentListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * コメント一覧: one page of the comments on a target (targetType 1 shop, 2 product).
 */
public class CommentListRequest implements HttpApiRequest<CommentListResponse> {

    private String token;
    private String userId;
    private String targetId;
    private String targetType;
    /**
     * Page values are text, for example pageNo "2" with pageLen "20". Nothing here checks that
     * they are numbers or that they are positive.
     */
    private String pageNo;
    private String pageLen;
    private String sortFlag;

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

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageLen() {
        return pageLen;
    }

    public void setPageLen(String pageLen) {
        this.pageLen = pageLen;
    }

    public String getSortFlag() {
        return sortFlag;
    }

    public void setSortFlag(String sortFlag) {
        this.sortFlag = sortFlag;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // A fresh map is built on each call, so a field changed after one call shows up in the
        // next. For example, setting only targetId "5" and targetType "2" yields exactly those two
        // keys.
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (userId != null) {
            params.put("userId", userId);
        }
        if (targetId != null) {
            params.put("targetId", targetId);
        }
        if (targetType != null) {
            params.put("targetType", targetType);
        }
        if (pageNo != null) {
            params.put("pageNo", pageNo);
        }
        if (pageLen != null) {
            params.put("pageLen", pageLen);
        }
        if (sortFlag != null) {
            params.put("sortFlag", sortFlag);
        }
        return params;
    }

    @Override
    public Class<CommentListResponse> getResponseClass() {
        return CommentListResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/comment/getComments.do";
    }
}
