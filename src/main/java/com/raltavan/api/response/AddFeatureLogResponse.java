/*
 * Adds no fields to HttpApiResponse, giving the feature log call a response type of its own.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;

/**
 * Answer of the feature area/tag click log; only code and msg.
 */
public class AddFeatureLogResponse extends HttpApiResponse {
    private static final long serialVersionUID = 1L;
}
