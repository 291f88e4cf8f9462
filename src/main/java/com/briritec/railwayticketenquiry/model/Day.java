/*
 * Holds one entry of Train's days list, a day code and a runs value, both kept as the strings Gson
 * reads into them.
 */
package com.briritec.railwayticketenquiry.model;

import java.io.Serializable;

public class Day implements Serializable {
    private String day_code;
    private String runs;


    public String getDay_code() {
        return day_code;
    }

    public String getRuns() {
        return runs;
    }


    public void setDay_code(String day_code) {
        this.day_code = day_code;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }


}
