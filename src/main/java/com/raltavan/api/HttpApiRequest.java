package com.raltavan.api;

import java.util.Map;

/**
 * T ties each request to the response type it parses into, so that execute can return it without a
 * cast.
 */
public interface HttpApiRequest<T extends HttpApiResponse> {

    /**
     * Apiパス
     *
     * @return Api path
     */
    String GetApiPath();

    /**
     * パラメータを取得する
     *
     * @return リクエストパラメータ
     */
    Map<String, String> GetParameters();

    /**
     * レスポンスのクラス
     *
     * @return {@link HttpApiResponse} を継続クラスこと
     */
    Class<T> getResponseClass();
}
