/*
 * Adds no fields; only its own type and a serial version id are declared here.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;

/**
 * Answer of the feature read log; only code and msg.
 */
public class FeatureReadLogResponse extends HttpApiResponse {
    private static final long serialVersionUID = 1L;
}
