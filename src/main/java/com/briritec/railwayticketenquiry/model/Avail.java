package com.briritec.railwayticketenquiry.model;

import java.io.Serializable;

/**
 * Gson-mapped seat availability on one date, as a status text such as "AVAILABLE 12" or "WL 3".
 */
public class Avail implements Serializable {
    private String date;
    private String status;

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
