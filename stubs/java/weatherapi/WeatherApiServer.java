/*
 * Stand-in for the weather service that Constant.Base_url names, which cannot be reached here: a
 * small HTTP server on 127.0.0.1 that answers the five calls the app makes. Cities and their base
 * conditions come from cities.tsv beside this class; hours and days are computed from those
 * values and the clock. A missing apikey or an unknown location key is refused with an HTTP error.
 */
package weatherapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherApiServer {

    static class City {
        String key, name, areaId, area, countryId, country, text, windDirection;
        double lat, lon, tempC, windKmh, pressureMb, visibilityKm, precipMm;
        int humidity, uv, icon;
        ZoneId zone;
    }

    private final List<City> cities = new ArrayList<>();
    private final HttpServer server;

    /** Port 0 takes a free one; url() tells which. */
    public WeatherApiServer(int port) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                WeatherApiServer.class.getResourceAsStream("cities.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("#") || line.trim().isEmpty()) {
                    continue;
                }
                String[] f = line.split("\t");
                City c = new City();
                c.key = f[0];
                c.name = f[1];
                c.areaId = f[2];
                c.area = f[3];
                c.countryId = f[4];
                c.country = f[5];
                c.lat = Double.parseDouble(f[6]);
                c.lon = Double.parseDouble(f[7]);
                c.zone = ZoneId.of(f[8]);
                c.tempC = Double.parseDouble(f[9]);
                c.humidity = Integer.parseInt(f[10]);
                c.windKmh = Double.parseDouble(f[11]);
                c.windDirection = f[12];
                c.pressureMb = Double.parseDouble(f[13]);
                c.visibilityKm = Double.parseDouble(f[14]);
                c.uv = Integer.parseInt(f[15]);
                c.precipMm = Double.parseDouble(f[16]);
                c.icon = Integer.parseInt(f[17]);
                c.text = f[18];
                cities.add(c);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        int status = 200;
        String body;
        try {
            // Any non-empty apikey is accepted, while the real service checks the key's value and
            // refuses keys it does not know.
            if (query.getOrDefault("apikey", "").isEmpty()) {
                status = 401;
                body = "{\"Message\":\"Api Authorization failed\"}";
            } else if (path.equals("/locations/v1/cities/autocomplete.json")) {
                body = autocomplete(query.getOrDefault("q", "")).toString();
            } else if (path.equals("/locations/v1/cities/geoposition/search.json")) {
                String[] latLon = query.getOrDefault("q", "").split(",");
                // Any coordinates, however far from every city in cities.tsv, get the nearest
                // listed city. The real service resolves the position itself. Input without a
                // comma makes latLon[1] fail, which becomes a 500 response.
                body = location(nearest(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]))).toString();
            } else if (path.startsWith("/currentconditions/v1/")) {
                body = new JSONArray().put(current(city(path))).toString();
            } else if (path.startsWith("/forecasts/v1/hourly/24hour/")) {
                body = hourly(city(path), !"false".equals(query.get("metric"))).toString();
            } else if (path.startsWith("/forecasts/v1/daily/15day/")) {
                body = daily(city(path), !"false".equals(query.get("metric"))).toString();
            } else {
                status = 404;
                body = "{\"Message\":\"Unknown request\"}";
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            body = "{\"Message\":\"" + e.getMessage() + "\"}";
        } catch (Exception e) {
            status = 500;
            body = "{\"Message\":\"" + e + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The location key is the last path segment, before ".json". */
    private City city(String path) {
        String key = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
        for (City c : cities) {
            if (c.key.equals(key)) {
                return c;
            }
        }
        throw new IllegalArgumentException("Invalid location key: " + key);
    }

    private JSONArray autocomplete(String text) throws Exception {
        JSONArray result = new JSONArray();
        for (City c : cities) {
            if (!text.isEmpty() && c.name.toLowerCase().startsWith(text.toLowerCase())) {
                result.put(location(c));
            }
        }
        return result;
    }

    private City nearest(double lat, double lon) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City c : cities) {
            double dLat = Math.toRadians(c.lat - lat);
            double dLon = Math.toRadians(c.lon - lon) * Math.cos(Math.toRadians((c.lat + lat) / 2));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = c;
            }
        }
        return best;
    }

    private JSONObject location(City c) throws Exception {
        return new JSONObject().put("Version", 1).put("Key", c.key).put("Type", "City").put("Rank", 10)
                .put("LocalizedName", c.name)
                .put("Country", new JSONObject().put("ID", c.countryId).put("LocalizedName", c.country))
                .put("AdministrativeArea", new JSONObject().put("ID", c.areaId).put("LocalizedName", c.area));
    }

    /** Daily swing of the base temperature: coolest near 03:00, warmest near 15:00. */
    private static double temperatureAt(City c, ZonedDateTime time) {
        // The temperature is a fixed formula, not a forecast: base plus 4·sin(2π(hour−9)/24) plus
        // 1.5·sin(day·1.3). For example, base 20 on day 0 gives 24 at 15:00, 16 at 03:00 and 20 at
        // 09:00. The same request within the same minute always gets the same value.
        double hour = time.getHour() + time.getMinute() / 60.0;
        int day = (int) ChronoUnit.DAYS.between(ZonedDateTime.now(c.zone).toLocalDate(), time.toLocalDate());
        return c.tempC + 4 * Math.sin(2 * Math.PI * (hour - 9) / 24) + 1.5 * Math.sin(day * 1.3);
    }

    private static boolean isDay(ZonedDateTime time) {
        return time.getHour() >= 6 && time.getHour() < 18;
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static double fahrenheit(double celsius) {
        return round(celsius * 9 / 5 + 32);
    }

    private static JSONObject value(double metric, String metricUnit, double imperial, String imperialUnit) throws Exception {
        return new JSONObject()
                .put("Metric", new JSONObject().put("Value", round(metric)).put("Unit", metricUnit))
                .put("Imperial", new JSONObject().put("Value", round(imperial)).put("Unit", imperialUnit));
    }

    private static JSONObject temperature(double celsius, boolean metric) throws Exception {
        return new JSONObject().put("Value", metric ? round(celsius) : fahrenheit(celsius)).put("Unit", metric ? "C" : "F");
    }

    private JSONObject current(City c) throws Exception {
        ZonedDateTime now = ZonedDateTime.now(c.zone).truncatedTo(ChronoUnit.SECONDS);
        double temp = temperatureAt(c, now);
        double apparent = temp - c.windKmh / 10;
        int uv = isDay(now) ? c.uv : 0;
        String uvText = uv <= 2 ? "Low" : uv <= 5 ? "Moderate" : uv <= 7 ? "High" : uv <= 10 ? "Very High" : "Extreme";
        return new JSONObject()
                .put("LocalObservationDateTime", now.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
                .put("WeatherText", c.text)
                .put("WeatherIcon", c.icon)
                .put("IsDayTime", isDay(now))
                .put("Temperature", value(temp, "C", fahrenheit(temp), "F"))
                .put("ApparentTemperature", value(apparent, "C", fahrenheit(apparent), "F"))
                .put("RelativeHumidity", c.humidity)
                .put("Wind", new JSONObject()
                        .put("Direction", new JSONObject().put("Localized", c.windDirection))
                        .put("Speed", value(c.windKmh, "km/h", c.windKmh * 0.621371, "mi/h")))
                .put("UVIndexText", uvText)
                .put("Visibility", value(c.visibilityKm, "km", c.visibilityKm * 0.621371, "mi"))
                .put("Pressure", value(c.pressureMb, "mb", c.pressureMb * 0.02953, "inHg"))
                .put("PrecipitationSummary", new JSONObject()
                        .put("Precipitation", value(c.precipMm, "mm", c.precipMm / 25.4, "in")));
    }

    private JSONArray hourly(City c, boolean metric) throws Exception {
        JSONArray hours = new JSONArray();
        ZonedDateTime hour = ZonedDateTime.now(c.zone).truncatedTo(ChronoUnit.HOURS);
        for (int i = 1; i <= 24; i++) {
            ZonedDateTime time = hour.plusHours(i);
            // Every hour repeats the city's one icon and text. The precipitation probability is
            // fixed: 0 mm gives 5, 1.2 mm gives 40 + 24 = 64, and 3 mm or more is capped at 95.
            hours.put(new JSONObject()
                    .put("DateTime", time.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
                    .put("WeatherIcon", c.icon)
                    .put("IconPhrase", c.text)
                    .put("Temperature", temperature(temperatureAt(c, time), metric))
                    .put("PrecipitationProbability", c.precipMm > 0 ? Math.min(95, 40 + (int) (c.precipMm * 20)) : 5));
        }
        return hours;
    }

    private JSONObject daily(City c, boolean metric) throws Exception {
        JSONArray days = new JSONArray();
        ZonedDateTime today = ZonedDateTime.now(c.zone).truncatedTo(ChronoUnit.DAYS).withHour(7);
        for (int i = 0; i < 15; i++) {
            ZonedDateTime day = today.plusDays(i);
            JSONObject phrase = new JSONObject().put("Icon", c.icon).put("IconPhrase", c.text);
            // Day and Night share one phrase object, so they always carry the same icon and text.
            days.put(new JSONObject()
                    .put("Date", day.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
                    .put("Temperature", new JSONObject()
                            .put("Minimum", temperature(temperatureAt(c, day.withHour(3)), metric))
                            .put("Maximum", temperature(temperatureAt(c, day.withHour(15)), metric)))
                    .put("Day", phrase)
                    .put("Night", phrase));
        }
        return new JSONObject().put("DailyForecasts", days);
    }
}
