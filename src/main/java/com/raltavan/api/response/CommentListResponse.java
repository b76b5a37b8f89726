/*
 * Holds a list of CommentItem on top of the paged response base. The field stays null until
 * setComments runs, and the setter keeps the list it is given rather than a copy.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.CommentItem;

import java.util.List;

/**
 * コメント一覧: one page of comments of a shop or product.
 */
public class CommentListResponse extends HttpApiPageReponse {
    private static final long serialVersionUID = 1L;

    private List<CommentItem> comments;

    public List<CommentItem> getComments() {
        return comments;
    }

    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }
}
