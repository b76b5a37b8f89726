package com.raltavan.api;

/**
 * Turns a server error code string into a display message for the user.
 */
public interface HttpApiError {

    /**
     * サーバから戻ったエラーメッセージを翻訳
     * @param code サーバから戻ったエラーコード（code属性内容）
     * @return エラーメッセージ
     */
    String translateErrorToCn(String code);

}
