/*
 * Supplies the display lists for the quota, journey class and age pickers. Quota and class entries
 * end in "-CODE", so MyServerCallApi can split on '-' and take element 1: "General Quota-GN" gives
 * "GN", and "Sleeper-(SL)" gives "(SL)", which is stripped to "SL". Each call builds a new mutable
 * ArrayList, so callers can change it without affecting later calls.
 */
package com.briritec.railwayticketenquiry.util;

import java.util.ArrayList;

public class ChoiceLists {



    /**
     * A label must not itself contain '-', since only element 1 of the split is sent. "Reservation
     * Against Cancellation-RC(RAC)" yields "RC(RAC)", because quota codes are only trimmed.
     */
    public static ArrayList<String> getQuotaOptions(){
        ArrayList<String> quotaList = new ArrayList<>();

        quotaList.add("General Quota-GN");
        quotaList.add("Ladies Quota-LD");
        quotaList.add("Head quarters/high official Quota-HO");
        quotaList.add("Defence Quota-DF");
        quotaList.add("Parliament house Quota-PH");
        quotaList.add("Foreign Tourist Quota-FT");
        quotaList.add("Duty Pass Quota-DP");
        quotaList.add("Tatkal Quota-CK");
        quotaList.add("Premium Tatkal Quota-PT");
        quotaList.add("Female(above 45 Year)/Senior Citizen/Travelling alone-SS");
        quotaList.add("Physically Handicapped Quota-HP");
        quotaList.add("Railway Employee Staff on Duty for the train-RE");
        quotaList.add("General Quota Road Side-GNRS");
        quotaList.add("Out Station-OS");
        quotaList.add("Pooled Quota-PQ");
        quotaList.add("Reservation Against Cancellation-RC(RAC)");
        quotaList.add("Road Side-RS");
        quotaList.add("Yuva-YU");
        quotaList.add("Lower Berth-LB");

        return quotaList;
    }

    public static ArrayList<String> getClassOptions(){

        ArrayList<String> journeyClassList = new ArrayList<>();
        journeyClassList.add("Sleeper-(SL)");
        journeyClassList.add("First AC-(1A)");
        journeyClassList.add("Second AC-(2A)");
        journeyClassList.add("Third AC-(3A)");
        journeyClassList.add("3AC economy-(E)");
        journeyClassList.add("AC chair car-(CC)");
        journeyClassList.add("First class-(FC)");
        journeyClassList.add("Second seating-(2S)");

        return journeyClassList;
    }

    /**
     * Age labels carry no code after a '-'; in the first label the only '-' is inside its range.
     */
    public static ArrayList<String> getAgeOptions(){

        ArrayList<String> ageList = new ArrayList<>();

        ageList.add("Child Age (5-11)");
        ageList.add("Adult Age (12+)");
        ageList.add("Senior Citizen Male (60+)");
        ageList.add("Senior Citizen Female (58+)");
        return ageList;
    }


    /**
     * Public, static and mutable, starting as true; one value is shared by all code in the
     * process.
     */
    public static boolean enabled = true;
}
