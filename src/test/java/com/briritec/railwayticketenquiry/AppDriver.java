package com.briritec.railwayticketenquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.briritec.railwayticketenquiry.util.PreferenceStore;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import railwayapi.RailwayApiStandIn;

/** Drives the app as a user would, against the railway API stand-in started in this JVM. */
final class AppDriver {

    /** The stand-in's "now": Sunday 20 December 2026, 20:00. */
    static final LocalDateTime NOW = LocalDateTime.of(2026, 12, 20, 20, 0);
    private static String standInUrl;

    private AppDriver() {
    }

    /** Points MyServerCallApi at the railway API stand-in, started once per JVM. */
    static void useStandIn() throws Exception {
        if (standInUrl == null) {
            standInUrl = "http://127.0.0.1:" + new RailwayApiStandIn(() -> NOW).start(0) + "/";
        }
        System.setProperty("railway.api.url", standInUrl);
    }

    /**
     * Answers each request with the next of the given bodies, an empty one as HTTP 204, and records
     * the request paths.
     */
    static List<String> useScriptedServer(String... bodies) throws Exception {
        ArrayDeque<String> queue = new ArrayDeque<>(Arrays.asList(bodies));
        List<String> paths = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getRawPath());
            byte[] body = queue.isEmpty() ? new byte[0] : queue.poll().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body.length == 0 ? 204 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("railway.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return paths;
    }

    /** MainActivity after the first run: the key stored as SplashScreen stores it. */
    static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceStore.setPreference(main, "zinnappstudio", System.getenv("RAILWAY_API_KEY"));
        return main;
    }

    /** Taps a home tile and starts the screen it asks for. */
    static <T extends Activity> T openTile(int tileId, Class<T> screen) {
        MainActivity main = home();
        main.findViewById(tileId).performClick();
        return follow(main, screen);
    }

    /** Starts the screen that the given activity asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Types the letters one by one, checks that each suggestion matches them once, then picks the
     * suggestion that reads wanted.
     */
    static void pick(AutoCompleteTextView field, String letters, String wanted) {
        for (int typed = 1; typed <= letters.length(); typed++) {
            field.setText(letters.substring(0, typed));
            idle();
        }
        ListAdapter suggestions = field.getAdapter();
        Set<Object> shown = new HashSet<>();
        for (int i = 0; i < suggestions.getCount(); i++) {
            Object suggestion = suggestions.getItem(i);
            assertTrue(suggestion + " is stale or repeated for " + letters, shown.add(suggestion)
                    && suggestion.toString().toLowerCase().contains(letters.toLowerCase()));
        }
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (wanted.equals(suggestions.getItem(i))) {
                field.setText(wanted, false);
                if (field.getOnItemClickListener() != null) {
                    field.getOnItemClickListener().onItemClick(null, null, i, i);
                }
                return;
            }
        }
        fail(wanted + " is not among the suggestions for " + letters);
    }

    /** Looks up the PNR from its home tile and waits until the booking details show. */
    static View pnrDetails(String pnr) throws InterruptedException {
        PNRStatus screen = openTile(R.id.pnrlayout, PNRStatus.class);
        ((TextView) screen.findViewById(R.id.editTxt)).setText(pnr);
        screen.findViewById(R.id.submitBtn).performClick();
        View details = screen.findViewById(R.id.main_layout);
        waitFor(() -> details.getVisibility() == View.VISIBLE);
        return details;
    }

    /** Taps the date button and sets the date in the picker it opens (month from 1). */
    static void pickDate(Activity screen, int buttonId, int year, int month, int day) {
        screen.findViewById(buttonId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as network answers arrive. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
