/*
 * Static helpers for session requests: login by email and password or by PIN, logging of the push
 * device and parent events, responsible-person signatures, signature image upload through a
 * service, and shaping of room and user lists. Request bodies are built as Gson JsonObjects, with
 * the centre id read from Prefs or SessionPrefsKt. They are sent with Retrofit enqueue, either to
 * the caller's BaseCallback or to a callback that ignores the reply. handleTokenResponse is the
 * shared gate for raw response bodies: an invalid_token result clears the session instead of
 * calling back. The nested interfaces are the result channels used by these helpers and by the
 * session callbacks.
 */
package app.session;

import okhttp3.ResponseBody;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import app.network.BaseCallback;
import app.network.UserService;
import app.service.UploadResultReceiver;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.services.SignatureUploadService;
import au.com.dortelio.ui.AuthActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import retrofit2.Response;
import retrofit2.Call;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.onesignal.OneSignal;

import kotlin.jvm.internal.Intrinsics;

public final class UserRequests {

    /**
     * The centre id is read from Prefs with an empty default, so the request is still sent when no
     * centre has been saved.
     */
    public static final void login(final String email, final String password, final BaseCallback<UserEntity> callback) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(callback, "callBack");

        final JsonObject userObj = new JsonObject();
        userObj.addProperty("Email", email);
        userObj.addProperty("Password", password);
        final JsonObject jsonObject = m.c.a.a.a.l0(userObj, "CentreId",
                Prefs.INSTANCE.getString("pref_centre_id", ""), "user", userObj);
        new UserService().userApi
                .loginFreemium(jsonObject)
                .enqueue(callback);
    }

    /**
     * Built the same way as login, but the user object carries only Pin and the body goes to
     * loginStaffByPin.
     */
    public static final void loginWithPin(final String pin, final BaseCallback<UserEntity> callback) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        Intrinsics.checkNotNullParameter(callback, "callBack");

        final JsonObject userObj = new JsonObject();
        userObj.addProperty("Pin", pin);
        final JsonObject jsonObject = m.c.a.a.a.l0(userObj, "CentreId",
                Prefs.INSTANCE.getString("pref_centre_id", ""), "user", userObj);
        new UserService().userApi
                .loginStaffByPin(jsonObject)
                .enqueue(callback);
    }

    /**
     * Does nothing until a user id is stored. After that it waits for OneSignal to report the
     * player id, then logs the device with that id, the session token and the centre id.
     */
    public static final void registerPlayerId() {
        final String userId = Prefs.INSTANCE.getString("pref_user_id", "");
        if ((userId.length() == 0)) return;
        // userId is read once, before the listener is registered. The device is therefore logged
        // under the user stored at call time, even if the listener fires later.
        final OneSignal.IdsAvailableHandler listener = new OneSignal.IdsAvailableHandler() {

            @Override
            public final void idsAvailable(final String playerId, final String tags) {
                final JsonObject device = new JsonObject();
                device.addProperty("UserId", userId);
                device.addProperty("Token", SessionPrefsKt.getUserToken());
                device.addProperty("DeviceType", "android");
                device.addProperty("OneSignalPlayerId", playerId);
                final JsonObject jsonObject = m.c.a.a.a.l0(device, "CentreId", SessionPrefsKt.getCentreId(), "device", device);
                new UserService().userApi
                        .logDevice(jsonObject)
                        .enqueue(new BaseCallback<BaseEntity>() {
                            @Override
                            public void onResponse(final Call<BaseEntity> call, final Response<BaseEntity> response) {
                                // The response is not used.
                            }
                        });
            }
        };

        OneSignal.idsAvailable(listener);
    }

    /**
     * If userId is null or empty, both the id and the token come from the stored session and any
     * supplied token is dropped. Otherwise the given id and token are sent as they are.
     */
    public static final void sendSignature(final String userId, final String token, final String sign,
                                           final BaseCallback<BaseEntity> callBack) {
        Intrinsics.checkNotNullParameter(callBack, "callback");
        final boolean noUserId = (userId == null || userId.length() == 0);
        String userId2 = userId;
        String token2 = token;
        if (noUserId) {
            userId2 = SessionPrefsKt.getUserId();
            token2 = SessionPrefsKt.getUserToken();
        }
        final JsonObject contentObj = new JsonObject();
        contentObj.addProperty("Id", userId2);
        contentObj.addProperty("Token", token2);
        final JsonObject contentObject = m.c.a.a.a.c(contentObj, "CentreId", Prefs.INSTANCE.getString("pref_centre_id", ""),
                "Signature", sign);
        m.c.a.a.a.j0(contentObject, "rp", contentObj).dataApi
                .signInResponsiblePerson(contentObject)
                .enqueue(callBack);
    }

    /**
     * Returns early for some stored user types, decided by the test on pref_user_type. An empty
     * type always goes ahead.
     */
    public static final void sendParentDetails() {
        final String userType = Prefs.INSTANCE.getString("pref_user_type", "");
        if (!(userType.length() == 0 || z.s.f.d(userType, "parent", true)))
            return;
        // Every field comes from the stored session, not from arguments, so the event always
        // describes the current session user.
        final JsonObject userObj = new JsonObject();
        userObj.addProperty("Id", SessionPrefsKt.getUserId());
        userObj.addProperty("Username", SessionPrefsKt.getFullName());
        userObj.addProperty("Centre", SessionPrefsKt.getCentreName());
        userObj.addProperty("CentreId", SessionPrefsKt.getCentreId());

        final JsonObject jsonObject = new JsonObject();
        jsonObject.add("user", userObj);
        new UserService().userApi
                .logUserEvent(jsonObject)
                .enqueue(new BaseCallback<BaseEntity>() {
                    @Override
                    public void onResponse(final Call<BaseEntity> call, final Response<BaseEntity> response) {
                        // The response is not used.
                    }
                });
    }

    public static final void uploadSignatureImage(final BaseActivity act, final Bitmap bitmap,
                                                  final UploadResultReceiver.UploadCallback receiver) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(receiver, "receiver");

        // Scales to 40 percent height while keeping the aspect ratio. Example: a 1000x500 bitmap
        // gives newHeight 500*40/100 = 200 and width 200*1000/500 = 400.
        final int percent = 40;
        final int newHeight = bitmap.getHeight() * percent / 100;
        final Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newHeight * bitmap.getWidth() / bitmap.getHeight(), newHeight, false);
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG at quality 50. The resulting bytes travel to the service inside the intent extra,
        // not through a file.
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        final DecimalFormat newFormat = new DecimalFormat("#.##");
        final byte[] signDate = bos.toByteArray();
        Intrinsics.checkNotNullExpressionValue(signDate, "bos.toByteArray()");
        // The static cancelled flag is cleared before the service starts, so a value left from an
        // earlier upload is not carried into this one.
        FileUploadService.cancelled = false;
        // new Handler() binds to the calling thread's looper, so results reach the UploadCallback
        // on that thread. The media URL extra is set to null explicitly for a signature.
        final UploadResultReceiver resultReceiver = new UploadResultReceiver(new Handler());
        resultReceiver.callback = receiver;
        final Intent intent = new Intent(act, SignatureUploadService.class);
        intent.putExtra("intent_upload_service_sign", signDate);
        intent.putExtra("intent_upload_service_media_url", (String) null);
        intent.putExtra("intent_upload_service_receiver", resultReceiver);
        act.startService(intent);
    }

    /**
     * Appends ten fixed entries, each with a localized name and an empty id, to the end of the
     * given list and returns that same list. The list must really be an ArrayList, and a null list
     * fails at the first add.
     */
    public static final List<RoomEntity> addDefaultRooms(final Context ctx, final List<RoomEntity> list) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");

        final ArrayList<RoomEntity> rooms = (ArrayList<RoomEntity>) list;
        final RoomEntity program = new RoomEntity();
        program.setRoomName(ctx.getString(R.string.programming));
        program.setId("");
        rooms.add(program);
        final RoomEntity breakRoom = new RoomEntity();
        breakRoom.setRoomName(ctx.getString(R.string.break_room));
        breakRoom.setId("");
        rooms.add(breakRoom);
        final RoomEntity outOfService = new RoomEntity();
        outOfService.setRoomName(ctx.getString(R.string.break_out_of_service));
        outOfService.setId("");
        rooms.add(outOfService);
        final RoomEntity admin = new RoomEntity();
        admin.setRoomName(ctx.getString(R.string.admin));
        admin.setId("");
        rooms.add(admin);
        final RoomEntity grouping = new RoomEntity();
        grouping.setRoomName(ctx.getString(R.string.family_grouping));
        grouping.setId("");
        rooms.add(grouping);
        final RoomEntity kitchen = new RoomEntity();
        kitchen.setRoomName(ctx.getString(R.string.kitchen_duties));
        kitchen.setId("");
        rooms.add(kitchen);
        final RoomEntity cleaning = new RoomEntity();
        cleaning.setRoomName(ctx.getString(R.string.cleaning_duties));
        cleaning.setId("");
        rooms.add(cleaning);
        final RoomEntity study = new RoomEntity();
        study.setRoomName(ctx.getString(R.string.study));
        study.setId("");
        rooms.add(study);
        final RoomEntity workFromHome = new RoomEntity();
        workFromHome.setRoomName(ctx.getString(R.string.work_from_home));
        workFromHome.setId("");
        rooms.add(workFromHome);
        final RoomEntity serviceEntity = new RoomEntity();
        serviceEntity.setRoomName(ctx.getString(R.string.away_from_service));
        serviceEntity.setId("");
        rooms.add(serviceEntity);

        return rooms;
    }

    /**
     * Hands allUsers and UserComparator.INSTANCE to A0, then walks the list in its resulting
     * order. A header entry is inserted before each user whose room id differs from the room of
     * the last header. An empty or null input gives an empty list.
     */
    public static final List<UserEntity> groupUsersByRoom(final ArrayList<UserEntity> allUsers) {

        final List<UserEntity> users = new ArrayList<>();
        if ((allUsers == null || allUsers.isEmpty()))
            return users;
        m.h.d.w.g.A0(allUsers, UserComparator.INSTANCE);
        String roomId = "";
        for (final UserEntity children : allUsers) {
            // Example: users in rooms A, A, B give header A, user, user, header B, user. A user
            // with a null room id, or with an empty id matching the starting value, never starts a
            // group and joins whatever header came last.
            if ((children.getRoomId() == null || Intrinsics.areEqual(children.getRoomId(), roomId))) {
                Intrinsics.checkNotNullExpressionValue(children, "children");
                users.add(children);
            }
            else {
                // A header is a new UserEntity flagged as a room object and carrying only the room
                // name and id.
                final UserEntity mpRoomEntity = new UserEntity();
                mpRoomEntity.setRoomObject(true);
                mpRoomEntity.setRoomName(children.getRoomName());
                roomId = children.getRoomId();
                Intrinsics.checkNotNull(roomId);
                mpRoomEntity.setRoomId(roomId);
                users.add(mpRoomEntity);
                Intrinsics.checkNotNullExpressionValue(children, "children");
                users.add(children);
            }
        }

        return users;
    }

    /**
     * Reads the body once and reports true with its text. The exception is a JSON object whose
     * result field is the string invalid_token: then clearDb runs and callBack is never called.
     */
    public static final void handleTokenResponse(final Activity act, final ResponseBody response,
                                                 final JsonResultCallback callBack) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(callBack, "callBack");

        if (response != null) {
            try {
                final String json = response.string();
                // JSON that is not an object, such as an array, goes straight to the success
                // report with the original text.
                final JsonElement jElement = new Gson().fromJson(json, JsonElement.class);
                if (jElement instanceof JsonObject) {
                    final JsonObject jObject = jElement.getAsJsonObject();
                    if (jObject.get("result") != null) {
                        final JsonElement jElement2 = jObject.get("result");
                        Intrinsics.checkNotNullExpressionValue(jElement2, "jObject[\"result\"]");
                        if (Intrinsics.areEqual(jElement2.getAsString(), "invalid_token")) {
                            clearDb(act);
                            return;
                        }
                    }
                }
                callBack.onResult(true, json);
                return;
            }
            catch (IOException | JsonParseException ex) {
                // A failed body read or a body that is not valid JSON reports false with the
                // exception message. A null response
                // reports false with an empty string.
                callBack.onResult(false, ex.getMessage());
                return;
            }
        }
        callBack.onResult(false, "");
    }

    // Clears the stored session and returns to the login screen.
    private static void clearDb(Activity act) {
        // The ClearDatabaseTask chain is built with the io and main-thread schedulers and its
        // disposable is handed on. The preference and navigation steps below run at once and do
        // not wait for it.
        final io.reactivex.disposables.Disposable disposable = new x.a.q.e.c.b<>(new ClearDatabaseTask<>(act))
                .g(io.reactivex.schedulers.Schedulers.io())
                .b(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .e(x.a.q.b.a.c, x.a.q.b.a.d);
        new x.a.q.h.c<>().a(disposable);

        // Stored user prefs and centre config are cleared and AuthActivity is started. The current
        // activity finishes last, which takes it off the back stack.
        UiHelper.INSTANCE.saveUserPrefs(null);
        act.startActivity(new Intent(act, AuthActivity.class));
        CentreConfig.saveCentreConfig(null);
        act.finish();

    }

    /**
     * On true, json is the raw body text. On false, it is an exception message or an empty string.
     */
    public interface JsonResultCallback {
        void onResult(boolean success, String json);
    }

    /**
     * Used by UnsignedInjuryCallback, where true means an unsigned record was found.
     */
    public interface SimpleCallback {
        void onComplete(boolean result);
    }

    /**
     * The list is null when the body is missing or could not be parsed.
     */
    public interface ReportsCallback {
        void onReports(List<ReportEntity> list);
    }

}
