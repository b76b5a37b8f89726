/*
 * Likes or unlikes one comment for a user through api/comment/setLike.do. The setters fill four
 * string fields, GetParameters sends each non-null one under its own name, and getResponseClass
 * names CommentSetZanResponse as the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.CommentSetZanResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Likes (likeFlg 1) or unlikes (0) a comment.
 */
public class CommentSetZanRequest implements HttpApiRequest<CommentSetZanResponse> {

    private String token;
    private String userId;
    private String commentId;
    /**
     * A text flag, "1" or "0" per the class note. Any other string is passed on unchanged.
     */
    private String likeFlg;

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

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getLikeFlg() {
        return likeFlg;
    }

    public void setLikeFlg(String likeFlg) {
        this.likeFlg = likeFlg;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // A null likeFlg drops that key entirely, so the request then carries only the token, the
        // user id and the comment id.
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (userId != null) {
            params.put("userId", userId);
        }
        if (commentId != null) {
            params.put("commentId", commentId);
        }
        if (likeFlg != null) {
            params.put("likeFlg", likeFlg);
        }
        return params;
    }

    @Override
    public Class<CommentSetZanResponse> getResponseClass() {
        return CommentSetZanResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/comment/setLike.do";
    }
}
