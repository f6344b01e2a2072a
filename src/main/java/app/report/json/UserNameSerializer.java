/*
 * Writes a UserEntity as a two-key JSON object. The value for "name" is read from a different
 * getter depending on the user type string.
 */
package app.report.json;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class UserNameSerializer implements JsonSerializer<UserEntity> {

    @Override
    public JsonElement serialize(UserEntity info, Type typeOfSrc,
            JsonSerializationContext context) {
        String nameUser = "";
        // Only the exact strings "visitor", "staff" and "children" pick a getter. Any other value,
        // or null, leaves the name as "".
        String usertype = info.getUserType();

        if (usertype != null) {
            switch (usertype) {
            case "visitor":
                nameUser = info.getName();
                break;
            case "staff":
                nameUser = info.getStaffName();
                break;
            case "children":
                nameUser = info.getChild();
                break;
            }
        }

        final JsonObject name = new JsonObject();
        // addProperty writes a null string as JSON null. So a null getter result, or a null user
        // type, gives null for that key; for example, a null user type yields
        // {"name":"","usertype":null}.
        name.addProperty("name", nameUser);
        name.addProperty("usertype", info.getUserType());
        return name;
    }
}
