/*
 * Extends an API request with a map of FileItem values keyed by string.
 */
package com.raltavan.api;

import java.util.Map;

public interface HttpApiUploadRequest<T extends HttpApiResponse> extends HttpApiRequest<T> {

    Map<String, FileItem> getFileParams();
}
