/*
 * Target of the station arrivals request, holding a response code, the Station, a total count and
 * the list of trains. Inside this class the name Train means the nested TrainItemVO.Train, not the
 * top-level model Train, so trains holds the nested type and its eight string fields.
 */
package com.briritec.railwayticketenquiry.model;

import java.io.Serializable;
import java.util.List;

public class TrainItemVO implements  Serializable{
    private int response_code;
    private Station station;
    private int total;
    /**
     * Null when the key is absent; total is a separate int that nothing checks against the list
     * size.
     */
    private List<Train> trains;

    public int getResponse_code() {
        return response_code;
    }

    public Station getStation() {
        return station;
    }

    public int getTotal() {
        return total;
    }

    /**
     * A singular accessor name over the trains field; Gson reads the field, so the method name
     * plays no part in parsing.
     */
    public List<Train> getTrain() {
        return trains;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setStation(Station station) {
        this.station = station;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTrain(List<Train> trains) {
        this.trains = trains;
    }

    /**
     * Static so Gson can build it without an outer TrainItemVO. All eight fields are strings kept
     * exactly as received, with no time or delay parsing; absent keys stay null.
     */
    public static class Train {
        private String actarr;
        private String actdep;
        private String delayarr;
        private String delaydep;
        private String name;
        private String number;
        private String scharr;
        private String schdep;

        public String getActarr() {
            return actarr;
        }

        public String getActdep() {
            return actdep;
        }

        public String getDelayarr() {
            return delayarr;
        }

        public String getDelaydep() {
            return delaydep;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getScharr() {
            return scharr;
        }

        public String getSchdep() {
            return schdep;
        }

        public void setActarr(String actarr) {
            this.actarr = actarr;
        }

        public void setActdep(String actdep) {
            this.actdep = actdep;
        }

        public void setDelayarr(String delayarr) {
            this.delayarr = delayarr;
        }

        public void setDelaydep(String delaydep) {
            this.delaydep = delaydep;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setScharr(String scharr) {
            this.scharr = scharr;
        }

        public void setSchdep(String schdep) {
            this.schdep = schdep;
        }
    }
}
