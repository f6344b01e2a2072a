/*
 * Static getters for session values, user details and centre details kept in SharedPreferences.
 * Every basic getter repeats one sequence: it reopens the file named by
 * Prefs.CUSTOM_SHARED_PREFERENCES from Prefs.context, writes the SharedPreferences and a new
 * editor into Prefs' shared static fields, then reads a single string key with an empty default.
 * Each call therefore replaces Prefs.preferences and Prefs.editor as a side effect. getFullName
 * and getUsername are built from the basic getters, and getPassword also Base64-decodes what it
 * reads.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * Keys of the stored values; the centre id, user id, token and user type keys are written inline
 * in their getters instead.
 */
public final class SessionPrefs {
    private static final String CENTRE_ALIAS = "pref_centre_alias";
    private static final String CENTRE_LOCATION = "pref_centre_location";
    private static final String CENTRE_NAME = "pref_centre_name";
    private static final String EMAIL = "pref_email";
    private static final String FIRST_NAME = "pref_first_name";
    private static final String LAST_NAME = "pref_surname";
    /**
     * getPassword Base64-decodes whatever is stored under this key, so the code writing it must
     * store Base64 text.
     */
    private static final String PASSWORD = "pref_password_1";
    private static final String USERNAME = "pref_username";

    public static final String getCentreAlias() {
        // The builder starts empty and is only passed to the helper that produces the returned
        // value.
        StringBuilder sb = new StringBuilder();
        String str = CENTRE_ALIAS;
        String value = "";
        // Re-open the shared preferences from the stored context, or clear them without one
        Context context = Prefs.context;
        if (context != null) {
            String name = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (name == null) {
                // Kotlin's lateinit error: this call always throws
                // UninitializedPropertyAccessException, so the throw null below is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            // Mode 0 is Context.MODE_PRIVATE; Android returns the same cached SharedPreferences
            // object for the same file name within the process.
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            Prefs.preferences = sharedPreferences;
            // Each read replaces the shared editor, so code that later uses Prefs.editor gets the
            // editor created here.
            Prefs.editor = sharedPreferences.edit();
        } else {
            // Without a context both fields are nulled, the read below is skipped and the getter
            // returns its empty default.
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            String string = preferences.getString(str, "");
            // The check keeps value non-null for the return; a missing key already gives the empty
            // default.
            if (string != null) {
                value = string;
            }
        }
        // The alias read above and "/" go to the helper together with the empty builder, and its
        // result is returned as is.
        return m.c.a.a.a.G(sb, value, "/");
    }

    /**
     * Returns the stored centre location, or an empty string when Prefs.context is null or the key
     * is absent.
     */
    public static final String getCentreLocation() {
        String str = CENTRE_LOCATION;
        String value = "";
        Context context = Prefs.context;
        if (context != null) {
            String name = Prefs.CUSTOM_SHARED_PREFERENCES;
            // The exception comes before any field is assigned, so Prefs keeps the values left by
            // the previous call.
            if (name == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            // Same mode and file as every getter; the editor made here is never used by this
            // method.
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            String string = preferences.getString(str, "");
            if (string != null) {
                value = string;
            }
        }
        return value;
    }

    /**
     * Reads pref_centre_id as a string; if another type were stored under that key, getString
     * would throw ClassCastException.
     */
    public static final String getCentreId() {
        String str = "pref_centre_id";
        String value = "";
        Context context = Prefs.context;
        if (context != null) {
            String name = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (name == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            String string = preferences.getString(str, "");
            if (string != null) {
                value = string;
            }
        }
        return value;
    }

    /**
     * Returns the stored centre name, with the same empty-string result when there is no context
     * or no value.
     */
    public static final String getCentreName() {
        String str = CENTRE_NAME;
        String value = "";
        Context context = Prefs.context;
        if (context != null) {
            String name = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (name == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            String string = preferences.getString(str, "");
            if (string != null) {
                value = string;
            }
        }
        return value;
    }

    /**
     * Returns the stored email address as saved, with no trimming or case change.
     */
    public static final String getEmail() {
        String str = EMAIL;
        String value = "";
        Context context = Prefs.context;
        if (context != null) {
            String name = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (name == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            String string = preferences.getString(str, "");
            if (string != null) {
                value = string;
            }
        }
        return value;
    }

    /**
     * Besides its own callers, feeds getFullName and so the fallback in getUsername.
     */
    public static final String getFirstName() {
        String str = FIRST_NAME;
        String value = "";
        Context context = Prefs.context;
        if (context != null) {
            String name = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (name == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            String string = preferences.getString(str, "");
            if (string != null) {
                value = string;
            }
        }
        return value;
    }

    /**
     * Makes two full preference reads. Example: first name "X" and surname "Y" give "X Y"; with
     * neither stored the result is a single space.
     */
    public static final String getFullName() {
        return getFirstName() + " " + getSurname();
    }

    /**
     * Reads pref_password_1 like the other getters, then turns the stored Base64 text back into
     * the plain password.
     */
    public static final String getPassword() {
        String str = PASSWORD;
        String value = "";
        Context context = Prefs.context;
        if (context != null) {
            String name = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (name == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            String string = preferences.getString(str, "");
            if (string != null) {
                value = string;
            }
        }
        // The password is stored Base64-encoded
        byte[] bytes = value.getBytes(Charsets.UTF_8);
        // Flag 0 is Base64.DEFAULT, the standard alphabet; text that is not valid Base64 makes
        // decode throw IllegalArgumentException.
        byte[] decode = Base64.decode(bytes, 0);
        Charset forName = Charset.forName("UTF-8");
        // Example: stored "aGk=" decodes to bytes 104 and 105, which UTF-8 turns into "hi".
        return new String(decode, forName);
    }

    /**
     * Reads the pref_surname key through the LAST_NAME constant.
     */
    public static final String getSurname() {
        String str = LAST_NAME;
        String value = "";
        Context context = Prefs.context;
        if (context != null) {
            String name = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (name == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            String string = preferences.getString(str, "");
            if (string != null) {
                value = string;
            }
        }
        return value;
    }

    /**
     * Reads pref_user_id as a string; the empty default also covers a missing context.
     */
    public static final String getUserId() {
        String str = "pref_user_id";
        String value = "";
        Context context = Prefs.context;
        if (context != null) {
            String name = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (name == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            String string = preferences.getString(str, "");
            if (string != null) {
                value = string;
            }
        }
        return value;
    }

    /**
     * Returns the stored token text unchanged, or an empty string when none is stored or there is
     * no context.
     */
    public static final String getUserToken() {
        String str = "pref_user_tkn";
        String value = "";
        Context context = Prefs.context;
        if (context != null) {
            String name = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (name == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            // The preferences are reopened even though only one value is read, replacing
            // Prefs.editor again.
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            String string = preferences.getString(str, "");
            if (string != null) {
                value = string;
            }
        }
        return value;
    }

    /**
     * Returns the stored user type exactly as saved, without conversion.
     */
    public static final String getUserType() {
        String str = "pref_user_type";
        String value = "";
        Context context = Prefs.context;
        if (context != null) {
            String name = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (name == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            String string = preferences.getString(str, "");
            if (string != null) {
                value = string;
            }
        }
        return value;
    }

    /**
     * Reads pref_username and, when that is empty, returns getFullName instead. Example: first
     * name "X" and surname "Y" give "X Y"; with none of the three stored it returns " ", since
     * getFullName always adds the space.
     */
    public static final String getUsername() {
        String str = USERNAME;
        String value = "";
        Context context = Prefs.context;
        if (context != null) {
            String name = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (name == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            String string = preferences.getString(str, "");
            if (string != null) {
                value = string;
            }
        }
        // Fall back to the full name when no username is stored
        return value.length() == 0 ? getFullName() : value;
    }
}
