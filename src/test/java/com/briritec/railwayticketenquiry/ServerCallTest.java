/*
 * Checks the requests MyServerCallApi builds and how screens react to the answers, using a
 * scripted local server that returns the given bodies in order and records each raw path. The
 * request methods take display strings and send only their codes, and they return null when an
 * input is missing or a PNR is too short. On screen, an answer whose response_code is 204 makes
 * the screen ask once more and show the second answer; another 204, an error answer, an empty body
 * or an unreachable server ends in an alert or the shared fetch error toast. The body queue is
 * shared by every request in a test, so the order of screens and taps decides which body each
 * request gets.
 */
package com.briritec.railwayticketenquiry;

import static com.briritec.railwayticketenquiry.AppDriver.openTile;
import static com.briritec.railwayticketenquiry.AppDriver.pick;
import static com.briritec.railwayticketenquiry.AppDriver.pickDate;
import static com.briritec.railwayticketenquiry.AppDriver.pnrDetails;
import static com.briritec.railwayticketenquiry.AppDriver.useScriptedServer;
import static com.briritec.railwayticketenquiry.AppDriver.waitFor;
import static com.briritec.railwayticketenquiry.EnquiryJobsTest.field;
import static com.briritec.railwayticketenquiry.EnquiryJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.briritec.railwayticketenquiry.api.MyServerCallApi;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** MyServerCallApi's requests, and what the screens do with a 204 and the answers after it. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallTest {

    /**
     * Toast text several screens use when no usable answer arrives.
     */
    static final String FETCH_ERROR = "Something wrong/Unable to fetch results...try again.";

    @Test
    public void requestsCarryTheCodeAfterTheDashAndTheClassWithoutParentheses() throws Exception {
        // One empty JSON body per request below, so every call is answered.
        List<String> paths = useScriptedServer("{}", "{}", "{}", "{}", "{}", "{}", "{}", "{}");
        MyServerCallApi.getTrainRoute("Howrah Chennai Mail-12839", "k").execute();
        MyServerCallApi.getLiveStatus("Howrah Rajdhani Express-12301", "20-12-2026", "Kanpur Central-CNB", "k").execute();
        // Codes are taken after the last dash: the quota keeps its parentheses as RC(RAC), while
        // the class loses them, so First AC-(1A) becomes 1A.
        MyServerCallApi.checkSeatAvailability("Tamil Nadu Express-12621", "Chennai Central-MAS", "Bhopal Junction-BPL", "22-12-2026",
                "Reservation Against Cancellation-RC(RAC)", "First AC-(1A)", "k").execute();
        // The arrivals path carries a fixed window of four hours that no argument sets.
        MyServerCallApi.getTrainArrivals("Bhopal Junction-BPL", "k").execute();
        MyServerCallApi.getTrainsBtwStations("Howrah Junction-HWH", "New Delhi-NDLS", "5-3-2027", "k").execute();
        // The fare path carries a fixed age of 18 that no argument sets.
        MyServerCallApi.getFair("Howrah Rajdhani Express-12301", "Howrah Junction-HWH", "New Delhi-NDLS", "Third AC-(3A)",
                "Tatkal Quota-CK", "20-12-2026", "k").execute();
        // Ten digits are accepted here, while nine are refused below.
        MyServerCallApi.getPnrStatus("4512345678", "k").execute();
        // Despite the method name, this builds the code-to-name request with the station code.
        MyServerCallApi.getNearByStations("Kanpur Central-CNB", "k").execute();
        assertEquals(Arrays.asList(
                "/v2/route/train/12839/apikey/k",
                "/v2/live/train/12301/station/CNB/date/20-12-2026/apikey/k",
                "/v2/check-seat/train/12621/source/MAS/dest/BPL/date/22-12-2026/pref/1A/quota/RC(RAC)/apikey/k",
                "/v2/arrivals/station/BPL/hours/4/apikey/k",
                "/v2/between/source/HWH/dest/NDLS/date/5-3-2027/apikey/k",
                "/v2/fare/train/12301/source/HWH/dest/NDLS/age/18/pref/3A/quota/CK/date/20-12-2026/apikey/k",
                "/v2/pnr-status/pnr/4512345678/apikey/k",
                "/v2/code-to-name/code/CNB/apikey/k"), paths);
    }

    @Test
    public void requestsAreNotBuiltWithoutTheirInputOrForAShortPnr() {
        // Each missing input gives no request at all, so no body is consumed.
        assertNull(MyServerCallApi.getTrainRoute(null, "k"));
        assertNull(MyServerCallApi.getLiveStatus("Howrah Rajdhani Express-12301", "20-12-2026", null, "k"));
        assertNull(MyServerCallApi.getTrainArrivals(null, "k"));
        assertNull(MyServerCallApi.getTrainsBtwStations("Howrah Junction-HWH", null, "20-12-2026", "k"));
        assertNull(MyServerCallApi.getFair("Howrah Rajdhani Express-12301", null, "New Delhi-NDLS", "Sleeper-(SL)", "General Quota-GN", "20-12-2026", "k"));
        assertNull(MyServerCallApi.getPnrStatus("451234567", "k"));
        assertNull(MyServerCallApi.getNearByStations(null, "k"));
    }

    @Test
    public void routeAsksAgainAfter204AndShowsTheSecondAnswer() throws Exception {
        // The first answer's response_code 204 is a string, and the screen still asks again.
        List<String> paths = useScriptedServer("{\"response_code\":\"204\"}",
                "{\"response_code\":\"200\",\"route\":[{\"station\":{\"name\":\"Howrah Junction\"},\"distance\":\"0\",\"day\":\"1\"}]}");
        RouteInformationScreen screen = openTile(R.id.routetInfolayout, RouteInformationScreen.class);
        pick(field(screen, R.id.train_number), "Mail", "Howrah Chennai Mail-12839");
        screen.findViewById(R.id.btnRoute).performClick();

        ListView list = screen.findViewById(R.id.list_routes);
        waitFor(() -> list.getAdapter() != null);
        // Exactly two requests: the 204 and the one retry that brought the route.
        assertEquals(2, paths.size());
        assertEquals("Howrah Junction", text(list.getAdapter().getView(0, null, list), R.id.fullNameTxt));
    }

    @Test
    public void pnrStatusAsksAgainAfter204AndFillsTheDetails() throws Exception {
        // Here response_code is a number, and the retry happens all the same.
        useScriptedServer("{\"response_code\":204}", "{\"response_code\":200,\"train\":{\"name\":\"Tamil Nadu Express\",\"number\":\"12621\"},"
                + "\"journey_class\":{\"name\":\"First AC\"},\"doj\":\"22-12-2026\",\"chart_prepared\":\"Y\",\"total_passengers\":1,"
                + "\"passengers\":[{\"booking_status\":\"WL 1\",\"current_status\":\"CNF/H1/4\"}],"
                + "\"from_station\":{\"name\":\"Chennai Central\",\"code\":\"MAS\"},\"reservation_upto\":{\"name\":\"Bhopal Junction\",\"code\":\"BPL\"}}");
        View details = pnrDetails("8201234567");
        assertEquals("Tamil Nadu Express", text(details, R.id.train_name_txt));
        assertEquals("CNF/H1/4", text(details, R.id.train_current_status_txt));
        assertEquals("Chennai Central", text(details, R.id.train_departure_at_txt));
        // With chart_prepared set to Y, the chart label is left empty.
        assertEquals("", text(details, R.id.train_chart_txt));
    }

    @Test
    public void afterA204TheLastAnswerIsShownAsAnErrorAlert() throws Exception {
        // Four bodies for two screens: live status gets a 204 then an answer with code 210 and an
        // error text, and seat availability gets a 204 then another 204 with an empty error.
        useScriptedServer("{\"response_code\":\"204\"}", "{\"response_code\":\"210\",\"error\":\"Train 12301 does not run on 21-12-2026\"}",
                "{\"response_code\":\"204\"}", "{\"response_code\":\"204\",\"error\":\"\"}");
        LiveStatusScreen live = openTile(R.id.livelayout, LiveStatusScreen.class);
        pick(field(live, R.id.stationTxt), "Rajdhani", "Howrah Rajdhani Express-12301");
        pick(field(live, R.id.src_station), "Kanpur", "Kanpur Central-CNB");
        pickDate(live, R.id.datebtn, 2026, 12, 21);
        live.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "Train Live Status!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // The error text from the answer becomes the alert message.
        assertEquals("Train 12301 does not run on 21-12-2026", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        SeatCheckAvailability seat = openTile(R.id.seatlayout, SeatCheckAvailability.class);
        pick(field(seat, R.id.train_name_txt), "Tamil", "Tamil Nadu Express-12621");
        pick(field(seat, R.id.src_station), "Chennai", "Chennai Central-MAS");
        pick(field(seat, R.id.dest_station), "Bhopal", "Bhopal Junction-BPL");
        pickDate(seat, R.id.datebtn, 2026, 12, 22);
        seat.findViewById(R.id.findBtn).performClick();
        waitFor(() -> "Something Wrong!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // With no error text to show, the alert uses its own fixed message, and the fetch error
        // toast is shown too.
        assertEquals("Unable to fetch details", shadowOf(alert).getMessage().toString());
        assertEquals(FETCH_ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecond204OrAnUnreachableServerGivesTheFetchError() throws Exception {
        // Two 204 answers in a row: the retry also fails, so no list is set.
        useScriptedServer("{\"response_code\":204}", "{\"response_code\":204}");
        TrainsAtStationScreen station = openTile(R.id.trainarrivelayout, TrainsAtStationScreen.class);
        pick(field(station, R.id.from_station), "Bhop", "Bhopal Junction-BPL");
        station.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> FETCH_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) station.findViewById(R.id.train_list)).getAdapter());

        // The latest toast is already the fetch error, so waiting for a higher toast count is what
        // proves a new one was shown.
        int toasts = ShadowToast.shownToastCount();
        // Nothing listens on port 1 of this host, so the connection fails.
        System.setProperty("railway.api.url", "http://127.0.0.1:1/");
        CodeToNameScreen code = openTile(R.id.stnCodelayout, CodeToNameScreen.class);
        pick(field(code, R.id.station_spinner), "Kanp", "Kanpur Central-CNB");
        code.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(FETCH_ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerWithNothingInItClearsTheOldStationsOrGivesTheFetchError() throws Exception {
        // Five bodies in order: a list with one station, an empty list, an empty body sent as HTTP
        // 204 with no content, a 204 answer, and one more empty body, consumed by the taps below.
        useScriptedServer("{\"response_code\":\"200\",\"stations\":[{\"name\":\"Kanpur Central\",\"code\":\"CNB\"}]}",
                "{\"response_code\":\"200\",\"stations\":[]}", "", "{\"response_code\":\"204\"}", "");
        CodeToNameScreen code = openTile(R.id.stnCodelayout, CodeToNameScreen.class);
        pick(field(code, R.id.station_spinner), "Kanp", "Kanpur Central-CNB");
        ListView stations = code.findViewById(R.id.list_stations);
        code.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> stations.getAdapter() != null);
        code.findViewById(R.id.btnSubmit).performClick();
        // An answer with an empty station list removes the adapter the first answer set.
        waitFor(() -> stations.getAdapter() == null);

        LiveStatusScreen live = openTile(R.id.livelayout, LiveStatusScreen.class);
        pick(field(live, R.id.stationTxt), "Rajdhani", "Howrah Rajdhani Express-12301");
        pick(field(live, R.id.src_station), "Kanpur", "Kanpur Central-CNB");
        pickDate(live, R.id.datebtn, 2026, 12, 20);
        for (int attempt = 1; attempt <= 2; attempt++) {
            // Counted before each tap for the same reason as above, since both attempts show the
            // same text.
            int toasts = ShadowToast.shownToastCount();
            live.findViewById(R.id.submitBtn).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(FETCH_ERROR, ShadowToast.getTextOfLatestToast());
        }
    }
}
