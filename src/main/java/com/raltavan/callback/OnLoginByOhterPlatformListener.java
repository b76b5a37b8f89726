/*
 * Callbacks reporting whether a login succeeded or failed.
 */
package com.raltavan.callback;

public interface OnLoginByOhterPlatformListener
{
    /**
     * 登陆成功
     */
    void onLoginSuccess();

    /**
     * 登陆失败
     */
    void onLoginFailure();
}
