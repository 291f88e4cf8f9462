/*
 * One response model shared by the route, live status, seat availability, fare and station lookup
 * requests. Gson fills whichever fields that endpoint's JSON carries and leaves the rest null or
 * 0, so callers must know which request produced the object before reading it.
 */
package com.briritec.railwayticketenquiry.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ServerResponse implements Serializable{


        private List<Station> stations;


        private List<Route> route;


        private String position;

        private From from_station;


        private List<Avail> availability;


        /**
         * The JSON "fare" key is read into a float; absent means 0.0f, which looks the same as a
         * zero fare.
         */
        @SerializedName("fare")
        private float fareCharge;
        /**
         * The "journey_class" key lands here and is read back through getClassX.
         */
        @SerializedName("journey_class")
        private ClassType classX;

        /**
         * A String here, unlike the int in PnrModel; Gson's string adapter also accepts a JSON
         * number and stores its text.
         */
        private String response_code;


        /**
         * The top-level Train model from this package.
         */
        private Train train;
        private To to_station;


        private String total;

        private String class_name;

        private String class_code;
        private String train_name;

        /**
         * A String, so Gson's string adapter stores a JSON boolean as the text "true" or "false".
         */
        private String error;
        private String train_number;

        /**
         * The Quota model from this package, filled from a nested "quota" object.
         */
        private Quota quota;



        /**
         * Several accessors are named unlike their fields, such as getAvail, getFrom, getTrainname
         * and getclass_code. Gson reads fields, so renaming a method does not affect parsing, but
         * renaming a field changes which JSON key it reads.
         */
        public List<Avail> getAvail() {
            return availability;
        }

        public ClassType getClassX() {
            return classX;
        }

        public String getClass_name() {
            return class_name;
        }

        public float getFareCharge() {
            return fareCharge;
        }

        public From getFrom() {
            return from_station;
        }

        public Quota getQuota() {
            return quota;
        }

        public String getResponse_code() {
            return response_code;
        }

        public List<Route> getRoute() {
            return route;
        }

        public List<Station> getStations() {
            return stations;
        }

        public To getTo_station() {
            return to_station;
        }

        public String getTotal() {
            return total;
        }

        public Train getTrain() {
            return train;
        }

        public String getTrain_number() {
            return train_number;
        }

        public String getTrainname() {
            return train_name;
        }

        public String getclass_code() {
            return class_code;
        }

        public String geterror() {
            return error;
        }

        public String getposition() {
            return position;
        }


        public void setAvail(List<Avail> availability) {
            this.availability = availability;
        }

        public void setClassX(ClassType classX) {
            this.classX = classX;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setFareCharge(float fareCharge) {
            this.fareCharge = fareCharge;
        }

        public void setFrom(From from_station) {
            this.from_station = from_station;
        }

        public void setQuota(Quota quota) {
            this.quota = quota;
        }

        public void setResponse_code(String response_code) {
            this.response_code = response_code;
        }

        public void setRoute(List<Route> route) {
            this.route = route;
        }

        public void setStations(List<Station> stations) {
            this.stations = stations;
        }

        public void setTo_station(To to_station) {
            this.to_station = to_station;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setTrain(Train train) {
            this.train = train;
        }

        public void setTrain_number(String train_number) {
            this.train_number = train_number;
        }

        public void setTrainname(String train_name) {
            this.train_name = train_name;
        }

        public void setclass_code(String class_code) {
            this.class_code = class_code;
        }

        public void seterror(String error) {
            this.error = error;
        }

        public void setposition(String position) {
            this.position = position;
        }




}
