package com.raltavan.api;

/**
 * Implementations map each request to its typed response; the result type is fixed by the
 * request's declared response class.
 */
public interface HttpApiClient
{
    /**
     * 呼び出す
     * @param req パラメーターな
     * @return HttpApiResponseから継承の型
     */
    <T extends HttpApiResponse> T execute(HttpApiRequest<T> req) throws HttpApiException;

}
