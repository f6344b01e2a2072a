/*
 * Handles the options menu of one post shown in a PostView. Extend and edit open UploadActivity
 * with the post's media. Pin and delete build a JSON request from the session's user id, token and
 * centre id plus the post id, send it through DataService, and hand the reply to PinCallback or
 * PostDeleteCallback with the PostView as the PostActionCallback. Delete is sent only from the
 * dialog's listener, and every branch, unknown items included, returns false.
 */
package app.notifications.decoration.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.upload.UploadActivity;
import au.com.dortelio.ui.view.postview.PostView;

import app.base.BaseView;
import app.network.DataService;
import app.session.SessionPrefsKt;
import app.session.UiHelper;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

public final class PostMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final PostView postView;

    public PostMenuItemListener(PostView postView) {
        this.postView = postView;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Intrinsics.checkNotNullExpressionValue(item, "item");
        switch (item.getItemId()) {
            // Extend and edit put the same extras and differ only in the "intent_media_extend"
            // flag, which is true here and false for edit.
            case R.id.home_timeline_option_extend: {
                Context ctx = PostView.getActivity(postView);
                MediaEntity value = PostView.getMedia(postView);
                Intrinsics.checkNotNullParameter(ctx, "ctx");
                Intent intent = new Intent(ctx, UploadActivity.class);
                intent.putExtra("intent_upload", value);
                intent.putExtra("intent_media_edit", true);
                intent.putExtra("intent_media_extend", true);

                ctx.startActivity(intent);
                return false;
            }
            case R.id.home_timeline_option_edit: {
                Context ctx = PostView.getActivity(postView);
                MediaEntity value = PostView.getMedia(postView);
                Intrinsics.checkNotNullParameter(ctx, "ctx");
                Intent intent = new Intent(ctx, UploadActivity.class);
                intent.putExtra("intent_upload", value);
                intent.putExtra("intent_media_edit", true);
                intent.putExtra("intent_media_extend", false);

                ctx.startActivity(intent);
                return false;
            }
            case R.id.home_timeline_option_pin: {
                // Media and view are read from the PostView fields at click time, so the request
                // uses whatever the PostView holds then.
                MediaEntity media = postView.media;
                BaseView view = postView.mediaView;
                view.hideProgress();

                JsonObject object = new JsonObject();
                object.addProperty("UserId", SessionPrefsKt.getUserId());
                object.addProperty("Token", SessionPrefsKt.getUserToken());
                object.addProperty("Id", media.getId());
                // Sends the opposite of the current pinned state, so each click toggles it. The
                // media itself is not changed here, and the outcome returns only as PinCallback's
                // result message.
                object.addProperty("Pinned", !media.isPinned());
                object.addProperty("CentreId", SessionPrefsKt.getCentreId());
                JsonObject jsonObject = new JsonObject();
                // The fields are nested under a "posts" key, the same wrapper the delete request
                // uses.
                jsonObject.add("posts", object);

                new DataService().dataApi.pinMediaPost(jsonObject).enqueue(new PinCallback(postView));
                return false;
            }
            case R.id.home_timeline_option_delete: {
                // The delete request is built only inside the listener given to the dialog, so
                // nothing is sent while the dialog is merely shown.
                UiHelper.INSTANCE.showDialog(PostView.getActivity(postView),
                        PostView.getActivity(postView).getString(R.string.delete),
                        PostView.getActivity(postView).getString(R.string.msg_are_you_sure_want_to_delete),
                        PostView.getActivity(postView).getString(R.string.ok),
                        PostView.getActivity(postView).getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                MediaEntity media = postView.media;
                                // Media and position are read when the dialog listener runs, not
                                // when the menu item was clicked. They go to PostDeleteCallback,
                                // which passes them back with the reply.
                                int position = postView.mediaPosition;
                                BaseView view = postView.mediaView;
                                view.hideProgress();

                                JsonObject object = new JsonObject();
                                object.addProperty("UserId", SessionPrefsKt.getUserId());
                                object.addProperty("Token", SessionPrefsKt.getUserToken());
                                object.addProperty("Id", media.getId());
                                object.addProperty("CentreId", SessionPrefsKt.getCentreId());
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.add("posts", object);

                                new DataService().dataApi.deleteMediaPost(jsonObject)
                                        .enqueue(new PostDeleteCallback(postView, media, position));
                            }
                        }, null, false);
                return false;
            }
            default: {
                return false;
            }
        }
    }
}
