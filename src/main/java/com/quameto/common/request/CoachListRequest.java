package com.quameto.common.request;

/**
 * Parameters of a school / coach / peilian list page (GET list). The loaders send each field
 * that is set: filter is the JSON text of the city and sort ({"filtercityid":"1","price":"asc"}),
 * filterParams the caller's extra filter, type the chosen tag codes joined by commas.
 */
public class CoachListRequest {

    public String filter;
    public String filterParams;
    public String lat;
    public String lon;
    public String pageIndex;
    public String pageSize;
    public String type;
    public String reqSource;
    /** Search radius in km around lat/lon. */
    public String range;
    public String driving_type;
}
