// Stand-in for the centre's REST backend: an HTTP server on 127.0.0.1 (the JDK's
// com.sun.net.httpserver) answering the app's API under <base URL>, e.g.
// http://127.0.0.1:PORT/Service.svc/, over the records of one data file (system property
// centre.server.data, default stubs/server/centre.json). The app finds it through the system
// property app.api.base.url.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import app.calvelix.CalveLixPresenter;
import app.network.ApiClient;
import app.news.list.NewsPresenter;
import au.com.dortelio.MyApplication;
import youtube.feed.YoutubeFeedPresenter;

public final class CentreServer {

    public static final String DATA_PROPERTY = "centre.server.data";

    private static final String DATA_FILE = "stubs/server/centre.json";

    private static final String BASE_PATH = "/Service.svc/";

    /**
     * The storage's public files: /storage/{bucket}/{path} reads {path} from the folder that the
     * Firebase Storage stand-in writes uploads to (system property firebase.storage.dir), one
     * folder per bucket it was given, else from the folder "storage" beside the data file, which
     * holds the files that its records name (small stand-in pictures and documents).
     */
    private static final String STORAGE_PATH = "/storage/";

    /**
     * The storage address as the data file writes it, without a port: its records' files are
     * named under it, and it becomes this server's own (getStorageUrl) when the server starts.
     */
    private static final String SEEDED_STORAGE_URL = "http://127.0.0.1" + STORAGE_PATH;

    /**
     * The outside book service's lookup, /api/books?bibkeys=ISBN:<number>&jscmd=details&format=json,
     * answered by the route openlibrary/books/{bibkeys} (the app's app.book.api.url setting).
     */
    private static final String BOOKS_PATH = "/api/books";

    private final HttpServer server;
    private final RecordStore store;
    private final Router router;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private CentreServer(int port, RecordStore store) throws IOException {
        this.store = store;
        this.router = new Router((userId, token) -> UserRoutes.validToken(store, userId, token));
        new UserRoutes(store).register(router);
        new CentreRoutes(store).register(router);
        new ShellRoutes(store).register(router);
        new DocumentRoutes(store).register(router);
        new HistoryRoutes(store).register(router);
        new SafetyRoutes(store).register(router);
        new StaffRoutes(store).register(router);
        new ReportRoutes(store).register(router);
        new ChildRoutes(store).register(router);
        new TimelineRoutes(store).register(router);
        new StaffBoardRoutes(store).register(router);
        new BoardRoutes(store).register(router);
        new AttendanceRoutes(store).register(router);
        new FamilyRoutes(store).register(router);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store.relocate(SEEDED_STORAGE_URL, getStorageUrl());
        server.createContext(BASE_PATH, this::handle);
        server.createContext(STORAGE_PATH, this::serveFile);
        server.createContext(BOOKS_PATH, this::lookupBook);
        new NotificationRoutes(store).register(router, server);
    }

    /**
     * Starts a server over a fresh copy of the data file; port 0 takes a free port.
     */
    public static CentreServer start(int port) throws IOException {
        RecordStore store = RecordStore.load(Paths.get(System.getProperty(DATA_PROPERTY, DATA_FILE)));
        CentreServer centreServer = new CentreServer(port, store);
        centreServer.server.start();
        return centreServer;
    }

    /**
     * The URL the app's API paths are relative to; it ends in "/".
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    /**
     * The address the app reads stored files from (its app.storage.url setting).
     */
    public String getStorageUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + STORAGE_PATH;
    }

    /**
     * The address the outside feeds are served under (the app's feed settings point below it).
     */
    public String getFeedsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + NotificationRoutes.FEEDS_PATH;
    }

    /**
     * The address the app looks books up at (its app.book.api.url setting).
     */
    public String getBookLookupUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BOOKS_PATH;
    }

    /**
     * The app's settings (system properties) for each outside address it reads, each pointing at
     * this server: the API, the stored files, the news and video feeds, and the book lookup with its
     * covers.
     */
    public Map<String, String> appSettings() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put(ApiClient.BASE_URL_PROPERTY, getBaseUrl());
        settings.put(MyApplication.STORAGE_URL_PROPERTY, getStorageUrl());
        settings.put(CalveLixPresenter.POSTS_URL_PROPERTY, getFeedsUrl() + "posts/");
        settings.put(NewsPresenter.FEED_URL_PROPERTY, getFeedsUrl() + "parenting.xml");
        settings.put(YoutubeFeedPresenter.FEED_URL_PROPERTY, getFeedsUrl() + "videos.xml");
        settings.put(ApiClient.BOOK_API_URL_PROPERTY, getBookLookupUrl());
        settings.put(ApiClient.BOOK_COVERS_URL_PROPERTY, getStorageUrl() + "covers/");
        return settings;
    }

    /**
     * The records the server keeps, as they stand now.
     */
    public RecordStore getStore() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs until killed; the first argument is the port (a free one when absent).
     */
    public static void main(String[] args) throws IOException {
        CentreServer centreServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(centreServer.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject body = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!text.trim().isEmpty()) {
                body = JsonParser.parseString(text).getAsJsonObject();
            }
        }
        String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        JsonElement answer = router.route(exchange.getRequestMethod(), path, body);
        byte[] bytes = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void lookupBook(HttpExchange exchange) throws IOException {
        String bibKeys = "";
        for (String param : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            bibKeys = param.startsWith("bibkeys=") ? param.substring(8) : bibKeys;
        }
        byte[] bytes = gson.toJson(router.route("GET", "openlibrary/books/" + bibKeys, new JsonObject()))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(STORAGE_PATH.length()).split("/", 2);
        String root = System.getProperty("firebase.storage.dir");
        File found = null;
        File[] buckets = root == null || parts.length < 2 ? null : new File(root).listFiles(File::isDirectory);
        for (int i = 0; buckets != null && i < buckets.length && found == null; i++) {
            File file = new File(buckets[i], parts[1]);
            if (file.isFile()) {
                found = file;
            }
        }
        File seeded = parts.length < 2 ? null
                : Paths.get(System.getProperty(DATA_PROPERTY, DATA_FILE)).resolveSibling("storage").resolve(parts[1]).toFile();
        if (found == null && seeded != null && seeded.isFile()) {
            found = seeded;
        }
        if (found == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, found.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(found.toPath(), out);
        }
    }
}
