/*
 * Drives each enquiry screen from its home tile against the local railway API server that
 * AppDriver starts, then checks the text the screen shows from its answer. Each test fills
 * autocomplete fields with pick, sets dates through the date picker and taps submit. It then runs
 * the main looper with waitFor until a list adapter is set, a result activity is requested, an
 * alert shows or the details view becomes visible. Result activities are built with follow from
 * the captured intent. The helpers text, row and field are also used by ServerCallTest, and the
 * last test checks input that is refused before any request is sent.
 */
package com.briritec.railwayticketenquiry;

import static com.briritec.railwayticketenquiry.AppDriver.follow;
import static com.briritec.railwayticketenquiry.AppDriver.openTile;
import static com.briritec.railwayticketenquiry.AppDriver.pick;
import static com.briritec.railwayticketenquiry.AppDriver.pickDate;
import static com.briritec.railwayticketenquiry.AppDriver.pnrDetails;
import static com.briritec.railwayticketenquiry.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.briritec.railwayticketenquiry.model.Avail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each enquiry screen, driven from its home tile, against the railway API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EnquiryJobsTest {

    /**
     * Runs before every test, so each test talks to the same local server even if an earlier test
     * in this JVM pointed the API URL elsewhere.
     */
    @Before
    public void setUp() throws Exception {
        // The server is started only on the first call, but the system property is set again every
        // time, which undoes the scripted or unreachable URL that ServerCallTest leaves behind.
        AppDriver.useStandIn();
    }

    /**
     * Reads the text of the TextView with this id under parent; a missing id or a view that is not
     * a TextView fails the test with an exception instead of an assertion message.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh view with no view to reuse, so a row can be checked even when
     * the ListView has laid out no children.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The AutoCompleteTextView type is inferred from the return type, so a wrong id fails with a
     * ClassCastException at the call site.
     */
    static AutoCompleteTextView field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void stationCodeListsTheStationsTheServerFound() throws Exception {
        CodeToNameScreen screen = openTile(R.id.stnCodelayout, CodeToNameScreen.class);
        // The result area stays hidden until a search has been made.
        assertEquals(View.GONE, screen.findViewById(R.id.rootViewGroup).getVisibility());
        // Suggestions read as name, dash, code; the request later uses the code after the dash.
        pick(field(screen, R.id.station_spinner), "Kanp", "Kanpur Central-CNB");
        screen.findViewById(R.id.btnSubmit).performClick();

        ListView list = screen.findViewById(R.id.list_stations);
        // The screen sets the adapter only once the answer has arrived, so a null adapter means
        // the answer is still pending.
        waitFor(() -> list.getAdapter() != null);
        View station = row(list, 0);
        assertEquals("Kanpur Central", text(station, R.id.stationTxt));
        assertEquals("CNB", text(station, R.id.codeTxt));
        assertEquals("Uttar Pradesh", text(station, R.id.stateTxt));
        // Latitude and longitude are shown exactly as received, since Station keeps them as
        // strings.
        assertEquals("26.4537", text(station, R.id.lat_txt));
        assertEquals("80.3513", text(station, R.id.lng_txt));
    }

    @Test
    public void fareEnquiryShowsTheFareForTrainClassAndQuota() throws Exception {
        FairEnquiryScreen screen = openTile(R.id.farelayout, FairEnquiryScreen.class);
        pick(field(screen, R.id.train_name_txt), "Rajd", "Howrah Rajdhani Express-12301");
        pick(field(screen, R.id.from_station), "Howr", "Howrah Junction-HWH");
        pick(field(screen, R.id.to_station), "Delhi", "New Delhi-NDLS");
        ((Spinner) screen.findViewById(R.id.class_spinner)).setSelection(3);
        ((Spinner) screen.findViewById(R.id.qouta_spinner)).setSelection(7);
        // Month counts from 1 here; pickDate turns it into the picker's month from 0.
        pickDate(screen, R.id.selectDateBtn, 2026, 12, 20);
        screen.findViewById(R.id.findBtn).performClick();

        // peekNextStartedActivity leaves the intent in place, so follow can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        FareResponseScreen result = follow(screen, FareResponseScreen.class);
        View root = result.getWindow().getDecorView();
        assertEquals("Howrah Rajdhani Express", text(root, R.id.train_name));
        assertEquals("Tatkal Quota", text(root, R.id.train_qouta));
        assertEquals("Howrah Junction", text(root, R.id.train_src));
        assertEquals("New Delhi", text(root, R.id.train_dest));
        assertEquals("2452.0", text(root, R.id.fare_txt));
    }

    @Test
    public void trainsAtStationListsArrivalsAndDeparturesWithDelays() throws Exception {
        TrainsAtStationScreen screen = openTile(R.id.trainarrivelayout, TrainsAtStationScreen.class);
        pick(field(screen, R.id.from_station), "Bhop", "Bhopal Junction-BPL");
        screen.findViewById(R.id.submitBtn).performClick();

        ListView list = screen.findViewById(R.id.train_list);
        waitFor(() -> list.getAdapter() != null);
        // The count line is built from the number of trains returned, one here.
        assertEquals("1 Trains is/are available", text(screen.getWindow().getDecorView(), R.id.totalNumber));
        View train = row(list, 0);
        assertEquals("Tamil Nadu Express", text(train, R.id.nameTxt));
        assertEquals("12621", text(train, R.id.numberTxt));
        assertEquals("21:40", text(train, R.id.schArrTxt));
        assertEquals("22:05", text(train, R.id.actArrTxt));
        // The delay is the gap between scheduled and actual time, shown as hours and minutes:
        // 21:40 scheduled and 22:05 actual give 00:25.
        assertEquals("00:25", text(train, R.id.delArrTxt));
        assertEquals("21:50", text(train, R.id.schdepTxt));
        assertEquals("22:15", text(train, R.id.actdepTxt));
        assertEquals("00:25", text(train, R.id.deldepTxt));
    }

    @Test
    public void liveStatusTellsWhereTheTrainIs() throws Exception {
        LiveStatusScreen screen = openTile(R.id.livelayout, LiveStatusScreen.class);
        pick(field(screen, R.id.stationTxt), "Rajdhani", "Howrah Rajdhani Express-12301");
        pick(field(screen, R.id.src_station), "Kanpur", "Kanpur Central-CNB");
        pickDate(screen, R.id.datebtn, 2026, 12, 20);
        screen.findViewById(R.id.submitBtn).performClick();

        // The alert title tells the live status alert apart from any earlier dialog.
        waitFor(() -> "Train Live Status!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The message combines the last station left, the next station, and the expected arrival
        // and delay at the station the user picked.
        assertEquals("Train 12301 left Howrah Junction (HWH) at 17:00 on 20-12-2026 and is on its way to Prayagraj Junction (PRYJ)."
                + " It is expected at Kanpur Central (CNB) at 04:45 on 21-12-2026, running 10 min late.", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void trainsBetweenStationsOnADateWithOneDigitDayAndMonth() throws Exception {
        TrainBtwTwoStations screen = openTile(R.id.trainbwlayout, TrainBtwTwoStations.class);
        pick(field(screen, R.id.from_station), "Howrah", "Howrah Junction-HWH");
        pick(field(screen, R.id.to_station), "New D", "New Delhi-NDLS");
        // Day and month are both one digit, to show how such a date is written.
        pickDate(screen, R.id.datebtn, 2027, 3, 5);
        // The button shows day and month without leading zeros, the same form ServerCallTest sees
        // in the between-stations request path.
        assertEquals("5-3-2027", ((TextView) screen.findViewById(R.id.datebtn)).getText().toString());
        screen.findViewById(R.id.btnSubmit).performClick();

        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        BtwStationsResult result = follow(screen, BtwStationsResult.class);
        // The count line on the result screen is worded differently from the trains-at-station
        // one.
        assertEquals("1 Train are available", text(result.getWindow().getDecorView(), R.id.numberTxt));
        View train = row((ListView) result.findViewById(R.id.list), 0);
        assertEquals("12301", text(train, R.id.trainNumber));
        assertEquals("Howrah Rajdhani Express", text(train, R.id.trainName));
        // Station name and code are joined with spaced parentheses.
        assertEquals("Howrah Junction ( HWH )", text(train, R.id.start_station));
        assertEquals("16:50", text(train, R.id.depart_time));
        assertEquals("New Delhi ( NDLS )", text(train, R.id.end_station));
        assertEquals("10:00", text(train, R.id.arrival_time));
    }

    @Test
    public void routeListsEveryStopOfTheTrain() throws Exception {
        RouteInformationScreen screen = openTile(R.id.routetInfolayout, RouteInformationScreen.class);
        pick(field(screen, R.id.train_number), "Mail", "Howrah Chennai Mail-12839");
        screen.findViewById(R.id.btnRoute).performClick();

        ListView list = screen.findViewById(R.id.list_routes);
        waitFor(() -> list.getAdapter() != null);
        // Every stop of the route gets one row, three here.
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is the middle stop, so neither first nor last stop rules apply to it.
        View stop = row(list, 1);
        assertEquals("Vijayawada Junction", text(stop, R.id.fullNameTxt));
        // Distance, day and halt come through as strings, as Route stores them.
        assertEquals("1218", text(stop, R.id.distanceTxt));
        assertEquals("20:10", text(stop, R.id.arrival_time_txt));
        assertEquals("20:25", text(stop, R.id.depart_time_txt));
        assertEquals("2", text(stop, R.id.day_txt));
        assertEquals("15", text(stop, R.id.halt_txt));
    }

    @Test
    public void seatAvailabilityCountsBookingsIntoAWaitingList() throws Exception {
        SeatCheckAvailability screen = openTile(R.id.seatlayout, SeatCheckAvailability.class);
        pick(field(screen, R.id.train_name_txt), "Tamil", "Tamil Nadu Express-12621");
        pick(field(screen, R.id.src_station), "Chennai", "Chennai Central-MAS");
        pick(field(screen, R.id.dest_station), "Bhopal", "Bhopal Junction-BPL");
        ((Spinner) screen.findViewById(R.id.class_spinner)).setSelection(1);
        pickDate(screen, R.id.datebtn, 2026, 12, 22);
        screen.findViewById(R.id.findBtn).performClick();

        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        SeatAvailabilityResponseScreen result = follow(screen, SeatAvailabilityResponseScreen.class);
        View root = result.getWindow().getDecorView();
        assertEquals("Tamil Nadu Express", text(root, R.id.train_name));
        // Quota and class are each shown as a name and a code joined by a comma.
        assertEquals("General Quota,GN", text(root, R.id.train_qouta));
        assertEquals("1A,First AC", text(root, R.id.train_class));
        assertEquals("Chennai Central", text(root, R.id.train_src));
        assertEquals("Bhopal Junction", text(root, R.id.train_dest));
        ListView list = result.findViewById(R.id.list);
        // The adapter item at position 1, not 0, holds the entry for the requested travel date.
        Avail first = (Avail) list.getAdapter().getItem(1);
        assertEquals("22-12-2026", first.getDate());
        assertEquals("WL 2", first.getStatus());
        // The status of the entry in row 2 is shown in the view with id fare_txt.
        assertEquals("AVAILABLE 4", text(row(list, 2), R.id.fare_txt));
    }

    @Test
    public void pnrStatusShowsTheBookingFromBoardingToReservationUpto() throws Exception {
        // pnrDetails returns only after the details layout has turned visible.
        View details = pnrDetails("6309876543");
        assertEquals("Bengaluru Rajdhani Express", text(details, R.id.train_name_txt));
        assertEquals("22691", text(details, R.id.train_number_txt));
        assertEquals("Second AC", text(details, R.id.train_class_txt));
        assertEquals("25-12-2026", text(details, R.id.train_boarding_date_txt));
        assertEquals("RAC 4", text(details, R.id.train_booking_status_txt));
        // Booking status and current status are shown separately, so a passenger who booked under
        // RAC can now read as confirmed.
        assertEquals("CNF/A1/12", text(details, R.id.train_current_status_txt));
        assertEquals("Secunderabad Junction", text(details, R.id.train_departure_at_txt));
        assertEquals("Bhopal Junction", text(details, R.id.train_arrival_at_txt));
        // The journey line joins boarding and reservation-upto stations with their codes and ends
        // with a trailing space.
        assertEquals("Secunderabad Junction ( SC ) - Bhopal Junction ( BPL ) ", text(details, R.id.train_journey_txt));
        assertEquals("1", text(details, R.id.train_passenger_txt));
        assertEquals("Chart not prepared", text(details, R.id.train_chart_txt));
    }

    /**
     * Every check here ends in a toast without a request being sent, so no waitFor is needed.
     */
    @Test
    public void screensStopRequestsTheyCannotSendWithTheirOwnMessage() {
        FairEnquiryScreen fare = openTile(R.id.farelayout, FairEnquiryScreen.class);
        // Submitting with no date chosen is refused first.
        fare.findViewById(R.id.findBtn).performClick();
        assertEquals("Please select a particular date", ShadowToast.getTextOfLatestToast());

        // The date is picked on one seat screen, but the find button is tapped on a freshly opened
        // one, which still has no date.
        pickDate(openTile(R.id.seatlayout, SeatCheckAvailability.class), R.id.datebtn, 2026, 12, 22);
        openTile(R.id.seatlayout, SeatCheckAvailability.class).findViewById(R.id.findBtn).performClick();
        // This screen's message differs in case from the fare screen's.
        assertEquals("Please Select particular date", ShadowToast.getTextOfLatestToast());

        LiveStatusScreen live = openTile(R.id.livelayout, LiveStatusScreen.class);
        pick(field(live, R.id.stationTxt), "Mail", "Howrah Chennai Mail-12839");
        // Overwriting the picked suggestion with text that has no dash and code makes the input
        // invalid, even though a suggestion was once chosen.
        field(live, R.id.stationTxt).setText("Howrah Chennai");
        live.findViewById(R.id.submitBtn).performClick();
        assertEquals("select proper train or number and date", ShadowToast.getTextOfLatestToast());

        TrainBtwTwoStations between = openTile(R.id.trainbwlayout, TrainBtwTwoStations.class);
        pick(field(between, R.id.from_station), "Howrah", "Howrah Junction-HWH");
        // The destination is typed, not picked from the suggestions, so it carries no code.
        field(between, R.id.to_station).setText("New Delhi");
        between.findViewById(R.id.btnSubmit).performClick();
        assertEquals("select proper source and destination", ShadowToast.getTextOfLatestToast());

        PNRStatus pnr = openTile(R.id.pnrlayout, PNRStatus.class);
        ((TextView) pnr.findViewById(R.id.editTxt)).setText("451234567");
        pnr.findViewById(R.id.submitBtn).performClick();
        assertEquals("Enter proper pnr number", ShadowToast.getTextOfLatestToast());
        // A refused PNR leaves the details layout hidden.
        assertEquals(View.GONE, pnr.findViewById(R.id.main_layout).getVisibility());
    }
}
