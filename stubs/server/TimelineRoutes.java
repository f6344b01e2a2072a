// Stand-in for the centre's REST backend (its timeline and post routes): the home timeline by
// parent or staff, filtered by child, room or staff member; a post's details, likes, pin, poll
// votes, comments, related and linked posts; adding, editing and deleting posts; the child
// collage; the children not tagged in any post; and the tags a post can carry
// (learning outcomes and frameworks, custom tags, a child's milestones). Over the "posts",
// "uploadtags" and "customtags" collections and the centre's users, children and rooms.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TimelineRoutes {

    private static final String POSTS = "posts";

    /**
     * Posted member -> stored member, for the plain fields of a post ("posts" body of add/update).
     */
    private static final String[][] FIELDS = {
            {"UserId", "userid"}, {"Username", "username"}, {"CentreId", "centreid"}, {"Post", "post"},
            {"Title", "title"}, {"Children", "children"}, {"Portfolio", "portfolio"}, {"MediaType", "mediatype"},
            {"MediaUrl", "mediaurl"}, {"LinkTo", "linkto"}, {"Program", "program"}, {"ObDate", "obdate"},
            {"ObStart", "obstart"}, {"ObEnd", "obend"}, {"Observation", "observation"},
            {"Evaluation", "evaluation"}, {"WhereToNext", "wheretonext"}, {"FollowUpDate", "followupdate"},
            {"StaffId", "staffids"}, {"AboriginalWay", "aboriginalway"}, {"SevenPillars", "sevenpillars"},
            {"KoolKidz", "koolkidz"}, {"CustomTags", "customtags"}};

    /**
     * Posted member -> stored list, for the id lists the app sends joined by "," (or ";").
     */
    private static final String[][] LISTS = {
            {"ChildrenIds", "childrenids", ","}, {"LearningOutcomes", "outcomeids", ","}, {"Nqs", "nqsid", ","},
            {"Theorists", "theoristsid", ","}, {"DevelopmentalMilestones", "devmilestonesid", ","},
            {"Mtop", "mtopoutcomesid", ","}, {"PrinciplesPractices", "principles", ";"},
            {"KindyOutcomes", "kindyoutcomes", ";"}};

    private final RecordStore store;

    public TimelineRoutes(RecordStore store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("GET", "timeline/{type}/{centreid}/{uid}/{tkn}/{filter}/{limit}/{skip}", this::timeline);
        router.add("GET", "timeline/getcollage/{centreid}/{uid}/{tkn}/{limit}/{skip}", this::collage);
        new Table(store, router, POSTS).get("media/getdetails/{id}/{centreid}/{uid}/{tkn}");
        router.add("GET", "media/getrelatedposts/{id}/{centreid}/{uid}/{tkn}", this::nextPost);
        router.add("POST", "posts/related", this::relatedPosts);
        router.add("POST", "media/post", request -> savePost(request, false));
        router.add("POST", "media/post/update", request -> savePost(request, true));
        router.add("POST", "media/post/delete", this::deletePost);
        router.add("POST", "media/post/pin", this::pinPost);
        router.add("POST", "media/activity/like", this::likePost);
        router.add("POST", "poll/vote", this::vote);
        router.add("POST", "media/comments", this::addComment);
        router.add("POST", "media/comments/delete", this::deleteComment);
        router.add("POST", "media/activity/likecomment", this::likeComment);
        router.add("GET", "media/nottagged/{centreid}/{uid}/{tkn}", this::notTagged);
        new Table(store, router, "uploadtags").get("tasks/gettags/{centreid}/{uid}/{tkn}");
        new Table(store, router, "customtags").list("tasks/getcustomtags/{centreid}/{uid}/{tkn}");
        router.add("GET", "children/devmilestones/{centreid}/{childid}/{uid}/{tkn}", this::milestones);
    }

    /**
     * The centre's posts a page at a time, pinned first, then newest first. A parent sees the posts
     * tagged with none of the children, with one of theirs, or their own, and no drafts or private
     * posts of other children. The filter is "-" (all), "childid_" and a child's id, a room's id
     * (its children's posts) or a staff member's id (the posts by or tagged with them).
     */
    private JsonElement timeline(Router.Request request) {
        String uid = request.param("uid");
        String filter = request.param("filter");
        boolean parent = request.param("type").equals("parent");
        Set<String> own = childIds("parentid", uid);
        Set<String> room = childIds("roomid", filter);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts(request.param("centreid"))) {
            boolean mine = RecordStore.string(post, "userid").equals(uid);
            if (parent && !mine && !shownToParent(post, own)) {
                continue;
            }
            Set<String> tagged = new HashSet<>(strings(post, "childrenids"));
            if (filter.equals("-") || filter.startsWith("childid_") && tagged.contains(filter.substring(8))
                    || !room.isEmpty() && tagged.removeAll(room) || RecordStore.string(post, "userid").equals(filter)
                    || strings(post, "staffids").contains(filter)) {
                found.add(post);
            }
        }
        found.sort(Comparator.comparing((JsonObject post) -> !bool(post, "pinned"))
                .thenComparing(post -> -millis(post)));
        return RecordStore.array(page(found, request));
    }

    /**
     * The posts with media, newest first, that show the parent's children (for staff, every such
     * post of the centre); the app splits each post's media into the collage's items.
     */
    private JsonElement collage(Router.Request request) {
        JsonObject user = store.get("users", request.param("uid"));
        boolean parent = RecordStore.string(user, "usertype").equals("parent");
        Set<String> own = childIds("parentid", request.param("uid"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts(request.param("centreid"))) {
            if (!RecordStore.string(post, "mediaurl").isEmpty() && !bool(post, "draft")
                    && (!parent || strings(post, "childrenids").stream().anyMatch(own::contains))) {
                found.add(post);
            }
        }
        found.sort(Comparator.comparing(post -> -millis(post)));
        return RecordStore.array(page(found, request));
    }

    /**
     * {"result": the id of the post that links to this one}, or "" when none does.
     */
    private JsonElement nextPost(Router.Request request) {
        for (JsonObject post : posts(request.param("centreid"))) {
            if (RecordStore.string(post, "linkto").equals(request.param("id"))) {
                return Router.result(RecordStore.id(post));
            }
        }
        return Router.result("");
    }

    /**
     * Body {"posts": {"CentreId", "ChildrenIds", "Skip", "Limit"}}: the earlier posts tagged with
     * any of those children, newest first.
     */
    private JsonElement relatedPosts(Router.Request request) {
        JsonObject body = request.body("posts");
        List<String> children = split(RecordStore.string(body, "ChildrenIds"), ",");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts(RecordStore.string(body, "CentreId"))) {
            if (!bool(post, "draft") && strings(post, "childrenids").stream().anyMatch(children::contains)) {
                found.add(post);
            }
        }
        found.sort(Comparator.comparing(post -> -millis(post)));
        int skip = Math.min(found.size(), body.get("Skip").getAsInt());
        return RecordStore.array(found.subList(skip, Math.min(found.size(), skip + body.get("Limit").getAsInt())));
    }

    /**
     * Body {"posts": {...}} as the composer sends it: stored in the shape MediaEntity reads, the
     * outcome names looked up from the centre's tags. An update names the post by "Id".
     */
    private JsonElement savePost(Router.Request request, boolean update) {
        JsonObject body = request.body("posts");
        JsonObject post = update ? store.get(POSTS, RecordStore.string(body, "Id")) : new JsonObject();
        if (post == null) {
            return Router.result("not_found");
        }
        for (String[] field : FIELDS) {
            if (body.has(field[0])) {
                post.add(field[1], body.get(field[0]).deepCopy());
            }
        }
        for (String[] list : LISTS) {
            if (body.has(list[0])) {
                post.add(list[1], array(split(RecordStore.string(body, list[0]), list[2])));
            }
        }
        post.addProperty("private", bool(body, "PrivatePost"));
        post.addProperty("announcement", bool(body, "Announcement"));
        post.addProperty("draft", RecordStore.string(body, "Draft").equals("yes"));
        post.addProperty("nocommenting", RecordStore.string(body, "NoCommenting").equals("yes"));
        post.add("outcomes", array(outcomeNames(RecordStore.string(body, "CentreId"), strings(post, "outcomeids"))));
        // a picture post's thumbnail, as the backend makes one: its first stored picture
        if (RecordStore.string(post, "mediatype").equals("image")) {
            post.addProperty("thumbnail", RecordStore.string(post, "mediaurl").split(",")[0]);
        } else {
            post.remove("thumbnail");
        }
        if (update) {
            return Router.result("post_updated");
        }
        post.addProperty("likes", 0);
        post.add("likedby", new JsonArray());
        post.add("messagecomments", new JsonArray());
        post.add("dateadded", RecordStore.date(System.currentTimeMillis()));
        store.add(POSTS, post);
        return Router.result("media_posted");
    }

    /**
     * Body {"posts": {"Id", "UserId", ...}}: the post removed, with the posts that linked to it
     * unlinked.
     */
    private JsonElement deletePost(Router.Request request) {
        JsonObject post = store.get(POSTS, RecordStore.string(request.body("posts"), "Id"));
        if (post == null) {
            return Router.result("not_found");
        }
        store.list(POSTS).remove(post);
        for (JsonObject linked : store.find(POSTS, "linkto", RecordStore.id(post))) {
            linked.remove("linkto");
        }
        return Router.result("post_deleted");
    }

    /**
     * Body {"posts": {"Id", "Pinned"}}: "pinned" or "unpinned".
     */
    private JsonElement pinPost(Router.Request request) {
        JsonObject body = request.body("posts");
        JsonObject post = store.get(POSTS, RecordStore.string(body, "Id"));
        if (post == null) {
            return Router.result("not_found");
        }
        post.addProperty("pinned", bool(body, "Pinned"));
        return Router.result(bool(body, "Pinned") ? "pinned" : "unpinned");
    }

    /**
     * Body {"activity": {"PostId", "UserId", "Username"}}: the user's like added, or taken back
     * when it was there; the answer is the post with "totallikes".
     */
    private JsonElement likePost(Router.Request request) {
        JsonObject body = request.body("activity");
        JsonObject post = store.get(POSTS, RecordStore.string(body, "PostId"));
        if (post == null) {
            return Router.result("not_found");
        }
        JsonArray likedBy = toggle(post, body);
        post.addProperty("likes", likedBy.size());
        JsonObject answer = post.deepCopy();
        answer.addProperty("totallikes", likedBy.size());
        return answer;
    }

    /**
     * Body {"poll": {"PostId", "UserId", "Vote", "Other"}}: the user's one vote on the poll, kept in
     * the post's "votes".
     */
    private JsonElement vote(Router.Request request) {
        JsonObject body = request.body("poll");
        JsonObject post = store.get(POSTS, RecordStore.string(body, "PostId"));
        if (post == null || !RecordStore.string(post, "mediatype").equals("poll")) {
            return Router.result("not_found");
        }
        JsonArray votes = post.has("votes") ? post.getAsJsonArray("votes") : new JsonArray();
        JsonObject vote = new JsonObject();
        vote.addProperty("userid", RecordStore.string(body, "UserId"));
        vote.addProperty("vote", RecordStore.string(body, "Vote").isEmpty() ? RecordStore.string(body, "Other")
                : RecordStore.string(body, "Vote"));
        votes.remove(find(votes, "userid", vote.get("userid").getAsString()));
        votes.add(vote);
        post.add("votes", votes);
        return Router.result("poll_updated");
    }

    /**
     * Body {"comment": {"PostId", "UserId", "Username", "UserType", "Comment", "MediaUrl"}}: kept
     * under a new id in the post's comments; refused where the post has commenting off.
     */
    private JsonElement addComment(Router.Request request) {
        JsonObject body = request.body("comment");
        JsonObject post = store.get(POSTS, RecordStore.string(body, "PostId"));
        if (post == null || bool(post, "nocommenting")) {
            return Router.result(post == null ? "not_found" : "commenting_off");
        }
        JsonObject comment = new JsonObject();
        JsonObject id = new JsonObject();
        id.addProperty("$oid", RecordStore.id(post) + "c" + System.nanoTime());
        comment.add("_id", id);
        for (String name : Arrays.asList("UserId", "Username", "UserType", "Comment", "MediaUrl")) {
            comment.addProperty(name.toLowerCase(), RecordStore.string(body, name));
        }
        comment.add("likedby", new JsonArray());
        comment.add("dateadded", RecordStore.date(System.currentTimeMillis()));
        comments(post).add(comment);
        return Router.result("comment_added");
    }

    /**
     * Body {"comment": {"Id", "PostId"}}: the comment removed from the post.
     */
    private JsonElement deleteComment(Router.Request request) {
        JsonObject body = request.body("comment");
        JsonObject post = store.get(POSTS, RecordStore.string(body, "PostId"));
        JsonObject comment = post == null ? null : comment(post, RecordStore.string(body, "Id"));
        return Router.result(comment != null && comments(post).remove(comment) ? "comment_deleted" : "not_found");
    }

    /**
     * Body {"activity": {"PostId", "CommentId", "UserId", "Username"}}: the like on the comment
     * added or taken back.
     */
    private JsonElement likeComment(Router.Request request) {
        JsonObject body = request.body("activity");
        JsonObject post = store.get(POSTS, RecordStore.string(body, "PostId"));
        JsonObject comment = post == null ? null : comment(post, RecordStore.string(body, "CommentId"));
        if (comment == null) {
            return Router.result("not_found");
        }
        return Router.result(toggle(comment, body).size() > 0 ? "liked" : "unliked");
    }

    /**
     * The centre's children tagged in no post, as UserEntity reads them.
     */
    private JsonElement notTagged(Router.Request request) {
        Set<String> tagged = new HashSet<>();
        for (JsonObject post : posts(request.param("centreid"))) {
            tagged.addAll(strings(post, "childrenids"));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject child : store.find("children", "centreid", request.param("centreid"))) {
            if (!tagged.contains(RecordStore.id(child))) {
                found.add(person(child));
            }
        }
        return RecordStore.array(found);
    }

    /**
     * The ids of the developmental milestones already tagged in the child's posts.
     */
    private JsonElement milestones(Router.Request request) {
        Set<String> found = new HashSet<>();
        for (JsonObject post : posts(request.param("centreid"))) {
            if (strings(post, "childrenids").contains(request.param("childid"))) {
                found.addAll(strings(post, "devmilestonesid"));
            }
        }
        return array(new ArrayList<>(found));
    }

    /**
     * No drafts; an untagged post unless it is private; a tagged one when it shows a child of the
     * parent's.
     */
    private static boolean shownToParent(JsonObject post, Set<String> own) {
        List<String> tagged = strings(post, "childrenids");
        return !bool(post, "draft") && (tagged.isEmpty() ? !bool(post, "private") : tagged.stream().anyMatch(own::contains));
    }

    private List<JsonObject> posts(String centreId) {
        return store.find(POSTS, "centreid", centreId);
    }

    private Set<String> childIds(String key, String value) {
        Set<String> ids = new HashSet<>();
        for (JsonObject child : store.find("children", key, value)) {
            ids.add(RecordStore.id(child));
        }
        return ids;
    }

    private List<String> outcomeNames(String centreId, List<String> ids) {
        List<String> names = new ArrayList<>();
        for (JsonObject tags : store.find("uploadtags", "centreid", centreId)) {
            for (JsonElement outcome : tags.getAsJsonArray("learningoutcomes")) {
                if (ids.contains(RecordStore.string(outcome.getAsJsonObject(), "outcomeid"))) {
                    names.add(RecordStore.string(outcome.getAsJsonObject(), "outcome"));
                }
            }
        }
        return names;
    }

    /**
     * Adds the posting user to the record's "likedby", or takes them out when already there.
     */
    private static JsonArray toggle(JsonObject record, JsonObject body) {
        JsonArray likedBy = record.has("likedby") ? record.getAsJsonArray("likedby") : new JsonArray();
        String userId = RecordStore.string(body, "UserId");
        JsonElement like = find(likedBy, "userid", userId);
        if (like != null) {
            likedBy.remove(like);
        } else {
            JsonObject user = new JsonObject();
            user.addProperty("userid", userId);
            user.addProperty("username", RecordStore.string(body, "Username"));
            likedBy.add(user);
        }
        record.add("likedby", likedBy);
        return likedBy;
    }

    private static JsonArray comments(JsonObject post) {
        if (!post.has("messagecomments")) {
            post.add("messagecomments", new JsonArray());
        }
        return post.getAsJsonArray("messagecomments");
    }

    private static JsonObject comment(JsonObject post, String id) {
        for (JsonElement comment : comments(post)) {
            if (RecordStore.id(comment.getAsJsonObject()).equals(id)) {
                return comment.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (RecordStore.string(element.getAsJsonObject(), key).equals(value)) {
                return element;
            }
        }
        return null;
    }

    /**
     * A child or user as UserEntity reads them, with "name" and "userid".
     */
    private static JsonObject person(JsonObject record) {
        JsonObject person = record.deepCopy();
        person.addProperty("name", RecordStore.string(record, "firstname") + " " + RecordStore.string(record, "surname"));
        person.addProperty("userid", RecordStore.id(record));
        return person;
    }

    private static List<String> strings(JsonObject record, String key) {
        List<String> values = new ArrayList<>();
        JsonElement list = record.get(key);
        if (list != null && list.isJsonArray()) {
            for (JsonElement value : list.getAsJsonArray()) {
                values.add(value.getAsString());
            }
        }
        return values;
    }

    private static List<String> split(String joined, String separator) {
        List<String> values = new ArrayList<>();
        for (String value : joined.split(separator)) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return values;
    }

    private static JsonArray array(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(value -> array.add(new JsonPrimitive(value)));
        return array;
    }

    private static boolean bool(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value != null && value.isJsonPrimitive() && value.getAsString().equals("true");
    }

    private static long millis(JsonObject post) {
        JsonElement date = post.get("dateadded");
        return date != null && date.isJsonObject() ? date.getAsJsonObject().get("$date").getAsLong() : 0;
    }

    private static List<JsonObject> page(List<JsonObject> found, Router.Request request) {
        int skip = Math.min(found.size(), Integer.parseInt(request.param("skip")));
        return found.subList(skip, Math.min(found.size(), skip + Integer.parseInt(request.param("limit"))));
    }
}
