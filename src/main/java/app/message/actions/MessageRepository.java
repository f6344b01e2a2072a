/*
 * Sends message actions to the server for the signed-in user: deleting a message or a comment,
 * liking, and confirming a read. Each method builds a JSON body from the session's token, user id
 * and centre id plus the message id. It sends the body through a new DataService and hands the
 * reply to a response object that reports back through the given MessageActionListener.
 */
package app.message.actions;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.google.gson.JsonObject;

import app.network.BaseCallback;
import app.network.DataService;
import app.session.SessionPrefsKt;
import au.com.dortelio.entity.BaseEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;

public final class MessageRepository {
    /**
     * Sends a delete request either way. With isComment true it is a comment delete answered by
     * onCommentDeleted; otherwise it is a message delete answered by onDeleted. text is used only
     * for comments.
     */
    public final void updateMessage(String messageId, String text, boolean isComment, MessageActionListener callback) {
        JsonObject obj = new JsonObject();
        obj.addProperty("Token", SessionPrefsKt.getUserToken());
        obj.addProperty("UserId", SessionPrefsKt.getUserId());
        obj.addProperty("Id", messageId);
        JsonObject message = GeneratedOutlineSupport.l0(obj, "CentreId", SessionPrefsKt.getCentreId(), "message", obj);
        Call<BaseEntity> call;
        // Raw BaseCallback lets either callback type share one variable for the single enqueue
        // below.
        BaseCallback responseCallback;
        if (isComment) {
            obj.addProperty("Comment", text);
            call = new DataService().dataApi.deleteStaffComment(message);
            responseCallback = new CommentUpdateCallback(callback);
        } else {
            call = new DataService().dataApi.deleteStaffMessage(message);
            responseCallback = new MessageUpdateCallback(callback);
        }

        call.enqueue(responseCallback);
    }

    /**
     * Likes or unlikes the message; the new like count comes back through setCommentCount.
     */
    public final void likeMessage(String messageId, MessageActionListener callback) {
        JsonObject obj = new JsonObject();
        obj.addProperty("Token", SessionPrefsKt.getUserToken());
        obj.addProperty("UserId", SessionPrefsKt.getUserId());
        // StaffName is sent for likes and read confirmations but not for deletes.
        obj.addProperty("StaffName", SessionPrefsKt.getFullName());
        obj.addProperty("Id", messageId);
        JsonObject message = GeneratedOutlineSupport.l0(obj, "CentreId", SessionPrefsKt.getCentreId(), "message", obj);
        new DataService().dataApi.likeStaffMessage(message).enqueue(new PinCountCallback(callback));
    }

    /**
     * Records that the signed-in staff member has read the message; the answer comes back through
     * onReadConfirmed.
     */
    public final void confirmRead(String messageId, MessageActionListener callback) {
        JsonObject obj = new JsonObject();
        obj.addProperty("Token", SessionPrefsKt.getUserToken());
        obj.addProperty("UserId", SessionPrefsKt.getUserId());
        obj.addProperty("StaffName", SessionPrefsKt.getFullName());
        obj.addProperty("Id", messageId);
        JsonObject message = GeneratedOutlineSupport.l0(obj, "CentreId", SessionPrefsKt.getCentreId(), "message", obj);
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // delivers the answer there. A failed request reports false via ReadErrorConsumer.
        new DataService().rxDataApi.markMessageBoardRead(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReadConfirmConsumer(callback), new ReadErrorConsumer(callback));
    }
}
