/*
 * Carries the host URL, API path, parameter string and error text of a failed API call. Each part
 * can be read or replaced after construction, and toString joins all four into one string.
 */
package com.raltavan.api;

/**
 * Http Uri Client Exception
 *
 */
public class HttpApiException extends Exception {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -2330115073673443100L;
    /**
     * APIホストアドレス
     */
    private String hostUrl;
    /**
     * API実行パス
     */
    private String apiPath;
    /**
     * APIパラメータ
     */
    private String paramValues;
    /**
     * APIエラーメッセージ
     */
    private String exception;


    /**
     * ホストアドレス
     * @return
     */
    public String getHostUrl()
    {
        return this.hostUrl;
    }

    public void setHostUrl(String hostUrl)
    {
        this.hostUrl = hostUrl;
    }

    /**
     * API実行パス
     * @return
     */
    public String getApiPath()
    {
        return this.apiPath;
    }

    public void setApiPath(String apiPath)
    {
        this.apiPath = apiPath;
    }
    
    
    public String getParamValues()
    {
        return this.paramValues;
    }
    
    public void setParamValues(String paramValues)
    {
        this.paramValues = paramValues;
    }

    public String getException()
    {
        return this.exception;
    }

    public void setException(String exception)
    {
        this.exception = exception;
    }
    
    
    /**
     * Stores the four parts exactly as given. No message reaches the Exception superclass, so
     * getMessage() returns null and the error text is read through getException().
     */
    public HttpApiException(String hostUrl,String apiPath,String paramValues,String exception)
    {
        this.hostUrl = hostUrl;
        this.apiPath = apiPath;
        this.paramValues = paramValues;
        this.exception = exception;
    }

    @Override
    public String toString(){

        // Joins the parts with no separators, and a null part appears as the text "null". For
        // example, "h/", "p", "a=1" and "x" give "h/pa=1x".
        return this.hostUrl + this.apiPath + this.paramValues + this.exception;
    }

   
}
