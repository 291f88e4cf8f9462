/*
 * Target of the PNR status request. Gson fills each field from the JSON key of the same name,
 * including the nested static classes for stations, passengers and the train start date. Absent
 * objects and strings stay null and absent numbers and booleans keep 0 or false, so a missing
 * response_code or total_passengers looks the same as zero. Some accessor names differ from their
 * fields, but Gson reads the fields directly, so renaming a field changes which key it reads.
 */
package com.briritec.railwayticketenquiry.model;

import java.io.Serializable;
import java.util.List;

public class PnrModel implements Serializable{

    /**
     * The boarding, from, reservation-upto and to stations each have their own class, though all
     * four hold only code and name strings.
     */
    private BoardingPointClass boarding_point;
    /**
     * Kept as a string and not parsed to a boolean.
     */
    private String chart_prepared;
    /**
     * Read from the "journey_class" key but exposed through getClassX and setClassX.
     */
    private ClassType journey_class;

    private String doj; // date of journey
    /**
     * Defaults to false when the key is absent, so a missing flag reads as no error.
     */
    private boolean error;
    /**
     * A double, so the JSON number is read as is; absent means 0.0.
     */
    private double failure_rate;
    private FromStationClass from_station;
    /**
     * Null when the key is absent; nothing ties the list size to total_passengers.
     */
    private List<PassengersClass> passengers;
    /**
     * Kept as a string, so leading zeros in the returned value survive.
     */
    private String pnr;
    private ReservationUptoClass reservation_upto;
    /**
     * An int here, while ServerResponse keeps response_code as a String.
     */
    private int response_code;
    private ToStationClass to_station;
    private int total_passengers;
    /**
     * Resolves to the top-level Train model in this package, not to TrainItemVO's nested Train.
     */
    private Train train;
    private String train_name;
    /**
     * Kept as a string on its own; nothing keeps it equal to the number inside train.
     */
    private String train_num;
    private TrainStartDateClass train_start_date;


    public BoardingPointClass getBoarding_point() {
        return boarding_point;
    }

    public String getChart_prepared() {
        return chart_prepared;
    }

    public ClassType getClassX() {
        return journey_class;
    }

    public String getDoj() {
        return doj;
    }

    public double getFailure_rate() {
        return failure_rate;
    }

    public FromStationClass getFrom_station() {
        return from_station;
    }

    public List<PassengersClass> getPassengers() {
        return passengers;
    }

    public String getPnr() {
        return pnr;
    }

    public ReservationUptoClass getReservation_upto() {
        return reservation_upto;
    }

    public int getResponse_code() {
        return response_code;
    }

    public ToStationClass getTo_station() {
        return to_station;
    }

    public int getTotal_passengers() {
        return total_passengers;
    }

    public Train getTrain() {
        return train;
    }

    public String getTrain_name() {
        return train_name;
    }

    public String getTrain_num() {
        return train_num;
    }

    public TrainStartDateClass getTrain_start_date() {
        return train_start_date;
    }

    public boolean isError() {
        return error;
    }

    public void setBoarding_point(BoardingPointClass boarding_point) {
        this.boarding_point = boarding_point;
    }

    public void setChart_prepared(String chart_prepared) {
        this.chart_prepared = chart_prepared;
    }

    public void setClassX(ClassType journey_class) {
        this.journey_class = journey_class;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setFailure_rate(double failure_rate) {
        this.failure_rate = failure_rate;
    }

    public void setFrom_station(FromStationClass from_station) {
        this.from_station = from_station;
    }

    public void setPassengers(List<PassengersClass> passengers) {
        this.passengers = passengers;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setReservation_upto(ReservationUptoClass reservation_upto) {
        this.reservation_upto = reservation_upto;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setTo_station(ToStationClass to_station) {
        this.to_station = to_station;
    }

    public void setTotal_passengers(int total_passengers) {
        this.total_passengers = total_passengers;
    }

    public void setTrain(Train train) {
        this.train = train;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public void setTrain_num(String train_num) {
        this.train_num = train_num;
    }

    public void setTrain_start_date(TrainStartDateClass train_start_date) {
        this.train_start_date = train_start_date;
    }

    /**
     * Delegates to Object.toString, so the result shows the class name and identity hash code, not
     * any field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Declared static so Gson can create it without an enclosing PnrModel instance.
     */
    public static class BoardingPointClass {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class FromStationClass {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One element of passengers: the statuses are strings, while coach_position and no are ints
     * that are 0 when absent.
     */
    public static class PassengersClass {
        private String booking_status;
        private int coach_position;
        private String current_status;
        private int no;

        public String getBooking_status() {
            return booking_status;
        }

        public int getCoach_position() {
            return coach_position;
        }

        public String getCurrent_status() {
            return current_status;
        }

        public int getNo() {
            return no;
        }

        public void setBooking_status(String booking_status) {
            this.booking_status = booking_status;
        }

        public void setCoach_position(int coach_position) {
            this.coach_position = coach_position;
        }

        public void setCurrent_status(String current_status) {
            this.current_status = current_status;
        }

        public void setNo(int no) {
            this.no = no;
        }
    }

    public static class ReservationUptoClass {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class ToStationClass {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The start date is three separate ints with no range or calendar check, and absent parts stay
     * 0.
     */
    public static class TrainStartDateClass {
        private int day;
        private int month;
        private int year;

        public int getDay() {
            return day;
        }

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }
}
