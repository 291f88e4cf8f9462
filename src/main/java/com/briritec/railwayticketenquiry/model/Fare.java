/*
 * Serializable holder for a code, a name and a fare, all strings kept exactly as set with no
 * parsing or checks; Gson matches such fields to JSON keys by name.
 */
package com.briritec.railwayticketenquiry.model;

import java.io.Serializable;

public class Fare implements Serializable {
    private String code;
    private String fare;
    private String name;

    public String getCode() {
        return code;
    }

    public String getFare() {
        return fare;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setName(String name) {
        this.name = name;
    }
}
