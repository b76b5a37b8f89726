/*
 * Adds no fields of its own; it only declares a serial version id.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;

/**
 * Answer of posting a comment; only code and msg.
 */
public class CommentResponse extends HttpApiResponse {
    private static final long serialVersionUID = 1L;
}
