// Stand-in for the centre's REST backend (its user routes): sign-in by email and password or by
// staff PIN, devices and sign-in events, password and PIN changes, password-reset and access
// invites, over the "users" collection (parents and staff; staff carry "stafftype").
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

public final class UserRoutes {

    private final RecordStore store;

    public UserRoutes(RecordStore store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("POST", "users/freemium/login", this::login);
        router.add("POST", "staff/login/pin", this::loginByPin);
        router.add("POST", "users/logdevice", this::logDevice);
        router.add("POST", "users/log", this::log);
        router.add("POST", "users/update", this::update);
        router.add("POST", "users/requestaccessv2", this::invite);
    }

    /**
     * True when userId names a user whose sign-in gave this token.
     */
    public static boolean validToken(RecordStore store, String userId, String token) {
        JsonObject user = store.get("users", userId);
        return user != null && !token.isEmpty() && token.equals(RecordStore.string(user, "token"));
    }

    /**
     * Body {"user": {"Email", "Password", "CentreId"}}; an empty CentreId matches any centre.
     */
    private JsonElement login(Router.Request request) {
        JsonObject body = request.body("user");
        String email = RecordStore.string(body, "Email");
        for (JsonObject user : store.list("users")) {
            if (inCentre(user, body) && RecordStore.string(user, "email").equalsIgnoreCase(email)
                    && RecordStore.string(user, "password").equals(RecordStore.string(body, "Password"))) {
                return signedIn(user);
            }
        }
        return Router.result("invalid_login");
    }

    /**
     * Body {"user": {"Pin", "CentreId"}}: staff only.
     */
    private JsonElement loginByPin(Router.Request request) {
        JsonObject body = request.body("user");
        String pin = RecordStore.string(body, "Pin");
        for (JsonObject user : store.find("users", "pin", pin)) {
            if (!pin.isEmpty() && inCentre(user, body) && !isParent(user)) {
                return signedIn(user);
            }
        }
        return Router.result("invalid_pin");
    }

    /**
     * The user as UserEntity reads it, with the fields the app keeps for the session; the first
     * sign-in gives the user a token, later ones the same.
     */
    private JsonObject signedIn(JsonObject user) {
        if (RecordStore.string(user, "token").isEmpty()) {
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        }
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        answer.remove("pin");
        answer.addProperty("userid", RecordStore.id(user));
        answer.addProperty("result", "logged_in");
        return answer;
    }

    /**
     * Body {"device": {"UserId", "Token", "DeviceType", "OneSignalPlayerId", "CentreId"}}: one record
     * a user and push player.
     */
    private JsonElement logDevice(Router.Request request) {
        JsonObject body = request.body("device");
        String userId = RecordStore.string(body, "UserId");
        if (!validToken(store, userId, RecordStore.string(body, "Token"))) {
            return Router.result("invalid_token");
        }
        String playerId = RecordStore.string(body, "OneSignalPlayerId");
        JsonObject device = null;
        for (JsonObject known : store.find("devices", "userid", userId)) {
            if (RecordStore.string(known, "playerid").equals(playerId)) {
                device = known;
            }
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("userid", userId);
            device.addProperty("playerid", playerId);
            store.add("devices", device);
        }
        device.addProperty("devicetype", RecordStore.string(body, "DeviceType"));
        device.addProperty("centreid", RecordStore.string(body, "CentreId"));
        device.add("datetime", RecordStore.date(System.currentTimeMillis()));
        return Router.result("device_logged");
    }

    /**
     * Body {"user": {"Id", "Username", "Centre", "CentreId"}}: a parent opening the app.
     */
    private JsonElement log(Router.Request request) {
        JsonObject body = request.body("user");
        JsonObject event = new JsonObject();
        event.addProperty("userid", RecordStore.string(body, "Id"));
        event.addProperty("username", RecordStore.string(body, "Username"));
        event.addProperty("centre", RecordStore.string(body, "Centre"));
        event.addProperty("centreid", RecordStore.string(body, "CentreId"));
        event.add("datetime", RecordStore.date(System.currentTimeMillis()));
        store.add("userlogs", event);
        return Router.result("logged");
    }

    /**
     * Body {"user": {"Id", "Token", "Email", "CentreId", "Password", "Pin" or "Picture", "UserType"}}. A PIN
     * that another user of the centre has is refused with "pin_error".
     */
    private JsonElement update(Router.Request request) {
        JsonObject body = request.body("user");
        String userId = RecordStore.string(body, "Id");
        if (!validToken(store, userId, RecordStore.string(body, "Token"))) {
            return Router.result("invalid_token");
        }
        JsonObject user = store.get("users", userId);
        if (body.has("Pin")) {
            String pin = RecordStore.string(body, "Pin");
            for (JsonObject other : store.find("users", "pin", pin)) {
                if (other != user && RecordStore.string(other, "centreid").equals(RecordStore.string(user, "centreid"))) {
                    return Router.result("pin_error");
                }
            }
            user.addProperty("pin", pin);
        }
        if (body.has("Password")) {
            user.addProperty("password", RecordStore.string(body, "Password"));
        }
        if (body.has("Picture")) {
            user.addProperty("picture", RecordStore.string(body, "Picture"));
        }
        return Router.result("updated");
    }

    /**
     * Body {"parent": {"Email"}}, which holds an email address or a phone number: the invite goes
     * to the user by email or by SMS, and is kept in "invites".
     */
    private JsonElement invite(Router.Request request) {
        String emailOrPhone = RecordStore.string(request.body("parent"), "Email").trim();
        for (JsonObject user : store.list("users")) {
            String sent;
            if (emailOrPhone.isEmpty()) {
                continue;
            } else if (RecordStore.string(user, "email").equalsIgnoreCase(emailOrPhone)) {
                sent = "email_invite_sent";
            } else if (RecordStore.string(user, "phone").equals(emailOrPhone)) {
                sent = "sms_invite_sent";
            } else {
                continue;
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("userid", RecordStore.id(user));
            invite.addProperty("centreid", RecordStore.string(user, "centreid"));
            invite.addProperty("sentto", emailOrPhone);
            invite.add("datetime", RecordStore.date(System.currentTimeMillis()));
            store.add("invites", invite);
            return Router.result(sent);
        }
        return Router.result("user_not_found");
    }

    private static boolean inCentre(JsonObject user, JsonObject body) {
        String centreId = RecordStore.string(body, "CentreId");
        return centreId.isEmpty() || centreId.equals(RecordStore.string(user, "centreid"));
    }

    private static boolean isParent(JsonObject user) {
        return RecordStore.string(user, "usertype").equalsIgnoreCase("parent");
    }
}
