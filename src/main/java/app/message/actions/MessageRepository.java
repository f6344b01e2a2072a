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

import retrofit2.Call;

public final class MessageRepository {
    /**
     * isComment selects the endpoint and the callback. text is added only for comments and is
     * ignored when deleting a message.
     */
    public final void updateMessage(String messageId, String text, boolean isComment, MessageActionListener callback) {
        JsonObject obj = new JsonObject();
        obj.addProperty("Token", SessionPrefsKt.getUserToken());
        obj.addProperty("UserId", SessionPrefsKt.getUserId());
        obj.addProperty("Id", messageId);
        JsonObject message = GeneratedOutlineSupport.l0(obj, "CentreId", SessionPrefsKt.getCentreId(), "message", obj);
        Call<BaseEntity> call;
        BaseCallback responseCallback;
        // Success is reported through onCommentDeleted for comments and onDeleted for messages.
        if (isComment) {
            obj.addProperty("Comment", text);
            call = new DataService().apiService.deleteComment(message);
            responseCallback = new CommentUpdateCallback(callback);
        } else {
            call = new DataService().apiService.deleteMessage(message);
            responseCallback = new MessageUpdateCallback(callback);
        }

        call.enqueue(responseCallback);
    }

    /**
     * Likes the message for this user; the reply's result is the message's like count, which
     * reaches the listener through setCommentCount.
     */
    public final void likeMessage(String messageId, MessageActionListener callback) {
        JsonObject obj = new JsonObject();
        obj.addProperty("Token", SessionPrefsKt.getUserToken());
        obj.addProperty("UserId", SessionPrefsKt.getUserId());
        obj.addProperty("Id", messageId);
        obj.addProperty("CentreId", SessionPrefsKt.getCentreId());
        JsonObject message = new JsonObject();
        message.add("message", obj);
        new DataService().dataApi.likeStaffMessage(message).enqueue(new PinCountCallback(callback));
    }

    /**
     * Marks the message read for this user; the listener hears onReadConfirmed.
     */
    @SuppressLint("CheckResult")
    public final void confirmRead(String messageId, MessageActionListener callback) {
        JsonObject obj = new JsonObject();
        obj.addProperty("Token", SessionPrefsKt.getUserToken());
        obj.addProperty("UserId", SessionPrefsKt.getUserId());
        obj.addProperty("Id", messageId);
        obj.addProperty("CentreId", SessionPrefsKt.getCentreId());
        JsonObject message = new JsonObject();
        message.add("message", obj);
        new DataService().rxDataApi.markMessageBoardRead(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReadConfirmConsumer<>(callback), new ReadErrorConsumer<>(callback));
    }
}
