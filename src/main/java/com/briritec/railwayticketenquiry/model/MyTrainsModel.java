/*
 * Target of getTrainsBtwStations. Gson fills response_code, total and the trains list by field
 * name, so the singular getTrain/setTrain names play no part in parsing; absent numbers stay 0 and
 * an absent list stays null.
 */
package com.briritec.railwayticketenquiry.model;

import java.io.Serializable;
import java.util.List;

public class MyTrainsModel implements Serializable {
    private int response_code;
    private int total;
    private List<Train> trains;

    public int getResponse_code() {
        return response_code;
    }

    public int getTotal() {
        return total;
    }

    public List<Train> getTrain() {
        return trains;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTrain(List<Train> trains) {
        this.trains = trains;
    }
}
