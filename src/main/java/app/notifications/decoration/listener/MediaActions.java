package app.notifications.decoration.listener;

import au.com.dortelio.entity.MediaEntity;

import com.google.gson.JsonObject;

import app.base.BaseView;
import app.network.DataService;
import app.session.SessionPrefsKt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

/** Contains media actions. */
public final class MediaActions {

    /**
     * Returns trimmed value of [post].
     *
     * @param post value to trim
     * @param maxWords maximum number of words to keep
     * @return the post cut after [maxWords] words and followed by "...", or the post itself when not cut
     */
    public final String truncate(String post, final int maxWords) {
        Intrinsics.checkNotNullParameter(post, "post");
        // Matches the zero-width boundary right after each word character run, so each find counts
        // one word.
        Matcher matcher = Pattern.compile("(?<=\\w)\\b").matcher(post);
        int i = 0;
        while (i < maxWords && matcher.find()) {
            i++;
        }

        // A match that did not reach the end of input means text remains, so the post is cut after
        // the last counted word. For example, "one two three" with maxWords 2 gives "one two...".
        // maxWords must be at least 1, because end() throws IllegalStateException when no find was
        // made.
        if (!matcher.hitEnd()) {
            post = post.substring(0, matcher.end()) + "...";
        }

        return post;
    }

    /** Likes media and notifies via callback. */
    public final void likeMedia(MediaEntity media, final int position, BaseView view, PostActionCallback callback) {
        Intrinsics.checkNotNullParameter(media, "media");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(callback, "callback");

        view.hideProgress();

        JsonObject object = new JsonObject();
        object.addProperty("Token", SessionPrefsKt.getUserToken());
        object.addProperty("UserId", SessionPrefsKt.getUserId());
        object.addProperty("PostId", media.getId());
        object.addProperty("Username", SessionPrefsKt.getUsername());
        JsonObject jsonObject = new JsonObject();
        // The body is {"activity": {...}} with the session token, user id and username. The result
        // goes to LikeCallback for this media and position.
        jsonObject.add("activity", object);

        new DataService().dataApi.likeMediaActivity(jsonObject)
                .enqueue(new LikeCallback(media, callback, position));
    }
}
