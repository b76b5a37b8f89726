/*
 * Posts a user's comment with a score on a target to api/comment/addComment.do. Values go in
 * through the setters as strings, and GetParameters copies each non-null one into a new map under
 * its field name. getResponseClass names CommentResponse as the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.CommentResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * コメント投稿: a user's comment and score on a target.
 */
public class CommentRequest implements HttpApiRequest<CommentResponse> {

    private String token;
    private String userId;
    private String targetId;
    private String targetType;
    /**
     * Sent as given: nothing here trims the comment or limits its length. An empty string is still
     * sent, because only null is skipped.
     */
    private String comment;
    /**
     * The score is text, for example "4", and no range is checked here.
     */
    private String score;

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // HashMap keeps no order, so the order of the puts does not matter; only the key names and
        // their values count.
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
        if (comment != null) {
            params.put("comment", comment);
        }
        if (score != null) {
            params.put("score", score);
        }
        return params;
    }

    @Override
    public Class<CommentResponse> getResponseClass() {
        return CommentResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/comment/addComment.do";
    }
}
