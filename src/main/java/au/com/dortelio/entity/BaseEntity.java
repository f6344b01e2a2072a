/*
 * Base for gson-mapped response records and for grouped tree rows. Each record carries an optional
 * id, serialized under "_id" as a nested object holding "$oid", plus result and message strings;
 * getId and setId hide that nesting behind a plain string. For the tree, it implements TreeParent
 * with a transient child list, a checked flag and a group title that doubles as the item id. The
 * nested DateEntity holds a timestamp and renders it as a date or relative time.
 */
package au.com.dortelio.entity;

import android.content.Context;
import android.text.format.DateFormat;

import au.com.dortelio.eu.R;

import app.tree.model.TreeParent;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class BaseEntity implements Serializable, TreeParent<BaseEntity> {
    /**
     * Millisecond spans: 1,000 per second, 60,000 per minute, 3,600,000 per hour.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    public static final Companion Companion = new Companion();
    @SerializedName(value = "_id")
    private IdClass id;

    private String result;
    private String message;
    /**
     * Transient, so neither gson nor Java serialization writes it; every constructor still leaves
     * it non-null.
     */
    private transient ArrayList<BaseEntity> childList;
    private transient boolean isChecked;
    private String groupTitle;
    private final boolean isInitiallyExpanded;

    public BaseEntity(boolean isInitiallyExpanded) {
        this.isInitiallyExpanded = isInitiallyExpanded;
        this.childList = new ArrayList<>();
    }

    public BaseEntity(String title, List<? extends BaseEntity> list) {
        this();
        this.groupTitle = title;
        if (list != null) {
            // The given list is stored as is, not copied, and must be an ArrayList or the cast
            // fails; a null list keeps the empty one.
            this.childList = (ArrayList<BaseEntity>) list;
        }
    }

    public BaseEntity(String title, boolean isChecked) {
        this();
        this.groupTitle = title;
        this.isChecked = isChecked;
    }

    public BaseEntity() {
        this(false);
    }

    /**
     * The constructor that Kotlin's defaulted call compiles to, as decompiled callers spell it:
     * bit 1 of mask set means isInitiallyExpanded takes its default, false.
     */
    public BaseEntity(boolean isInitiallyExpanded, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) == 0 && isInitiallyExpanded);
    }

    public String getId() {
        // Without an id this returns an empty string rather than null.
        if (id == null) {
            return "";
        } else {
            return id.getOId();
        }
    }

    public void setId(String id) {
        if (id == null) {
            this.id = null;
        } else {
            // Wrapped so it serializes as {"$oid": id} under "_id"; null clears the id.
            this.id = new IdClass(id);
        }
    }

    public final class DateEntity extends BaseEntity {
        @SerializedName(value = "$date")
        private long date;

        public DateEntity(long date) {
            super();
            this.date = date;
        }

        public final long getDate() {
            return date;
        }

        public final void setDate(long date) {
            this.date = date;
        }

        public final String getDateString(String format) {
            return DateFormat.format(format, date).toString();
        }

        public final String getTimeAgo(Context ctx) {
            // Values below 10^12 are taken as seconds and rescaled in place: 1,600,000,000 becomes
            // 1,600,000,000,000, and the stored date keeps the new value.
            if (date < 1000000000000L) {
                // if timestamp given in seconds, convert to millis
                date *= 1000;
            }

            long now = System.currentTimeMillis();
            if (date > now || date <= 0) {
                // Future or non-positive times give null, so callers must handle a null label.
                return null;
            }

            final long diff = now - date;
            if (diff < MINUTE_MILLIS) {
                return ctx.getString(R.string.just_now);
            } else if (diff < 59 * MINUTE_MILLIS) {
                // The count is joined straight to the resource text: a diff of 180,000 ms gives 3
                // followed by the a_minute_ago string.
                return (int) (diff / MINUTE_MILLIS) + ctx.getString(R.string.a_minute_ago);
            } else if (diff < 24 * HOUR_MILLIS) {
                // A diff of 7,200,000 ms gives 2 followed by hours_ago; a day or more falls
                // through to the formatted date.
                return (int) (diff / HOUR_MILLIS) + ctx.getString(R.string.hours_ago);
            } else {
                return getDateString("EEE, MMM dd");
            }
        }
    }

    public final class IdClass extends BaseEntity {
        @SerializedName(value = "$oid")
        private final String oId;

        public IdClass(String oId) {
            super();
            this.oId = oId;
        }

        public final String getOId() {
            return oId;
        }
    }

    @Override
    public final ArrayList<BaseEntity> getChildList() {
        return childList;
    }

    public final void setChildList(ArrayList<BaseEntity> arrayList) {
        this.childList = arrayList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return isInitiallyExpanded;
    }

    @Override
    public String itemId() {
        // All untitled groups share the empty id.
        return groupTitle != null ? groupTitle : "";
    }

    public final String getGroupTitle() {
        return groupTitle;
    }

    public final void setGroupTitle(String str) {
        this.groupTitle = str;
    }

    public final boolean isChecked() {
        return isChecked;
    }

    public final void setChecked(boolean b) {
        this.isChecked = b;
    }

    public final String getMessage() {
        return message;
    }

    public final String getResult() {
        return result;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
