/*
 * Holds one search-history string, which is also the record's @PrimaryKey.
 */
package com.raltavan.api.model;

import db.annotation.PrimaryKey;

import java.io.Serializable;

public class SearchHistroy implements Serializable {
    @PrimaryKey
    private String str;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
