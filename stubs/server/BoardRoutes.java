// Stand-in for the centre's REST backend (its boards, swap shop and library routes): over the
// "boards", "boardcards", "swapshop", "swapshopcomments" and "library" collections, and the book
// lookup of the outside book service over "openlibrary" (seeded in that service's format).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class BoardRoutes {

    private final RecordStore store;

    public BoardRoutes(RecordStore store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("GET", "boards/all/{centreId}/{uid}/{tkn}/{status}", this::boards);
        router.add("GET", "board/get/{centreId}/{boardId}/{uid}/{tkn}/{status}", this::board);
        router.add("POST", "boards/add", this::addBoard);
        router.add("POST", "boards/update", this::updateBoard);
        router.add("POST", "boards/list/add", this::addList);
        router.add("POST", "boards/list/update", this::updateList);
        router.add("POST", "boards/cards/add", request -> saveCard(request.body("card"), true));
        router.add("POST", "boards/cards/update", request -> saveCard(request.body("card"), false));
        router.add("POST", "boards/cards/update/order", this::orderCards);
        router.add("POST", "boards/cards/delete", request -> Router.result(
                store.list("boardcards").remove(store.get("boardcards", RecordStore.string(request.body("card"), "CardId")))
                        ? "card_deleted" : "not_found"));

        router.add("GET", "swapshop/all/{uid}/{tkn}/{filter}/{limit}/{skip}", this::swapItems);
        router.add("GET", "swapshop/get/{uid}/{tkn}/{id}", this::swapItem);
        new Table(store, router, "swapshopcomments").list("swapshop/comments/get/{itemid}/{uid}/{tkn}/{limit}/{skip}");
        router.add("POST", "swapshop/comments/add", request -> {
            store.add("swapshopcomments", dated(request.body("comment")));
            return Router.result("commented");
        });
        router.add("POST", "swapshop/add", request -> {
            JsonObject item = dated(request.body("item"));
            item.addProperty("status", "Available");
            item.add("viewed", new JsonArray());
            store.add("swapshop", item);
            return Router.result("recorded");
        });
        router.add("POST", "swapshop/update", this::updateSwapItem);

        router.add("GET", "library/getitems/{uid}/{tkn}/{centreId}/{filter}/{sortBy}/{limit}/{skip}", this::books);
        new Table(store, router, "library").list("library/getitem/{uid}/{tkn}/{centreid}/{id}");
        router.add("POST", "library/add", this::addBook);
        router.add("POST", "library/review", this::review);
        router.add("POST", "library/like", this::like);
        router.add("POST", "library/borrow", this::borrow);
        router.add("GET", "openlibrary/books/{bibkeys}", this::lookup);
    }

    /**
     * The centre's boards that the user made or is a member of, newest first.
     */
    private JsonElement boards(Router.Request request) {
        String user = request.param("uid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject board : store.find("boards", "centreid", request.param("centreId"))) {
            if (RecordStore.string(board, "creatorid").equals(user) || has(board.getAsJsonArray("staff"), "staffid", user)) {
                found.add(0, board);
            }
        }
        return RecordStore.array(found);
    }

    /**
     * The board with its cards, each list's cards in their order; {"result": "invalid_board"} when
     * the centre has no such board.
     */
    private JsonElement board(Router.Request request) {
        JsonObject board = store.get("boards", request.param("boardId"));
        if (board == null || !RecordStore.string(board, "centreid").equals(request.param("centreId"))) {
            return Router.result("invalid_board");
        }
        List<JsonObject> cards = store.find("boardcards", "boardid", request.param("boardId"));
        cards.sort(Comparator.comparing((JsonObject card) -> RecordStore.string(card, "list"))
                .thenComparing(card -> card.get("order").getAsInt()));
        JsonObject answer = board.deepCopy();
        answer.add("cards", RecordStore.array(cards));
        return answer;
    }

    /**
     * Body {"board": {UserId, Title, StaffNames: [{staffid, staff}], ...}}: a board with no lists yet.
     */
    private JsonElement addBoard(Router.Request request) {
        JsonObject body = request.body("board");
        JsonObject board = dated(body);
        board.add("name", board.remove("title"));
        board.add("staff", board.remove("staffnames"));
        board.addProperty("creatorid", RecordStore.string(body, "UserId"));
        board.addProperty("creator", name(RecordStore.string(body, "UserId")));
        store.add("boards", board);
        return Router.result("board_added");
    }

    /**
     * Its maker renames the board and sets its members.
     */
    private JsonElement updateBoard(Router.Request request) {
        JsonObject body = request.body("board");
        JsonObject board = ownBoard(body);
        if (board == null) {
            return Router.result("not_found");
        }
        board.addProperty("name", RecordStore.string(body, "Title"));
        board.add("staff", body.get("StaffNames"));
        return Router.result("board_updated");
    }

    /**
     * The name goes into the first of the four list slots still empty.
     */
    private JsonElement addList(Router.Request request) {
        JsonObject body = request.body("board");
        JsonObject board = memberBoard(body);
        for (int i = 1; board != null && i <= 4; i++) {
            if (RecordStore.string(board, "list" + i).isEmpty()) {
                board.addProperty("list" + i, RecordStore.string(body, "ListName"));
                return Router.result("list_added");
            }
        }
        return Router.result(board == null ? "not_found" : "board_full");
    }

    private JsonElement updateList(Router.Request request) {
        JsonObject body = request.body("board");
        JsonObject board = memberBoard(body);
        String list = RecordStore.string(body, "ListNo");
        if (board == null || !list.matches("list[1-4]")) {
            return Router.result("not_found");
        }
        board.addProperty(list, RecordStore.string(body, "ListName"));
        return Router.result("list_updated");
    }

    /**
     * Body {"card": {BoardId or CardId, ListId, Description, Relevance, DueDate "yyyy-MM-dd" or "",
     * StaffNames, MediaUrl}}: a new card goes last on its list.
     */
    private JsonElement saveCard(JsonObject body, boolean add) {
        JsonObject card = add ? new JsonObject() : store.get("boardcards", RecordStore.string(body, "CardId"));
        JsonObject board = store.get("boards", add ? RecordStore.string(body, "BoardId") : RecordStore.string(card, "boardid"));
        String user = RecordStore.string(body, "UserId");
        if (card == null || board == null || !RecordStore.string(board, "creatorid").equals(user)
                && !has(board.getAsJsonArray("staff"), "staffid", user)) {
            return Router.result("not_found");
        }
        String due = RecordStore.string(body, "DueDate");
        try {
            card.add("duedate", due.isEmpty() ? null : RecordStore.date(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(due).getTime()));
        } catch (ParseException e) {
            return Router.result("invalid_date");
        }
        card.addProperty("description", RecordStore.string(body, "Description"));
        card.addProperty("relevance", RecordStore.string(body, "Relevance"));
        card.add("staff", body.get("StaffNames"));
        if (!add) {
            card.addProperty("mediaurl", RecordStore.string(body, "MediaUrl"));
            return Router.result("card_updated");
        }
        card.addProperty("boardid", RecordStore.id(board));
        card.addProperty("list", RecordStore.string(body, "ListId"));
        card.addProperty("order", store.find("boardcards", "boardid", RecordStore.id(board)).stream()
                .filter(other -> RecordStore.string(other, "list").equals(RecordStore.string(body, "ListId"))).count());
        card.addProperty("mediaurl", "");
        card.add("dateadded", RecordStore.date(System.currentTimeMillis()));
        store.add("boardcards", card);
        return Router.result("card_added");
    }

    /**
     * Body {"card": {BoardId, List1..List4: the card ids of each list, comma-separated, in order}}:
     * each card of the board takes the list it is named in and its place there.
     */
    private JsonElement orderCards(Router.Request request) {
        JsonObject body = request.body("card");
        JsonObject board = memberBoard(body);
        if (board == null) {
            return Router.result("not_found");
        }
        for (int i = 1; i <= 4; i++) {
            String ids = RecordStore.string(body, "List" + i);
            int order = 0;
            for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
                JsonObject card = store.get("boardcards", id);
                if (card != null && RecordStore.string(card, "boardid").equals(RecordStore.id(board))) {
                    card.addProperty("list", "list" + i);
                    card.addProperty("order", order++);
                }
            }
        }
        return Router.result("order_updated");
    }

    private JsonObject ownBoard(JsonObject body) {
        JsonObject board = store.get("boards", RecordStore.string(body, "BoardId"));
        return board != null && RecordStore.string(board, "creatorid").equals(RecordStore.string(body, "UserId")) ? board : null;
    }

    private JsonObject memberBoard(JsonObject body) {
        JsonObject board = store.get("boards", RecordStore.string(body, "BoardId"));
        return board != null && (ownBoard(body) != null || has(board.getAsJsonArray("staff"), "staffid", RecordStore.string(body, "UserId")))
                ? board : null;
    }

    /**
     * The swap shop's items: "latest" and "oldest" all of them by date, "myitems" the user's,
     * "centre" those listed at the user's centre, "free" those with no price.
     */
    private JsonElement swapItems(Router.Request request) {
        String filter = request.param("filter");
        String user = request.param("uid");
        String centre = RecordStore.string(store.get("users", user), "centreid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : store.list("swapshop")) {
            String price = RecordStore.string(item, "price").trim().toLowerCase(Locale.ROOT);
            if (filter.equals("myitems") ? RecordStore.string(item, "userid").equals(user)
                    : filter.equals("centre") ? RecordStore.string(item, "centreid").equals(centre)
                    : !filter.equals("free") || price.isEmpty() || price.equals("free") || price.matches("0+(\\.0+)?")) {
                found.add(item);
            }
        }
        Comparator<JsonObject> byDate = Comparator.comparing(item -> item.getAsJsonObject("dateadded").get("$date").getAsLong());
        found.sort(filter.equals("oldest") ? byDate : byDate.reversed());
        int skip = Math.min(Integer.parseInt(request.param("skip")), found.size());
        return RecordStore.array(found.subList(skip, Math.min(found.size(), skip + Integer.parseInt(request.param("limit")))));
    }

    /**
     * A list holding the item, which counts the user among those who viewed it.
     */
    private JsonElement swapItem(Router.Request request) {
        JsonArray found = new JsonArray();
        JsonObject item = store.get("swapshop", request.param("id"));
        if (item != null) {
            if (!has(item.getAsJsonArray("viewed"), "userid", request.param("uid"))) {
                JsonObject viewer = new JsonObject();
                viewer.addProperty("userid", request.param("uid"));
                item.getAsJsonArray("viewed").add(viewer);
            }
            found.add(item);
        }
        return found;
    }

    /**
     * Its lister rewrites the item, status included.
     */
    private JsonElement updateSwapItem(Router.Request request) {
        JsonObject fields = Table.fields(request.body("item"));
        JsonObject item = store.get("swapshop", RecordStore.string(fields, "id"));
        if (item == null || !RecordStore.string(item, "userid").equals(RecordStore.string(fields, "userid"))) {
            return Router.result("not_found");
        }
        fields.remove("id");
        fields.entrySet().forEach(field -> item.add(field.getKey(), field.getValue()));
        return Router.result("updated");
    }

    /**
     * The centre's books: filter "all", "available", "borrowed" or "keyword_<text>" (in the title or
     * author); sorted "latest", "title" or "author".
     */
    private JsonElement books(Router.Request request) {
        String filter = request.param("filter");
        String keyword = filter.startsWith("keyword_") ? filter.substring(8).toLowerCase(Locale.ROOT) : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject book : store.find("library", "centreid", request.param("centreId"))) {
            String text = (RecordStore.string(book, "title") + " " + RecordStore.string(book, "author")).toLowerCase(Locale.ROOT);
            if (keyword != null ? text.contains(keyword) : filter.equals("all") || RecordStore.string(book, "status").equals(filter)) {
                found.add(book);
            }
        }
        String sort = request.param("sortBy");
        found.sort(sort.equals("title") || sort.equals("author")
                ? Comparator.comparing(book -> RecordStore.string(book, sort).toLowerCase(Locale.ROOT))
                : Comparator.comparing((JsonObject book) -> book.getAsJsonObject("dateadded").get("$date").getAsLong()).reversed());
        int skip = Math.min(Integer.parseInt(request.param("skip")), found.size());
        return RecordStore.array(found.subList(skip, Math.min(found.size(), skip + Integer.parseInt(request.param("limit")))));
    }

    /**
     * Body {"item": {Title, Author, Description, Picture, Isbn, ...}}: on the shelf, available.
     */
    private JsonElement addBook(Router.Request request) {
        JsonObject book = dated(request.body("item"));
        book.add("isbnnumber", book.remove("isbn"));
        book.addProperty("thumbnail", RecordStore.string(book, "picture"));
        book.addProperty("status", "available");
        book.addProperty("totallikes", 0);
        for (String list : new String[]{"borrowers", "likes", "reviews"}) {
            book.add(list, new JsonArray());
        }
        store.add("library", book);
        return Router.result("added");
    }

    private JsonElement review(Router.Request request) {
        JsonObject body = request.body("item");
        JsonObject book = store.get("library", RecordStore.string(body, "Id"));
        if (book == null) {
            return Router.result("not_found");
        }
        JsonObject review = reader(body);
        review.addProperty("review", RecordStore.string(body, "Review"));
        review.add("dateadded", RecordStore.date(System.currentTimeMillis()));
        book.getAsJsonArray("reviews").add(review);
        return Router.result("reviewed");
    }

    /**
     * Likes the book for the user, or takes the like back.
     */
    private JsonElement like(Router.Request request) {
        JsonObject body = request.body("item");
        JsonObject book = store.get("library", RecordStore.string(body, "Id"));
        if (book == null) {
            return Router.result("not_found");
        }
        JsonArray likes = book.getAsJsonArray("likes");
        if (!remove(likes, RecordStore.string(body, "UserId"))) {
            likes.add(reader(body));
        }
        book.addProperty("totallikes", likes.size());
        return Router.result("liked");
    }

    /**
     * Status "borrowed" lends an available book to the user ("not_available" otherwise); "returned"
     * takes it back from the user who has it.
     */
    private JsonElement borrow(Router.Request request) {
        JsonObject body = request.body("item");
        JsonObject book = store.get("library", RecordStore.string(body, "Id"));
        boolean lend = RecordStore.string(body, "Status").equals("borrowed");
        if (book == null || lend && !RecordStore.string(book, "status").equals("available")) {
            return Router.result("not_available");
        }
        if (lend) {
            JsonObject borrower = reader(body);
            borrower.add("dateadded", RecordStore.date(System.currentTimeMillis()));
            book.getAsJsonArray("borrowers").add(borrower);
        } else if (!remove(book.getAsJsonArray("borrowers"), RecordStore.string(body, "UserId"))) {
            return Router.result("not_available");
        }
        book.addProperty("status", lend ? "borrowed" : "available");
        return Router.result("updated");
    }

    /**
     * The outside book service's lookup (bibkeys "ISBN:<number>", details as JSON): an object
     * holding the book under its key, or empty when there is none.
     */
    private JsonElement lookup(Router.Request request) {
        JsonObject answer = new JsonObject();
        // Open Library's books API accepts several comma-separated bibkeys in one request and
        // answers each under its own key, but this stub matches the whole parameter against a
        // single record's bib_key, so a request for two or more keys gets an empty object.
        for (JsonObject book : store.find("openlibrary", "bib_key", request.param("bibkeys"))) {
            answer.add(request.param("bibkeys"), book);
        }
        return answer;
    }

    private JsonObject reader(JsonObject body) {
        JsonObject reader = new JsonObject();
        reader.addProperty("userid", RecordStore.string(body, "UserId"));
        reader.addProperty("user", RecordStore.string(body, "Username"));
        return reader;
    }

    private static boolean remove(JsonArray entries, String user) {
        for (Iterator<JsonElement> it = entries.iterator(); it.hasNext(); ) {
            if (RecordStore.string(it.next().getAsJsonObject(), "userid").equals(user)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static boolean has(JsonArray entries, String key, String user) {
        for (JsonElement entry : entries == null ? new JsonArray() : entries) {
            if (RecordStore.string(entry.getAsJsonObject(), key).equals(user)) {
                return true;
            }
        }
        return false;
    }

    private String name(String user) {
        JsonObject record = store.get("users", user);
        return RecordStore.string(record, "firstname") + " " + RecordStore.string(record, "surname");
    }

    private static JsonObject dated(JsonObject body) {
        JsonObject record = Table.fields(body);
        record.add("dateadded", RecordStore.date(System.currentTimeMillis()));
        return record;
    }
}
