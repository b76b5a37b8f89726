/*
 * Adds no fields of its own beyond the serial version id on HttpApiResponse.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;

/**
 * Answer of liking or unliking a comment; only code and msg.
 */
public class CommentSetZanResponse extends HttpApiResponse {
    private static final long serialVersionUID = 1L;
}
