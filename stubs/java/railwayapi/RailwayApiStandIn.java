/*
 * Stand-in for the railway REST API that MyServerCallApi calls; the real server cannot be had here.
 * It serves the eight GET paths of MyServerCallApi.RestApi and computes every answer from its data
 * files (stubs/railway-api-data: stations, trains, fares, bookings) at the time its clock gives.
 * Start: mvn -q compile exec:java -Dexec.args="PORT [yyyy-MM-ddTHH:mm]" (the second argument fixes
 * "now"; without it the machine's clock is used). Tests start it in-process on a free port.
 */
package railwayapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The apikey segment of a request is parsed into the key/value map along with the others, but no
 * method reads it, so every key gets an answer. The public service, by contrast, needs a valid
 * key.
 */
public class RailwayApiStandIn {

    private static final DateTimeFormatter DATE_IN = DateTimeFormatter.ofPattern("d-M-uuuu");
    private static final DateTimeFormatter DATE_OUT = DateTimeFormatter.ofPattern("dd-MM-uuuu");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final String[] DAY_CODES = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};

    /** An answer that is not 200: its response_code and error text. */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, JsonObject> stations = new LinkedHashMap<>();
    private final Map<String, JsonObject> trains = new LinkedHashMap<>();
    private final JsonObject classes;
    private final JsonObject quotas;
    private final JsonArray bookings;
    private final Supplier<LocalDateTime> clock;
    private HttpServer server;

    public RailwayApiStandIn(Supplier<LocalDateTime> clock) {
        this.clock = clock;
        for (JsonElement s : load("stations.json").getAsJsonArray()) {
            stations.put(str(s, "code"), s.getAsJsonObject());
        }
        for (JsonElement t : load("trains.json").getAsJsonArray()) {
            trains.put(str(t, "number"), t.getAsJsonObject());
        }
        JsonObject fares = load("fares.json").getAsJsonObject();
        classes = fares.getAsJsonObject("classes");
        quotas = fares.getAsJsonObject("quotas");
        bookings = load("bookings.json").getAsJsonArray();
    }

    /** Listens on the given port (0: a free one) and returns the port it took. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Supplier<LocalDateTime> clock = LocalDateTime::now;
        if (args.length > 1) {
            LocalDateTime fixed = LocalDateTime.parse(args[1]);
            clock = () -> fixed;
        }
        int port = new RailwayApiStandIn(clock).start(Integer.parseInt(args[0]));
        System.out.println("Railway API stand-in on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = new Gson().toJson(answer(exchange.getRequestURI().getPath())).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The path is /v2/NAME followed by key/value segments, such as /v2/route/train/12301/apikey/K. */
    JsonObject answer(String path) {
        String[] parts = path.substring("/v2/".length()).split("/");
        Map<String, String> p = new HashMap<>();
        for (int k = 1; k + 1 < parts.length; k += 2) {
            p.put(parts[k], parts[k + 1]);
        }
        String name = parts[0];
        // These three answer in models whose response_code is an int; the others read a string.
        boolean intCode = name.equals("arrivals") || name.equals("between") || name.equals("pnr-status");
        JsonObject result;
        try {
            switch (name) {
                case "route": result = route(p); break;
                case "code-to-name": result = codeToName(p); break;
                case "between": result = between(p); break;
                case "arrivals": result = arrivals(p); break;
                case "live": result = live(p); break;
                case "fare": result = fare(p); break;
                case "check-seat": result = checkSeat(p); break;
                case "pnr-status": result = pnrStatus(p); break;
                default: throw new Failure(404, "Unknown request " + name);
            }
            setCode(result, 200, intCode);
            if (name.equals("pnr-status")) {
                result.addProperty("error", false);
            } else {
                result.addProperty("error", "");
            }
        } catch (Failure f) {
            result = new JsonObject();
            setCode(result, f.code, intCode);
            if (name.equals("pnr-status")) {
                result.addProperty("error", true);
            } else {
                result.addProperty("error", f.getMessage());
            }
        }
        return result;
    }

    private static void setCode(JsonObject result, int code, boolean intCode) {
        if (intCode) {
            result.addProperty("response_code", code);
        } else {
            result.addProperty("response_code", String.valueOf(code));
        }
    }

    private JsonObject route(Map<String, String> p) {
        JsonObject train = train(p.get("train"));
        JsonArray route = new JsonArray();
        for (JsonElement e : train.getAsJsonArray("stops")) {
            JsonObject stop = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            JsonObject station = stations.get(str(stop, "code"));
            row.add("station", station);
            row.addProperty("state", str(station, "state"));
            row.addProperty("distance", String.valueOf(stop.get("km").getAsInt()));
            row.addProperty("scharr", stop.has("arr") ? str(stop, "arr") : "SOURCE");
            row.addProperty("schdep", stop.has("dep") ? str(stop, "dep") : "DEST");
            row.addProperty("day", String.valueOf(stop.get("day").getAsInt()));
            long halt = stop.has("arr") && stop.has("dep")
                    ? Duration.between(LocalTime.parse(str(stop, "arr")), LocalTime.parse(str(stop, "dep"))).toMinutes() : 0;
            row.addProperty("halt", String.valueOf(halt));
            route.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("train", named(train));
        result.add("route", route);
        return result;
    }

    private JsonObject codeToName(Map<String, String> p) {
        String code = p.get("code").toUpperCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonObject s : stations.values()) {
            if (str(s, "code").startsWith(code)) {
                found.add(s);
            }
        }
        if (found.size() == 0) {
            throw new Failure(404, "No station with code " + code);
        }
        JsonObject result = new JsonObject();
        result.add("stations", found);
        return result;
    }

    private JsonObject between(Map<String, String> p) {
        JsonObject from = station(p.get("source"));
        JsonObject to = station(p.get("dest"));
        LocalDate date = date(p.get("date"));
        JsonArray found = new JsonArray();
        for (JsonObject train : trains.values()) {
            int i = stopIndex(train, str(from, "code"));
            int j = stopIndex(train, str(to, "code"));
            if (i < 0 || j <= i || !runs(train, startDate(train, i, date))) {
                continue;
            }
            JsonObject row = named(train);
            row.add("from_station", item(from));
            row.add("to_station", item(to));
            row.addProperty("src_departure_time", str(stop(train, i), "dep"));
            row.addProperty("dest_arrival_time", str(stop(train, j), "arr"));
            JsonArray days = new JsonArray();
            for (String day : DAY_CODES) {
                JsonObject d = new JsonObject();
                d.addProperty("day_code", day);
                d.addProperty("runs", str(train, "runs").contains(day) ? "Y" : "N");
                days.add(d);
            }
            row.add("days", days);
            found.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", found.size());
        result.add("trains", found);
        return result;
    }

    private JsonObject arrivals(Map<String, String> p) {
        JsonObject station = station(p.get("station"));
        LocalDateTime now = clock.get();
        LocalDateTime until = now.plusHours(Integer.parseInt(p.get("hours")));
        List<Map.Entry<LocalDateTime, JsonObject>> due = new ArrayList<>();
        for (JsonObject train : trains.values()) {
            int i = stopIndex(train, str(station, "code"));
            if (i < 0) {
                continue;
            }
            JsonObject stop = stop(train, i);
            int delay = train.get("delay").getAsInt();
            for (int offset = -1; offset <= 1; offset++) {
                LocalDate start = startDate(train, i, now.toLocalDate().plusDays(offset));
                LocalDateTime expected = scheduled(train, i, start).plusMinutes(delay);
                if (!runs(train, start) || expected.isBefore(now) || expected.isAfter(until)) {
                    continue;
                }
                JsonObject row = named(train);
                row.addProperty("scharr", stop.has("arr") ? str(stop, "arr") : "Source");
                row.addProperty("schdep", stop.has("dep") ? str(stop, "dep") : "Destination");
                row.addProperty("actarr", stop.has("arr") ? late(str(stop, "arr"), delay) : "Source");
                row.addProperty("actdep", stop.has("dep") ? late(str(stop, "dep"), delay) : "Destination");
                String lateBy = LocalTime.MIN.plusMinutes(delay).format(TIME);
                row.addProperty("delayarr", stop.has("arr") ? lateBy : "-");
                row.addProperty("delaydep", stop.has("dep") ? lateBy : "-");
                due.add(new AbstractMap.SimpleEntry<>(expected, row));
            }
        }
        due.sort(Map.Entry.comparingByKey());
        JsonArray list = new JsonArray();
        due.forEach(entry -> list.add(entry.getValue()));
        JsonObject result = new JsonObject();
        result.add("station", station);
        result.addProperty("total", list.size());
        result.add("trains", list);
        return result;
    }

    private JsonObject live(Map<String, String> p) {
        JsonObject train = train(p.get("train"));
        JsonObject station = station(p.get("station"));
        int at = stopIndex(train, str(station, "code"));
        if (at < 0) {
            throw new Failure(404, str(station, "name") + " is not on the route of " + str(train, "number"));
        }
        LocalDate start = startDate(train, 0, date(p.get("date")));
        if (!runs(train, start)) {
            throw new Failure(210, "Train " + str(train, "number") + " does not run on " + start.format(DATE_OUT));
        }
        int delay = train.get("delay").getAsInt();
        LocalDateTime now = clock.get();
        JsonArray stops = train.getAsJsonArray("stops");
        int last = stops.size() - 1;
        StringBuilder text = new StringBuilder("Train " + str(train, "number") + " ");
        LocalDateTime leaves = scheduled(train, 0, start).plusMinutes(delay);
        LocalDateTime ends = arrival(train, last, start).plusMinutes(delay);
        if (now.isBefore(leaves)) {
            text.append("has not started yet; it leaves ").append(label(train, 0)).append(" at ").append(when(leaves)).append(".");
        } else if (!now.isBefore(ends)) {
            text.append("reached ").append(label(train, last)).append(" at ").append(when(ends)).append(".");
        } else {
            int i = 0;
            while (i < last && !now.isBefore(arrival(train, i + 1, start).plusMinutes(delay))) {
                i++;
            }
            LocalDateTime left = scheduled(train, i, start).plusMinutes(delay);
            if (now.isBefore(left)) {
                text.append("is at ").append(label(train, i)).append(" and leaves at ").append(when(left)).append(".");
            } else {
                text.append("left ").append(label(train, i)).append(" at ").append(when(left))
                        .append(" and is on its way to ").append(label(train, i + 1)).append(".");
            }
        }
        LocalDateTime arrives = arrival(train, at, start).plusMinutes(delay);
        LocalDateTime departs = (at == last ? arrives : scheduled(train, at, start).plusMinutes(delay));
        if (now.isBefore(arrives)) {
            text.append(" It is expected at ").append(label(train, at)).append(" at ").append(when(arrives));
        } else if (now.isBefore(departs)) {
            text.append(" It is at ").append(label(train, at)).append(" until ").append(when(departs));
        } else {
            text.append(" It passed ").append(label(train, at)).append(" at ").append(when(departs));
        }
        text.append(delay > 0 ? ", running " + delay + " min late." : ", on time.");
        JsonObject result = new JsonObject();
        result.addProperty("position", text.toString());
        return result;
    }

    private JsonObject fare(Map<String, String> p) {
        Journey j = journey(p);
        int km = stop(j.train, j.to).get("km").getAsInt() - stop(j.train, j.from).get("km").getAsInt();
        double factor = j.quota.has("factor") ? j.quota.get("factor").getAsDouble() : 1.0;
        JsonObject result = j.describe();
        result.addProperty("fare", Math.round(km * j.travelClass.get("rate").getAsDouble() * factor));
        return result;
    }

    private JsonObject checkSeat(Map<String, String> p) {
        Journey j = journey(p);
        int seats = j.travelClass.get("seats").getAsInt();
        JsonArray availability = new JsonArray();
        for (int d = 0; d < 6; d++) {
            LocalDate day = j.date.plusDays(d);
            LocalDate start = startDate(j.train, j.from, day);
            if (!runs(j.train, start)) {
                continue;
            }
            int booked = 0;
            for (JsonElement b : bookings) {
                JsonObject booking = b.getAsJsonObject();
                if (str(booking, "train").equals(str(j.train, "number")) && str(booking, "class").equals(j.classCode)
                        && startDate(j.train, stopIndex(j.train, str(booking, "from")), date(str(booking, "doj"))).equals(start)) {
                    booked += booking.getAsJsonArray("passengers").size();
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("date", day.format(DATE_OUT));
            row.addProperty("status", booked < seats ? "AVAILABLE " + (seats - booked) : "WL " + (booked - seats + 1));
            availability.add(row);
        }
        JsonObject result = j.describe();
        result.add("availability", availability);
        return result;
    }

    private JsonObject pnrStatus(Map<String, String> p) {
        JsonObject booking = null;
        for (JsonElement b : bookings) {
            if (str(b, "pnr").equals(p.get("pnr").trim())) {
                booking = b.getAsJsonObject();
            }
        }
        if (booking == null) {
            throw new Failure(404, "PNR not found");
        }
        JsonObject train = train(str(booking, "train"));
        LocalDate doj = date(str(booking, "doj"));
        int from = stopIndex(train, str(booking, "from"));
        LocalDateTime departs = scheduled(train, from, startDate(train, from, doj));
        JsonObject result = new JsonObject();
        result.addProperty("pnr", str(booking, "pnr"));
        result.add("train", named(train));
        result.addProperty("train_name", str(train, "name"));
        result.addProperty("train_num", str(train, "number"));
        result.addProperty("doj", doj.format(DATE_OUT));
        result.add("journey_class", classItem(str(booking, "class")));
        result.add("from_station", item(station(str(booking, "from"))));
        result.add("boarding_point", item(station(str(booking, "from"))));
        result.add("to_station", item(station(str(booking, "to"))));
        result.add("reservation_upto", item(station(str(booking, "upto"))));
        JsonArray passengers = new JsonArray();
        for (JsonElement e : booking.getAsJsonArray("passengers")) {
            JsonObject passenger = e.getAsJsonObject().deepCopy();
            passenger.addProperty("no", passengers.size() + 1);
            passengers.add(passenger);
        }
        result.add("passengers", passengers);
        result.addProperty("total_passengers", passengers.size());
        // The chart is prepared four hours before the train leaves the boarding station.
        result.addProperty("chart_prepared", clock.get().isBefore(departs.minusHours(4)) ? "N" : "Y");
        return result;
    }

    /** The train, stations, class, quota and date of a fare or seat request, checked. */
    private class Journey {
        JsonObject train;
        int from;
        int to;
        String classCode;
        JsonObject travelClass;
        String quotaCode;
        JsonObject quota;
        LocalDate date;

        JsonObject describe() {
            JsonObject result = new JsonObject();
            result.add("train", named(train));
            result.add("from_station", item(stations.get(str(stop(train, from), "code"))));
            result.add("to_station", item(stations.get(str(stop(train, to), "code"))));
            result.add("journey_class", classItem(classCode));
            JsonObject q = new JsonObject();
            q.addProperty("code", quotaCode);
            q.addProperty("name", quota.has("name") ? str(quota, "name") : quotaCode);
            result.add("quota", q);
            return result;
        }
    }

    private Journey journey(Map<String, String> p) {
        Journey j = new Journey();
        j.train = train(p.get("train"));
        JsonObject from = station(p.get("source"));
        JsonObject to = station(p.get("dest"));
        j.from = stopIndex(j.train, str(from, "code"));
        j.to = stopIndex(j.train, str(to, "code"));
        if (j.from < 0 || j.to <= j.from) {
            throw new Failure(404, "Train " + str(j.train, "number") + " does not run from " + str(from, "code") + " to " + str(to, "code"));
        }
        j.classCode = p.get("pref");
        j.travelClass = classes.getAsJsonObject(j.classCode);
        if (j.travelClass == null) {
            throw new Failure(404, "Unknown class " + j.classCode);
        }
        j.quotaCode = p.get("quota");
        j.quota = quotas.has(j.quotaCode) ? quotas.getAsJsonObject(j.quotaCode) : new JsonObject();
        j.date = date(p.get("date"));
        if (!runs(j.train, startDate(j.train, j.from, j.date))) {
            throw new Failure(210, "Train " + str(j.train, "number") + " does not leave " + str(from, "code") + " on " + j.date.format(DATE_OUT));
        }
        return j;
    }

    private JsonObject train(String number) {
        JsonObject train = trains.get(number);
        if (train == null) {
            throw new Failure(404, "No train numbered " + number);
        }
        return train;
    }

    private JsonObject station(String code) {
        JsonObject station = stations.get(code.toUpperCase(Locale.ROOT));
        if (station == null) {
            throw new Failure(404, "No station with code " + code);
        }
        return station;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text, DATE_IN);
        } catch (RuntimeException e) {
            throw new Failure(404, "Unreadable date " + text);
        }
    }

    private static JsonObject stop(JsonObject train, int index) {
        return train.getAsJsonArray("stops").get(index).getAsJsonObject();
    }

    private static int stopIndex(JsonObject train, String code) {
        JsonArray stops = train.getAsJsonArray("stops");
        for (int i = 0; i < stops.size(); i++) {
            if (str(stops.get(i), "code").equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /** The date the train left its first station, for a journey that is at stop index on the given date. */
    private static LocalDate startDate(JsonObject train, int index, LocalDate date) {
        return date.minusDays(stop(train, index).get("day").getAsInt() - 1);
    }

    private static boolean runs(JsonObject train, LocalDate start) {
        return str(train, "runs").contains(DAY_CODES[start.getDayOfWeek().getValue() - 1]);
    }

    /** Timetabled departure at the stop, or arrival at the last one. */
    private static LocalDateTime scheduled(JsonObject train, int index, LocalDate start) {
        JsonObject stop = stop(train, index);
        return at(stop, stop.has("dep") ? "dep" : "arr", start);
    }

    /** Timetabled arrival at the stop, or departure at the first one. */
    private static LocalDateTime arrival(JsonObject train, int index, LocalDate start) {
        JsonObject stop = stop(train, index);
        return at(stop, stop.has("arr") ? "arr" : "dep", start);
    }

    private static LocalDateTime at(JsonObject stop, String key, LocalDate start) {
        return start.plusDays(stop.get("day").getAsInt() - 1).atTime(LocalTime.parse(str(stop, key)));
    }

    private static String late(String time, int delay) {
        return LocalTime.parse(time).plusMinutes(delay).format(TIME);
    }

    private static String when(LocalDateTime time) {
        return time.format(TIME) + " on " + time.format(DATE_OUT);
    }

    private String label(JsonObject train, int index) {
        JsonObject station = stations.get(str(stop(train, index), "code"));
        return str(station, "name") + " (" + str(station, "code") + ")";
    }

    private static JsonObject named(JsonObject train) {
        JsonObject row = new JsonObject();
        row.addProperty("number", str(train, "number"));
        row.addProperty("name", str(train, "name"));
        return row;
    }

    private static JsonObject item(JsonObject station) {
        JsonObject row = new JsonObject();
        row.addProperty("code", str(station, "code"));
        row.addProperty("name", str(station, "name"));
        return row;
    }

    private JsonObject classItem(String code) {
        JsonObject row = new JsonObject();
        row.addProperty("code", code);
        row.addProperty("name", str(classes.getAsJsonObject(code), "name"));
        return row;
    }

    private static String str(JsonElement object, String key) {
        return object.getAsJsonObject().get(key).getAsString();
    }

    private static JsonElement load(String name) {
        try (InputStreamReader in = new InputStreamReader(
                RailwayApiStandIn.class.getResourceAsStream("/railwayapi/" + name), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }
}
