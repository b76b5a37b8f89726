/*
 * Carries one transit search result as six text values with plain getters and setters. Nothing is
 * parsed, checked or derived, and every field is null until set.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class TransitResult implements Serializable {

    /**
     * Explicit so serialized results stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 3633600464611881665L;
    /**
     * Time, fare and transfer count are all strings, so callers must parse them before any
     * arithmetic or sorting; a transfer count of "2" has to become a number first.
     */
    private String leastTime; // 所要时间
    private String leastMoney; // 所要费用
    private String leastTransfer; // 换乘次数
    private String departureStationName; // 出发站
    private String arrivalStationName; // 到着站
    private String transitType; // 类型

    public String getLeastTime() {
        return leastTime;
    }

    public void setLeastTime(String leastTime) {
        this.leastTime = leastTime;
    }

    public String getLeastMoney() {
        return leastMoney;
    }

    public void setLeastMoney(String leastMoney) {
        this.leastMoney = leastMoney;
    }

    public String getLeastTransfer() {
        return leastTransfer;
    }

    public void setLeastTransfer(String leastTransfer) {
        this.leastTransfer = leastTransfer;
    }

    public String getDepartureStationName() {
        return departureStationName;
    }

    public void setDepartureStationName(String departureStationName) {
        this.departureStationName = departureStationName;
    }

    public String getArrivalStationName() {
        return arrivalStationName;
    }

    public void setArrivalStationName(String arrivalStationName) {
        this.arrivalStationName = arrivalStationName;
    }

    /**
     * Returned as stored; no set of allowed values is checked here.
     */
    public String getTransitType() {
        return transitType;
    }

    public void setTransitType(String transitType) {
        this.transitType = transitType;
    }
}
