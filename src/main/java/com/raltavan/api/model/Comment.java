/*
 * Carries the values of one comment: the target it belongs to, the writer, the text and a score.
 * Every field, the score included, is a String, so numbers arrive and leave as text, and nothing
 * here checks their range.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A comment being written or the target whose comments are listed.
 */
public class Comment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String targetId;
    /**
     * Together with targetId, this names the target; both are needed to list the comments of one
     * target.
     */
    private String targetType;
    private String userId;
    private String comment;
    private String score;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
}
