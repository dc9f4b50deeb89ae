// The app's backend replacement for tests and the start: an HTTP server that answers the app's two API styles from its own data.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Serves, on 127.0.0.1, the two server API styles the app calls:
 * <ul>
 * <li>ashx: a path ending in {@code processRequestAsync.ashx}. POST body {@code {"prm":{"method":M,"values":[v1..v10]}}},
 * or GET with that JSON (or only its inner {@code {"method":..,"values":..}}) URL-encoded in the query parameter
 * {@code prm}, or a multipart/form-data POST with that JSON in its part {@code prm} and files in the others (methods in
 * {@code uploads}). Reply {@code {"d": result}}; methods in {@code files} reply with one of its files instead.</li>
 * <li>Form: any other POST, form-encoded (or a GET of a form method); the method is the last path segment;
 * reply is the bare result. A "token" header counts as the field token.</li>
 * <li>Files: a GET of a path with {@code /uploads/} or {@code /image/profile/} in it answers the file of that name the server holds
 * ({@code backend/files} beside it, and the files users uploaded).</li>
 * </ul>
 * Unknown method or file: 404; a request that cannot be read: 400; a handler that throws: 500 (all with {"error": text}).
 * State is a JsonObject loaded per server from the seed file; handlers run one at a time under the server's lock.
 */
public final class BackendServer {

    /** An ashx method: gets the request's values (v1..v10, strings or objects) and returns the "d" result. */
    public interface AshxMethod {
        JsonElement handle(JsonArray values) throws Exception;
    }

    /** An ashx method answered with a file (GET downloads): the name of the file, one of those in backend/files. */
    public interface FileMethod {
        String handle(JsonArray values) throws Exception;
    }

    /** An ashx method sent as multipart/form-data: gets the values and the file parts (by part name) and returns the "d" result. */
    public interface UploadMethod {
        JsonElement handle(JsonArray values, Map<String, Part> parts) throws Exception;
    }

    /** A file part of a multipart request: the file name it was sent under and its bytes. */
    public record Part(String filename, byte[] body) {
    }

    /** A form method: gets the decoded form fields and returns the bare result. */
    public interface FormMethod {
        JsonElement handle(Map<String, String> fields) throws Exception;
    }

    private static final Gson GSON = new Gson();
    private static final String ASHX = "processRequestAsync.ashx";

    private final Map<String, AshxMethod> ashx = new HashMap<>();
    private final Map<String, FormMethod> form = new HashMap<>();
    private final Map<String, FileMethod> files = new HashMap<>();
    private final Map<String, UploadMethod> uploads = new HashMap<>();
    /** The files users uploaded, by the id they were answered with; served like those of backend/files. */
    private final Map<String, byte[]> uploaded = new ConcurrentHashMap<>();
    /** The server's data: the seed's sections, changed by handlers that store what they are sent. */
    private final JsonObject data;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Random random = new Random();
    /** The chat hub (WebSocket), on a port of its own that /signalr/negotiate tells. */
    private final ChatHub hub;
    /** The call signalling (socket.io), on a port of its own that /socket.io/ requests are sent on to. */
    private final CallSignalling calls;

