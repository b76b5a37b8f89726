/*
 * Builds a paged trip search. Each filter is a string field that defaults to empty, and the paging
 * pair defaults to pageNo 0 with pageLen 10. GetParameters turns all nine fields into a fresh map
 * on every call, so every key is sent each time. The reply is parsed as
 * ItinerarySearchResultResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.ItinerarySearchResultResponse;

import java.util.HashMap;
import java.util.Map;

public class ItineraryPlanSearchRequest implements HttpApiRequest<ItinerarySearchResultResponse> {

    /**
     * Default paging is pageNo 0 with pageLen 10. After setPageNo(2), pageNo goes out as "2" and
     * pageLen stays "10".
     */
    private int pageNo = 0;
    private int pageLen = 10;
    /**
     * Filters start as empty strings rather than null, so an untouched filter is sent as an empty
     * value instead of a null one.
     */
    private String tripName = "";
    private String areaIds = "";
    private String categoryIds = "";
    private String seasonIds = "";
    private String months = "";

    private String searchType = "";
    private String tripType = "";


    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageLen() {
        return pageLen;
    }

    public void setPageLen(int pageLen) {
        this.pageLen = pageLen;
    }

    public String getTripName() {
        return tripName;
    }

    public void setTripName(String tripName) {
        this.tripName = tripName;
    }

    public String getAreaIds() {
        return areaIds;
    }

    public void setAreaIds(String areaIds) {
        this.areaIds = areaIds;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getSeasonIds() {
        return seasonIds;
    }

    public void setSeasonIds(String seasonIds) {
        this.seasonIds = seasonIds;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    @Override
    public Map<String,String> GetParameters(){
        HashMap<String,String> params  = new HashMap<String,String>();
        // The ints are turned into decimal strings by concatenation; for example, pageLen 25
        // becomes "25".
        params.put("pageNo",pageNo+"");
        params.put("pageLen",pageLen+"");
        params.put("tripName",tripName);
        // Unlike the other filters, areaIds goes through string concatenation. So setAreaIds(null)
        // is sent as the text "null", while a null tripName stays a null value.
        params.put("areaIds", areaIds+"");
        params.put("categoryIds",categoryIds);
        params.put("seasonIds",seasonIds);
        params.put("months", months);

        params.put("searchType", searchType);
        params.put("tripType",tripType);

        return params;
    }

    @Override
    public Class<ItinerarySearchResultResponse> getResponseClass() {
        return ItinerarySearchResultResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "/api/itinerary/searchTripList.do";
    }


}
