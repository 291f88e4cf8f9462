package com.briritec.railwayticketenquiry.model;

import java.io.Serializable;

/**
 * Gson-mapped stop of a train's route. Distance, day and halt are kept as strings for display.
 */
public class Route implements Serializable {
    private String day;
    private String distance;
    private String halt;
    private String scharr;
    private String schdep;
    private String state;
    private Station station;

    public String getDay() {
        return day;
    }

    public String getDistance() {
        return distance;
    }

    public String getHalt() {
        return halt;
    }

    public String getScharr() {
        return scharr;
    }

    public String getSchdep() {
        return schdep;
    }

    public String getState() {
        return state;
    }

    public Station getStation() {
        return station;
    }
}
