package d.a.a.a.childselect;

import app.base.BaseViewModel;

public final class UserInfoPresenter extends BaseViewModel<UserInfoView> {

    // Joins value and session with a "|" separator, skipping it when value is empty
    public final String appendSession(String value, String session){
        // Example: ("a", "s") gives "a|s" and ("", "s") gives "s". A null value throws at the
        // length check.
        StringBuilder builder = new StringBuilder();
        builder.append(value);
        builder.append(value.length() == 0 ?"":"|" );
        builder.append(session);
        return builder.toString();
    }
}
