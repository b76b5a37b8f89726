/*
 * Adds no fields; its type alone marks the answer of the count update.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;

/**
 * Answer of the product "want / bought" count update; only code and msg.
 */
public class CommentAddBuyResponse extends HttpApiResponse {
    private static final long serialVersionUID = 1L;
}
