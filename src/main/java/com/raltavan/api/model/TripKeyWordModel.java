/*
 * Holds one keyword entry, keeping the text used for searching apart from the text shown to the
 * user, plus an int id and a language type string. No serialVersionUID is declared, so Java
 * derives one from the class shape and any field change alters it.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * 灵感一閃で表示するキーワード
 */
public class TripKeyWordModel implements Serializable {
    /**
     * 灵感一閃のキーワードID
     */
    private int keyWordId;
    /**
     * 灵感一閃のキーワード検索に利用する
     */
    private String keyWord;
    /**
     * 表示するキーワード
     */
    private String keyWordDisp;
    /**
     * 语言种类
     */
    private String languageTYpe;

    /**
     * Primitive int, so an unset id reads 0.
     */
    public int getKeyWordId() {
        return keyWordId;
    }

    public void setKeyWordId(int keyWordId) {
        this.keyWordId = keyWordId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWordDisp() {
        return keyWordDisp;
    }

    public void setKeyWordDisp(String keyWordDisp) {
        this.keyWordDisp = keyWordDisp;
    }

    public String getLanguageTYpe() {
        return languageTYpe;
    }

    public void setLanguageTYpe(String languageTYpe) {
        this.languageTYpe = languageTYpe;
    }
}