    private BackendServer(int port) throws IOException {
        data = loadSeed();
        hub = new ChatHub(this, data);
        calls = new CallSignalling(this, data);

        // ashx methods: one line each.
        ashx.put("BusinessF.Tbl_countryF.get_all_countries_app", this::allCountries);
        ashx.put("BusinessF.Tbl_sectorF.get_all_sectors_app", this::allSectors);
        ashx.put("BusinessF.events.get_total_events", this::eventsOfCountry);
        ashx.put("BusinessF.LoginF.socketConnectNew_app", hub::socketConnectNew);
        ashx.put("BusinessF.UploadDownloadF.saveError", this::saveError);
        ashx.put("BusinessF.companies.get_categories", this::directoryCategories);
        ashx.put("BusinessF.companies.get_companies_app", this::directoryCompanies);
        ashx.put("BusinessF.companies.update_view", this::directoryView);
        ashx.put("BusinessF.companies.update_ratings", this::directoryRating);
        ashx.put("BusinessF.LoginF.verifyUserNew", this::verifyUser);
        ashx.put("BusinessF.profile.add_profile_app", this::addProfile);
        ashx.put("BusinessF.profile.edit_profile_app", this::editProfile);
        ashx.put("BusinessF.profile.get_android_version", values -> data.get("android_version"));
        ashx.put("BusinessF.Tbl_user_contactF.getContactInfo", this::contactInfo);
        ashx.put("BusinessF.Tbl_user_contactF.addTbl_user_contact_app", this::addUserContacts);
        ashx.put("BusinessF.Tbl_userF.get_nearby_users", this::searchUsers);
        ashx.put("BusinessF.Tbl_userF.checkBlockedUser", this::checkBlocked);
        ashx.put("BusinessF.Tbl_userF.unblock_user", this::unblock);
        ashx.put("BusinessF.Tbl_userF.Update_user_last_seen", this::updateLastSeen);
        ashx.put("BusinessF.Tbl_userF.get_user_last_seen", this::lastSeen);
        // ashx methods sent with files (multipart).
        uploads.put("BusinessF.UploadDownloadF.uploadMessageFile", this::uploadMessageFile);
        // ashx methods answered with a file.
        files.put("BusinessF.UploadDownloadF.getGeneralFile", this::generalFile);
        // Form methods go in `form` the same way, keyed by the last path segment.
        form.put("get_catalog", this::catalogs);
        form.put("get_subcatalog_by_cat_id", this::subcatalogs);
        form.put("get_product_by_subcat_id", this::products);
        form.put("get_expo_bloggers", this::bloggers);
        form.put("get_expo_company2017", this::expoCompanies2017);
        form.put("get_events_category", this::eventCategories);
        form.put("get_all_events", this::eventsOfCategory);
        form.put("get_all_sector", fields -> data.get("sectors"));
        form.put("Join", this::join);
        form.put("Resend", this::resend);
        form.put("getBackupUrl", this::backupUrl);
        form.put("get_nearby_users", this::nearbyUsers);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        http.createContext("/signalr/negotiate", this::negotiate);
        http.createContext("/socket.io/", this::toCallSignalling);
        // Google Place Details (the app sends maps.googleapis.com through the server setting)
        http.createContext("/maps/api/place/details/json", this::placeDetails);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    // ---- handlers ----

    private JsonElement allCountries(JsonArray values) {
        return data.get("countries");
    }

    private JsonElement allSectors(JsonArray values) {
        return data.get("sectors");
    }

    private JsonElement catalogs(Map<String, String> fields) {
        return data.get("catalogs");
    }

    private JsonElement subcatalogs(Map<String, String> fields) {
        return where("subcatalogs", "catalog_id", fields.get("catalog_id"));
    }

    private JsonElement products(Map<String, String> fields) {
        return where("products", "subcatalog_id", fields.get("subcatalog_id"));
    }

    private JsonElement bloggers(Map<String, String> fields) {
        return data.get("bloggers");
    }

    private JsonElement expoCompanies2017(Map<String, String> fields) {
        return data.get("expo_companies_2017");
    }

    /** The rows of a data section whose field holds the value sent. */
    private JsonArray where(String section, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(section)) {
            if (row.getAsJsonObject().get(field).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** v2 names a country by name or id (the app sends either); "Any Country" means all. Distance is left "". */
    private JsonElement eventsOfCountry(JsonArray values) {
        String country = arg(values, 1);
        String id = null;
        for (JsonElement c : data.getAsJsonArray("countries")) {
            JsonObject o = c.getAsJsonObject();
            if (o.get("country_name").getAsString().equalsIgnoreCase(country) || o.get("country_id").getAsString().equals(country)) {
                id = o.get("country_id").getAsString();
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject().deepCopy();
            if ("Any Country".equals(country) || event.get("country_id").getAsString().equals(id)) {
                event.addProperty("distance", "");
                out.add(event);
            }
        }
        return out;
    }

    /**
     * Keeps the files of a chat message sent by the caller (token v1): the image, video, audio or document part
     * and a video's thumbnail part, each under an id of its own ("3_messageImage.jpeg"). Answers
     * {"success": true, "filename": id of the file that is not the thumbnail}.
     */
    private JsonElement uploadMessageFile(JsonArray values, Map<String, Part> parts) {
        userWithToken(arg(values, 0));
        JsonObject o = new JsonObject();
        int n = uploaded.size() + 1;
        for (Map.Entry<String, Part> part : parts.entrySet()) {
            String id = n + "_" + part.getValue().filename();
            uploaded.put(id, part.getValue().body());
            if (!part.getKey().equals("thumbnail")) o.addProperty("filename", id);
        }
        if (!o.has("filename")) throw new IllegalArgumentException("no file");
        o.addProperty("success", true);
        return o;
    }

    /** The file asked for by name, v2. */
    private String generalFile(JsonArray values) {
        return arg(values, 1);
    }

    private JsonElement eventCategories(Map<String, String> fields) {
        return data.get("event_categories");
    }

    /** Events of the category, each with its distance from the position sent ("12.3 km"). */
    private JsonElement eventsOfCategory(Map<String, String> fields) {
        double lat = Double.parseDouble(fields.get("latitude"));
        double lng = Double.parseDouble(fields.get("longitude"));
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject().deepCopy();
            if (event.get("event_category_id").getAsString().equals(fields.get("event_category_id"))) {
                String distance = "";
                if (!event.get("latitude").getAsString().isEmpty()) {
                    distance = String.format(Locale.US, "%.1f km", kilometres(lat, lng,
                            event.get("latitude").getAsDouble(), event.get("longitude").getAsDouble()));
                }
                event.addProperty("distance", distance);
                out.add(event);
            }
        }
        return out;
    }

    /** Great-circle distance between two positions in degrees. */
    static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Keeps what the app reports (URL-encoded error text, user id, URL-encoded source) in the section error_log. */
    private JsonElement saveError(JsonArray values) {
        JsonObject entry = new JsonObject();
        entry.addProperty("error", URLDecoder.decode(arg(values, 0), StandardCharsets.UTF_8));
        entry.addProperty("user", arg(values, 1));
        entry.addProperty("source", URLDecoder.decode(arg(values, 2), StandardCharsets.UTF_8));
        section(data, "error_log").add(entry);
        return null;
    }

    /**
     * The user with id v2 (the caller, by token v1, when v2 is ""), as a contact: id, username, phone, image, country_id,
     * status, and linked (Linked, Activate 1) as every user is.
     */
    private JsonElement contactInfo(JsonArray values) {
        JsonObject user = null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (arg(values, 1).isEmpty() ? text(u, "token").equals(arg(values, 0)) : text(u, "id").equals(arg(values, 1))) user = u;
        }
        if (user == null) throw new IllegalArgumentException("no user " + arg(values, 1));
        JsonObject contact = new JsonObject();
        contact.add("id", user.get("id"));
        contact.add("username", user.get("name"));
        for (String key : new String[]{"phone", "image", "country_id", "status"}) contact.add(key, user.get(key));
        contact.addProperty("Linked", 1);
        contact.addProperty("Activate", 1);
        return contact;
    }

    /**
     * The caller's (token v1) phone book v2, a list of {username, phone}. Each number is kept in the section
     * user_contacts, one row per caller and number (its id kept over later syncs), and answered as a contact in
     * the phone book (Exist 1) under the name the phone book gives: a registered user's number is linked
     * (Linked, Activate 1) with the user's id, number, picture and status; any other carries the negative of its
     * row id, so that it meets no user's id.
     */
    private JsonElement addUserContacts(JsonArray values) {
        String token = arg(values, 0);
        JsonArray rows = section(data, "user_contacts");
        JsonArray answer = new JsonArray();
        for (JsonElement e : values.get(1).getAsJsonArray()) {
            JsonObject sent = e.getAsJsonObject();
            String phone = phoneNumber(text(sent, "phone"));
            JsonObject row = null;
            for (JsonElement r : rows) {
                if (text(r.getAsJsonObject(), "token").equals(token) && text(r.getAsJsonObject(), "phone").equals(phone)) row = r.getAsJsonObject();
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", rows.size() + 1);
                row.addProperty("token", token);
                row.addProperty("phone", phone);
                rows.add(row);
            }
            row.addProperty("name", text(sent, "username"));
            JsonObject user = null;
            for (JsonElement u : data.getAsJsonArray("users")) {
                if (samePhone(text(u.getAsJsonObject(), "phone"), phone)) user = u.getAsJsonObject();
            }
            JsonObject contact = new JsonObject();
            contact.add("username", row.get("name"));
            contact.addProperty("Exist", 1);
            contact.addProperty("Linked", user == null ? 0 : 1);
            contact.addProperty("Activate", user == null ? 0 : 1);
            if (user == null) {
                contact.addProperty("id", -row.get("id").getAsInt());
                contact.add("phone", sent.get("phone"));
            } else {
                contact.add("id", user.get("id"));
                for (String key : new String[]{"phone", "image", "country_id", "status"}) contact.add(key, user.get(key));
            }
            answer.add(contact);
        }
        return answer;
    }

    /** A phone number as its digits, led by "+" when international (written with "+" or "00"); a national one loses its leading 0. */
    static String phoneNumber(String number) {
        String digits = number.replaceAll("[^0-9]", "");
        if (number.trim().startsWith("+")) return "+" + digits;
        if (digits.startsWith("00")) return "+" + digits.substring(2);
        return digits.startsWith("0") ? digits.substring(1) : digits;
    }

    /** A registered number matches a number put as phoneNumber puts it: the same international one, or a national one of 7 digits or more that it ends with. */
    static boolean samePhone(String registered, String number) {
        String international = phoneNumber(registered);
        return number.startsWith("+") ? international.equals(number) : number.length() >= 7 && international.endsWith(number);
    }

    /**
     * The users other than the caller (token v1) of country v2 and sector v3 ("0": any) who have the word v4
     * (any case; "" for all) in their name, company, designation, sector or city.
     */
    private JsonElement searchUsers(JsonArray values) {
        String word = arg(values, 3).toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject(), partner = partner(u);
            String words = String.join(" ", text(u, "name"), text(u, "company_name"), text(u, "designation"),
                    text(partner, "sector_name"), text(u, "city")).toLowerCase(Locale.ROOT);
            if (!text(u, "token").equals(arg(values, 0)) && any(arg(values, 1), text(u, "country_id"))
                    && any(arg(values, 2), text(u, "sector_id")) && words.contains(word)) {
                found.add(partner);
            }
        }
        return found;
    }

    /** The users other than user_id, of sector_id ("0": any), within distance km of the latitude and longitude sent; nearest first. */
    private JsonElement nearbyUsers(Map<String, String> fields) {
        JsonObject from = new JsonObject();
        from.addProperty("latitude", fields.get("latitude"));
        from.addProperty("longitude", fields.get("longitude"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (placed(u) && !text(u, "id").equals(fields.get("user_id")) && any(fields.get("sector_id"), text(u, "sector_id"))
                    && km(from, u) <= Double.parseDouble(fields.get("distance"))) {
                near.add(u);
            }
        }
        near.sort(Comparator.comparingDouble(u -> km(from, u)));
        JsonArray out = new JsonArray();
        near.forEach(u -> out.add(partner(u)));
        return out;
    }

    /** Whether a filter ("" or "0": any) lets the value through. */
    private static boolean any(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals("0") || filter.equals(value);
    }

    /** A user as the partner screens read them: user_id, username, profile_pic and image ("" for none), company, sector, place. */
    private JsonObject partner(JsonObject u) {
        JsonObject p = new JsonObject();
        p.add("user_id", u.get("id"));
        p.addProperty("username", text(u, "name"));
        p.addProperty("profile_pic", text(u, "image"));
        p.addProperty("image", text(u, "image"));
        for (String key : new String[]{"company_name", "designation", "city", "latitude", "longitude"}) {
            p.addProperty(key, text(u, key));
        }
        p.addProperty("sector_name", "");
        for (JsonElement s : data.getAsJsonArray("sectors")) {
            if (text(s.getAsJsonObject(), "sector_id").equals(text(u, "sector_id"))) {
                p.add("sector_name", s.getAsJsonObject().get("sector_name"));
            }
        }
        return p;
    }

    /** The caller (v1, a token) was last seen now: kept as its "last_seen" in the users. */
    private JsonElement updateLastSeen(JsonArray values) {
        JsonObject user = userWithToken(arg(values, 0));
        user.addProperty("last_seen", OffsetDateTime.now().truncatedTo(ChronoUnit.MILLIS).toString());
        JsonObject o = new JsonObject();
        o.addProperty("success", "1");
        return o;
    }

    /** When the user with id v2 was last seen, asked by a caller (v1, a token): {"last_seen": time, or "" when never}. */
    private JsonElement lastSeen(JsonArray values) {
        userWithToken(arg(values, 0));
        JsonObject o = new JsonObject();
        o.addProperty("last_seen", "");
        for (JsonElement e : section(data, "users")) {
            if (text(e.getAsJsonObject(), "id").equals(arg(values, 1)) && e.getAsJsonObject().has("last_seen")) {
                o.add("last_seen", e.getAsJsonObject().get("last_seen"));
            }
        }
        return o;
    }

    /** Whether the caller (v1, a token) has blocked the user with id v2: {"blocked": true or false}. */
    private JsonElement checkBlocked(JsonArray values) {
        JsonObject o = new JsonObject();
        o.addProperty("blocked", section(data, "blocked").asList().stream().anyMatch(blockedPair(values)));
        return o;
    }

    /** The caller (v1, a token) unblocks the user with id v2: their pair leaves "blocked". {"success": true} */
    private JsonElement unblock(JsonArray values) {
        section(data, "blocked").asList().removeIf(blockedPair(values));
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    /** The entry of "blocked" (user_id blocked blocked_user_id) of the caller (v1, a token) and the user with id v2. */
    private Predicate<JsonElement> blockedPair(JsonArray values) {
        String me = text(userWithToken(arg(values, 0)), "id");
        return e -> text(e.getAsJsonObject(), "user_id").equals(me) && text(e.getAsJsonObject(), "blocked_user_id").equals(arg(values, 1));
    }

    private JsonObject userWithToken(String token) {
        for (JsonElement e : section(data, "users")) {
            if (text(e.getAsJsonObject(), "token").equals(token)) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("unknown token");
    }

    /** The SignalR client's first request: where the hub listens, as {"Url": websocket address}. */
    private void negotiate(HttpExchange ex) throws IOException {
        JsonObject o = new JsonObject();
        // Only Url is answered; an ASP.NET SignalR server's negotiate reply also carries
        // ConnectionToken, ConnectionId and ProtocolVersion, and there Url is the server's own
        // path rather than a separate WebSocket address like the one hub.url() gives.
        o.addProperty("Url", hub.url());
        reply(ex, 200, o);
        ex.close();
    }

    /** A socket.io request (the app's call signalling): sent on to the signalling server, path and query kept. */
    private void toCallSignalling(HttpExchange ex) throws IOException {
        // A socket.io server answers the polling and WebSocket requests on this path itself; here
        // every one gets a 307 to the signalling server's port with the same path and query, so
        // the client has to follow redirects.
        ex.getResponseHeaders().set("Location", "http://127.0.0.1:" + calls.port() + ex.getRequestURI());
        ex.sendResponseHeaders(307, -1);
        ex.close();
    }

    private JsonElement directoryCategories(JsonArray values) {
        return data.get("directory_categories");
    }

    /**
     * The companies matching the filter object in v2: company_cat_id (a category other than "0"),
     * company_name (part of the name, any case), address (a country name). Each answer carries its
     * distance in km from the location stored for the caller's token (v1); "" when either has none.
     */
    private JsonElement directoryCompanies(JsonArray values) {
        JsonObject filter = values.get(1).getAsJsonObject();
        String category = text(filter, "company_cat_id");
        String name = text(filter, "company_name").toLowerCase();
        String country = text(filter, "address");
        String countryId = null;
        for (JsonElement c : data.getAsJsonArray("countries")) {
            if (text(c.getAsJsonObject(), "country_name").equalsIgnoreCase(country)) {
                countryId = text(c.getAsJsonObject(), "country_id");
            }
        }
        JsonObject from = null;
        for (JsonElement u : data.getAsJsonArray("user_locations")) {
            if (text(u.getAsJsonObject(), "token").equals(arg(values, 0))) {
                from = u.getAsJsonObject();
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("directory_companies")) {
            JsonObject c = e.getAsJsonObject();
            if (!category.isEmpty() && !category.equals("0") && !category.equals(text(c, "company_cat_id"))
                    || !text(c, "place_name").toLowerCase().contains(name)
                    || !country.isEmpty() && !text(c, "country_id").equals(countryId)) {
                continue;
            }
            JsonObject answer = company(c);
            answer.addProperty("distance", from == null || !placed(c) ? "" : String.valueOf(km(from, c)));
            found.add(answer);
        }
        return found;
    }

    /** Counts one more view of the company with id v2 and answers it. */
    private JsonElement directoryView(JsonArray values) {
        JsonObject c = companyById(arg(values, 1));
        c.addProperty("viewed", String.valueOf(Integer.parseInt(text(c, "viewed")) + 1));
        return company(c);
    }

    /** Stores the caller's (v1) vote v3 for the company with id v2, replacing an earlier one, and answers the company. */
    private JsonElement directoryRating(JsonArray values) {
        JsonObject c = companyById(arg(values, 1));
        JsonArray votes = c.getAsJsonArray("votes");
        for (int i = votes.size() - 1; i >= 0; i--) {
            if (text(votes.get(i).getAsJsonObject(), "token").equals(arg(values, 0))) votes.remove(i);
        }
        JsonObject vote = new JsonObject();
        vote.addProperty("token", arg(values, 0));
        vote.addProperty("rating", Float.parseFloat(arg(values, 2)));
        votes.add(vote);
        return company(c);
    }

    private JsonObject companyById(String id) {
        for (JsonElement e : data.getAsJsonArray("directory_companies")) {
            if (text(e.getAsJsonObject(), "id").equals(id) && !id.equals("NA")) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("no company " + id);
    }

    /** A company as the app reads it: without the votes, with their average ("" for none) and count. */
    private static JsonObject company(JsonObject stored) {
        JsonObject c = stored.deepCopy();
        JsonArray votes = c.has("votes") ? (JsonArray) c.remove("votes") : new JsonArray();
        double sum = 0;
        for (JsonElement v : votes) sum += v.getAsJsonObject().get("rating").getAsDouble();
        c.addProperty("ratings", votes.size() == 0 ? "" : String.format(Locale.US, "%.1f", sum / votes.size()));
        c.addProperty("rating_count", String.valueOf(votes.size()));
        return c;
    }

    /** Whether an object has a position: a latitude other than "" and "0.0". */
    private static boolean placed(JsonObject o) {
        return !text(o, "latitude").isEmpty() && !text(o, "latitude").equals("0.0");
    }

    /** Great-circle distance in km between two objects with latitude and longitude texts, to 2 decimals. */
    private static double km(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(Double.parseDouble(text(a, "latitude"))), la2 = Math.toRadians(Double.parseDouble(text(b, "latitude")));
        double dLa = la2 - la1, dLo = Math.toRadians(Double.parseDouble(text(b, "longitude")) - Double.parseDouble(text(a, "longitude")));
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return Math.round(6371 * 2 * Math.asin(Math.sqrt(h)) * 100) / 100.0;
    }

    /**
     * GET ?placeid=..: {"result": place, "status": "OK"} in Google's shape, with opening_hours.open_now
     * from the place's stored hours and the server's clock; {"status": "NOT_FOUND"} for another id.
     */
    private void placeDetails(HttpExchange ex) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "NOT_FOUND");
        synchronized (this) {
            // The key parameter is never read, and a missing placeid simply gives NOT_FOUND;
            // Google's Place Details service answers REQUEST_DENIED without a valid key and
            // INVALID_REQUEST without a placeid.
            String id = parseForm(ex.getRequestURI().getRawQuery()).getOrDefault("placeid", "");
            for (JsonElement e : data.getAsJsonArray("google_places")) {
                JsonObject place = e.getAsJsonObject().deepCopy();
                if (!text(place, "place_id").equals(id)) continue;
                JsonObject hours = (JsonObject) place.remove("hours");
                if (hours != null) {
                    // open_now is judged by this machine's local clock, whereas Google judges it
                    // at the place's own local time.
                    int now = LocalTime.now().toSecondOfDay() / 60;
                    // Only open_now is filled in; Google's opening_hours also lists periods and
                    // weekday_text.
                    JsonObject opening = new JsonObject();
                    opening.addProperty("open_now", minutes(text(hours, "open")) <= now && now < minutes(text(hours, "close")));
                    place.add("opening_hours", opening);
                }
                answer.add("result", place);
                answer.addProperty("status", "OK");
            }
        }
        reply(ex, 200, answer);
        ex.close();
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    // ---- Phone sign-in and profiles ----

    /** Keeps a new code for the phone sent (with its country) and sends it by SMS (section sms). */
    private JsonElement join(Map<String, String> fields) {
        JsonObject sign = signIn(fields.get("phone"));
        if (sign == null) {
            sign = new JsonObject();
            sign.addProperty("phone", fields.get("phone"));
            section(data, "sign_ins").add(sign);
        }
        sign.addProperty("country", fields.get("country"));
        sign.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        return sms(sign);
    }

    /** Sends the phone's code again; success false when no code was asked for it. */
    private JsonElement resend(Map<String, String> fields) {
        JsonObject sign = signIn(fields.get("phone"));
        return sign == null ? success(false) : sms(sign);
    }

    private JsonObject sms(JsonObject sign) {
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", text(sign, "phone"));
        sms.addProperty("text", "Your Expo Chat code is " + text(sign, "code"));
        section(data, "sms").add(sms);
        return success(true);
    }

    /** The last SMS the server sent to the phone; null when none. */
    public synchronized String lastSms(String phone) {
        String last = null;
        for (JsonElement e : section(data, "sms")) {
            if (text(e.getAsJsonObject(), "phone").equals(phone)) last = text(e.getAsJsonObject(), "text");
        }
        return last;
    }

    /**
     * v1 phone, v2 code. The right code answers the token of the phone's account (a new one, kept with
     * the phone, when it has none yet), its id and whether a chat backup of it is kept; a wrong one
     * success false.
     */
    private JsonElement verifyUser(JsonArray values) {
        JsonObject sign = signIn(arg(values, 0));
        if (sign == null || !text(sign, "code").equals(arg(values, 1))) return success(false);
        JsonObject user = find("users", "phone", arg(values, 0));
        if (user == null && !sign.has("token")) sign.addProperty("token", UUID.randomUUID().toString());
        JsonObject answer = success(true);
        answer.addProperty("token", user == null ? text(sign, "token") : text(user, "token"));
        answer.addProperty("user_id", user == null ? 0 : user.get("id").getAsInt());
        answer.addProperty("backup", user != null && find("backups", "user_id", text(user, "id")) != null);
        return answer;
    }

    /**
     * v1 the profile with auth_token: updates the user with that token, or creates one (with the
     * phone and country verified under that token, if any); answers the profile with token and user_id.
     */
    private JsonElement addProfile(JsonArray values) {
        JsonObject sent = values.get(0).getAsJsonObject();
        String token = text(sent, "auth_token");
        JsonObject user = token.isEmpty() ? null : find("users", "token", token);
        if (user == null) {
            int id = 0;
            for (JsonElement u : data.getAsJsonArray("users")) id = Math.max(id, u.getAsJsonObject().get("id").getAsInt());
            JsonObject sign = token.isEmpty() ? null : find("sign_ins", "token", token);
            user = new JsonObject();
            user.addProperty("id", id + 1);
            user.addProperty("token", token.isEmpty() ? UUID.randomUUID().toString() : token);
            JsonObject country = sign == null ? null : find("countries", "country_name", text(sign, "country"));
            user.addProperty("phone", sign == null ? "" : text(sign, "phone"));
            user.addProperty("country_id", country == null ? "" : text(country, "country_id"));
            data.getAsJsonArray("users").add(user);
        }
        return profile(user, sent);
    }

    /** v1 token, v2 the profile: updates that user and answers the profile; success "false" for an unknown token. */
    private JsonElement editProfile(JsonArray values) {
        JsonObject user = find("users", "token", arg(values, 0));
        if (user == null) {
            JsonObject failed = new JsonObject();
            failed.addProperty("success", "false");
            return failed;
        }
        return profile(user, values.get(1).getAsJsonObject());
    }

    /** Stores the sent profile fields on the user and answers its profile as the app reads it. */
    private JsonObject profile(JsonObject user, JsonObject sent) {
        user.addProperty("name", text(sent, "username"));
        for (String key : new String[]{"email", "company_name", "designation", "sector_id", "city", "gender"}) {
            user.addProperty(key, text(sent, key));
        }
        List<String> sectors = new ArrayList<>();
        for (String id : text(user, "sector_id").split(",")) {
            JsonObject sector = find("sectors", "sector_id", id);
            if (sector != null) sectors.add(text(sector, "sector_name"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token", text(user, "token"));
        answer.addProperty("user_id", text(user, "id"));
        answer.addProperty("username", text(user, "name"));
        answer.addProperty("phone", text(user, "phone"));
        for (String key : new String[]{"email", "company_name", "designation", "sector_id", "city", "gender"}) {
            answer.addProperty(key, text(user, key));
        }
        answer.addProperty("sector_name", String.join(",", sectors));
        answer.addProperty("success", "true");
        return answer;
    }

    /** Where the chat backup of the caller (token header) lies: success false and "" when none is kept. */
    private JsonElement backupUrl(Map<String, String> fields) {
        JsonObject user = find("users", "token", fields.getOrDefault("token", ""));
        JsonObject backup = user == null ? null : find("backups", "user_id", text(user, "id"));
        JsonObject answer = success(backup != null);
        answer.addProperty("url", backup == null ? "" : url() + "/uploads/" + text(backup, "file"));
        return answer;
    }

    private JsonObject signIn(String phone) {
        return find("sign_ins", "phone", phone);
    }

    /** The first row of a data section whose field holds the value as text; null when none. */
    private JsonObject find(String section, String field, String value) {
        for (JsonElement row : section(data, section)) {
            if (text(row.getAsJsonObject(), field).equals(value)) return row.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject success(boolean success) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        return o;
    }

    /** A member of o as text; "" when absent or null. */
    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- life cycle ----

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.hub.open();
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        calls.stop();
        try {
            hub.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    /** The array section of the data with this name, made empty when missing. */
    static JsonArray section(JsonObject data, String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** Value i of an ashx request as text: "" when absent or null; a JSON object comes back as its JSON text. */
    static String arg(JsonArray values, int i) {
        if (values == null || i >= values.size() || values.get(i).isJsonNull()) return "";
        JsonElement v = values.get(i);
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    // ---- HTTP ----

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String verb = ex.getRequestMethod();
            if (path.endsWith(ASHX)) {
                String method;
                JsonArray values;
                Map<String, Part> parts = new LinkedHashMap<>();
                try {
                    JsonObject prm = readPrm(ex, verb, parts);
                    method = prm.has("method") ? prm.get("method").getAsString() : "";
                    values = prm.has("values") ? prm.getAsJsonArray("values") : new JsonArray();
                } catch (JsonParseException | IllegalArgumentException | IllegalStateException | ClassCastException e) {
                    reply(ex, 400, error("bad request: " + e.getMessage()));
                    return;
                }
                FileMethod file = files.get(method);
                if (file != null) {
                    serveFile(ex, file.handle(values));
                    return;
                }
                AshxMethod m = ashx.get(method);
                UploadMethod upload = uploads.get(method);
                if (m == null && upload == null) {
                    reply(ex, 404, error("unknown method: " + method));
                    return;
                }
                JsonObject d = new JsonObject();
                synchronized (this) {
                    d.add("d", orNull(m != null ? m.handle(values) : upload.handle(values, parts)));
                }
                reply(ex, 200, d);
            } else if ("GET".equals(verb) && (path.contains("/uploads/") || path.contains("/image/profile/"))) {
                serveFile(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if ("POST".equals(verb) || form.containsKey(lastSegment(path))) {
                String method = lastSegment(path);
                FormMethod m = form.get(method);
                if (m == null) {
                    reply(ex, 404, error("unknown method: " + method));
                    return;
                }
                Map<String, String> fields = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // the caller's token, when sent as a header, is the field "token" unless the form has one
                if (ex.getRequestHeaders().getFirst("token") != null) fields.putIfAbsent("token", ex.getRequestHeaders().getFirst("token"));
                JsonElement result;
                synchronized (this) {
                    result = orNull(m.handle(fields));
                }
                reply(ex, 200, result);
            } else {
                reply(ex, 405, error("method not allowed: " + verb + " " + path));
            }
        } catch (Exception e) {
            try {
                reply(ex, 500, error(e.toString()));
            } catch (IOException alreadySent) {
                // the reply had begun; nothing more can be said
            }
        } finally {
            ex.close();
        }
    }

    private static String lastSegment(String path) {
        String trimmed = path.replaceAll("/+$", "");
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    /**
     * The inner {"method","values"} object of an ashx request, from the POST body, its part "prm" when it is
     * multipart (the parts with a file name go into parts), or the GET query parameter prm.
     */
    private static JsonObject readPrm(HttpExchange ex, String verb, Map<String, Part> parts) throws IOException {
        String json;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if ("GET".equals(verb)) {
            json = parseForm(ex.getRequestURI().getRawQuery()).get("prm");
        } else if ("POST".equals(verb) && type.startsWith("multipart/form-data")) {
            json = multipart(ex.getRequestBody().readAllBytes(), type.substring(type.indexOf("boundary=") + 9), parts);
        } else if ("POST".equals(verb)) {
            json = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        } else {
            throw new IllegalArgumentException("verb " + verb);
        }
        if (json == null || json.isEmpty()) throw new IllegalArgumentException("no prm");
        JsonObject o = GSON.fromJson(json, JsonObject.class);
        if (o == null) throw new IllegalArgumentException("no prm");
        return o.has("prm") ? o.getAsJsonObject("prm") : o;
    }

    /** A multipart body: the text of its part "prm"; the parts with a file name go into parts. */
    private static String multipart(byte[] body, String boundary, Map<String, Part> parts) {
        String prm = null;
        // ISO-8859-1 keeps each byte as one char, so the files come back unchanged
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0) continue;
            String headers = part.substring(0, start);
            byte[] content = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (file.find()) {
                parts.put(name.group(1), new Part(file.group(1), content));
            } else if (name.group(1).equals("prm")) {
                prm = new String(content, StandardCharsets.UTF_8);
            }
        }
        return prm;
    }

    /** Answers the file of that name (an uploaded one, else one of backend/files), or 404 when the server holds none. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] held = uploaded.get(name);
        InputStream in = held != null ? new ByteArrayInputStream(held)
                : name.isEmpty() ? null : BackendServer.class.getResourceAsStream("/backend/files/" + name);
        if (in == null) {
            reply(ex, 404, error("no file: " + name));
            return;
        }
        byte[] bytes;
        try (in) {
            bytes = in.readAllBytes();
        }
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void reply(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error", text);
        return o;
    }

    private static JsonElement orNull(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e;
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) throw new IOException("resource /backend/seed.json not on the class path");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonObject.class);
        }
    }
}
