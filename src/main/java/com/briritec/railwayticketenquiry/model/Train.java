/*
 * Train record that Gson reads into MyTrainsModel's trains list and into the train field of
 * ServerResponse and PnrModel. Fields match JSON keys by name, times stay as unparsed strings, and
 * days holds one Day per entry received.
 */
package com.briritec.railwayticketenquiry.model;

import java.io.Serializable;
import java.util.List;

public class Train implements Serializable {

    /**
     * Null when the JSON has no days key; entries keep the order received.
     */
    private List<Day> days;
    /**
     * Arrival and departure times are kept as the server's text, with no time parsing or
     * validation.
     */
    private String dest_arrival_time;
    private From from_station;
    private String name;
    /**
     * no is an int and number is a String; they are filled from separate keys and nothing keeps
     * them consistent.
     */
    private int no;
    private String number;
    private String src_departure_time;
    private To to_station;
    

    public List<Day> getDays() {
        return days;
    }

    public String getDest_arrival_time() {
        return dest_arrival_time;
    }

    public From getFrom_station() {
        return from_station;
    }

    public String getName() {
        return name;
    }

    public int getNo() {
        return no;
    }

    public String getNumber() {
        return number;
    }

    public String getSrc_departure_time() {
        return src_departure_time;
    }

    public To getTo_station() {
        return to_station;
    }


    public void setDays(List<Day> days) {
        this.days = days;
    }

    public void setDest_arrival_time(String dest_arrival_time) {
        this.dest_arrival_time = dest_arrival_time;
    }

    public void setFrom_station(From from_station) {
        this.from_station = from_station;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSrc_departure_time(String src_departure_time) {
        this.src_departure_time = src_departure_time;
    }

    public void setTo_station(To to_station) {
        this.to_station = to_station;
    }
}
