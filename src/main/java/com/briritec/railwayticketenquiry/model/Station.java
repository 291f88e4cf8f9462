package com.briritec.railwayticketenquiry.model;

import java.io.Serializable;

/**
 * Gson-mapped station. Latitude and longitude are kept as strings, the way they are shown.
 */
public class Station implements Serializable {
    private String code;
    private String lat;
    private String lng;
    private String name;
    private String state;

    public String getCode() {
        return code;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }
}
