// Stand-in for the centre's REST backend (its notification, calendar and newsletter routes): a
// user's notifications with read marks, deletes and the admin's push to families or staff, the
// centre's events by year with RSVPs and its events PDF, and the newsletters with their views,
// over the "notifications", "events", "calendarpdfs", "newsletters" and "newsletterviews"
// collections. It also stands in for the outside feeds the app reads, under /feeds/ on this
// machine: the WordPress posts (JSON, "newsposts"), the parenting news RSS feed ("parentingnews")
// and the YouTube channel feed (Atom, "videos"), each written in its own format.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class NotificationRoutes {

    /**
     * Where the feeds are served; the app's feed address settings point under it.
     */
    public static final String FEEDS_PATH = "/feeds/";

    private final RecordStore store;

    public NotificationRoutes(RecordStore store) {
        this.store = store;
    }

    public void register(Router router, HttpServer server) {
        router.add("GET", "notifications/get/{centreid}/{uid}/{tkn}/{limit}/{skip}", this::listNotifications);
        router.add("POST", "notifications/markread", this::markRead);
        new Table(store, router, "notifications").delete("notifications/delete", "notification", "deleted");
        router.add("POST", "notifications/push", this::push);
        router.add("GET", "events/get/{year}/{month}/{centreid}/{uid}/{tkn}", this::listEvents);
        new Table(store, router, "events").list("events/getbyid/{centreid}/{uid}/{tkn}/{id}");
        new Table(store, router, "calendarpdfs").list("events/getpdf/{centreid}/{uid}/{tkn}");
        router.add("POST", "events/rsvp", this::rsvp);
        new Table(store, router, "newsletters").list("children/getdailydiary/{centreid}/{uid}/{tkn}");
        new Table(store, router, "newsletterviews").add("newsletter/track", "user", "tracked");
        server.createContext(FEEDS_PATH, this::serveFeed);
    }

    /**
     * The user's notifications in the centre, newest first, from {skip} on and at most {limit}.
     */
    private JsonElement listNotifications(Router.Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject notification : store.find("notifications", "userid", request.param("uid"))) {
            if (RecordStore.string(notification, "centreid").equals(request.param("centreid"))) {
                found.add(notification);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject n) -> millis(n, "scheduledate")).reversed());
        int skip = Math.min(Integer.parseInt(request.param("skip")), found.size());
        int end = Math.min(found.size(), skip + Integer.parseInt(request.param("limit")));
        return RecordStore.array(found.subList(skip, end));
    }

    /**
     * Body {"notification": {"Id", "UserId", ...}}: that notification of the user marked read, or
     * every one of them when the id is "all".
     */
    private JsonElement markRead(Router.Request request) {
        JsonObject body = request.body("notification");
        String id = RecordStore.string(body, "Id");
        boolean marked = false;
        for (JsonObject notification : store.find("notifications", "userid", RecordStore.string(body, "UserId"))) {
            if (id.equals("all") || RecordStore.id(notification).equals(id)) {
                notification.addProperty("read", true);
                marked = true;
            }
        }
        return Router.result(marked ? "marked_read" : "not_found");
    }

    /**
     * Body {"notification": {"CentreId", "UserId", "Message", "MessageFor"}}: a new unread
     * notification for each parent ("Parents"), each staff member ("Staff") or everyone
     * ("Everyone") of the centre.
     */
    private JsonElement push(Router.Request request) {
        JsonObject body = request.body("notification");
        String audience = RecordStore.string(body, "MessageFor");
        int sent = 0;
        for (JsonObject user : store.find("users", "centreid", RecordStore.string(body, "CentreId"))) {
            boolean parent = RecordStore.string(user, "usertype").equals("parent");
            if (audience.equals("Everyone") || audience.equals(parent ? "Parents" : "Staff")) {
                JsonObject notification = new JsonObject();
                notification.addProperty("notification", RecordStore.string(body, "Message"));
                notification.add("scheduledate", RecordStore.date(System.currentTimeMillis()));
                notification.addProperty("read", false);
                notification.addProperty("sentby", RecordStore.string(body, "UserId"));
                notification.addProperty("userid", RecordStore.id(user));
                notification.addProperty("centreid", RecordStore.string(body, "CentreId"));
                store.add("notifications", notification);
                sent++;
            }
        }
        return Router.result(sent > 0 ? "sent" : "no_recipients");
    }

    /**
     * The centre's events starting in {year} (the calendar reloads only when its year changes),
     * in order of their start.
     */
    private JsonElement listEvents(Router.Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : store.find("events", "centreid", request.param("centreid"))) {
            int year = Instant.ofEpochMilli(millis(event, "startdatetime")).atZone(ZoneId.systemDefault()).getYear();
            if (String.valueOf(year).equals(request.param("year"))) {
                found.add(event);
            }
        }
        found.sort(Comparator.comparingLong(event -> millis(event, "startdatetime")));
        return RecordStore.array(found);
    }

    /**
     * Body {"parent": {"Id", "Firstname", "Surname", "Attending", "EventId", "NumbersAttending"}}:
     * the parent's answer kept in the event's "rvsp" list, replacing an earlier one.
     */
    private JsonElement rsvp(Router.Request request) {
        JsonObject body = request.body("parent");
        JsonObject event = store.get("events", RecordStore.string(body, "EventId"));
        if (event == null) {
            return Router.result("not_found");
        }
        JsonArray answers = event.has("rvsp") ? event.getAsJsonArray("rvsp") : new JsonArray();
        String parentId = RecordStore.string(body, "Id");
        for (int i = answers.size() - 1; i >= 0; i--) {
            if (RecordStore.string(answers.get(i).getAsJsonObject(), "parentid").equals(parentId)) {
                answers.remove(i);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("parentid", parentId);
        answer.addProperty("firstname", RecordStore.string(body, "Firstname"));
        answer.addProperty("surname", RecordStore.string(body, "Surname"));
        answer.addProperty("attending", RecordStore.string(body, "Attending"));
        answer.add("numbersattending", body.get("NumbersAttending"));
        answers.add(answer);
        event.add("rvsp", answers);
        return Router.result("rsvp");
    }

    /**
     * GET /feeds/posts/: the WordPress posts; /feeds/parenting.xml: the RSS feed;
     * /feeds/videos.xml: the YouTube channel feed.
     */
    private void serveFeed(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FEEDS_PATH.length());
        String type;
        StringBuilder text = new StringBuilder();
        if (name.equals("posts/") || name.equals("posts")) {
            type = "application/json";
            // Every stored post is returned in one array and any query string is ignored. The
            // WordPress REST posts route instead pages its results, 10 per page by default, and
            // honours parameters such as per_page and page.
            text.append(RecordStore.array(store.list("newsposts")));
        } else if (name.equals("parenting.xml")) {
            type = "application/rss+xml";
            text.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
                    + "<title>Parenting news</title>");
            for (JsonObject item : store.list("parentingnews")) {
                text.append("<item>").append(element("title", item, "title")).append(element("link", item, "link"))
                        .append(element("pubDate", item, "pubDate")).append(element("description", item, "description"))
                        .append("</item>");
            }
            text.append("</channel></rss>");
        } else if (name.equals("videos.xml")) {
            type = "application/atom+xml";
            text.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feed xmlns=\"http://www.w3.org/2005/Atom\""
                    + " xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\""
                    + " xmlns:media=\"http://search.yahoo.com/mrss/\"><title>Videos</title>");
            String host = exchange.getRequestHeaders().getFirst("Host");
            for (JsonObject video : store.list("videos")) {
                String id = escape(RecordStore.string(video, "videoId"));
                // Unlike YouTube's own channel feed, this entry always has 10 as the star rating's
                // count, a fixed 480x360 thumbnail size, and a thumbnail address on this server
                // under /feeds/thumbnails/.
                text.append("<entry><id>yt:video:").append(id).append("</id><yt:videoId>").append(id)
                        .append("</yt:videoId>").append(element("title", video, "title"))
                        .append(element("published", video, "published")).append("<media:group>")
                        .append(element("media:title", video, "title"))
                        .append("<media:thumbnail url=\"http://").append(escape(host)).append(FEEDS_PATH)
                        .append("thumbnails/").append(id).append(".jpg\" width=\"480\" height=\"360\"/>")
                        .append("<media:community><media:starRating count=\"10\" average=\"")
                        .append(RecordStore.string(video, "rating")).append("\" min=\"1\" max=\"5\"/>")
                        .append("<media:statistics views=\"").append(RecordStore.string(video, "views"))
                        .append("\"/></media:community></media:group></entry>");
            }
            text.append("</feed>");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String element(String tag, JsonObject record, String key) {
        return "<" + tag + ">" + escape(RecordStore.string(record, key)) + "</" + tag + ">";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static long millis(JsonObject record, String key) {
        JsonElement date = record.get(key);
        return date != null && date.isJsonObject() ? date.getAsJsonObject().get("$date").getAsLong() : 0;
    }
}
