/*
 * Binds a list of staff meetings into rows showing title, staff, time, notes, a parsed date,
 * attached media and the current user's attendance mark. The hosting activity doubles as the row
 * click listener, and each row click forwards the item and its adapter position to it. The current
 * user's id is re-read from shared preferences by currentUserId, which binding calls while
 * scanning the attendee and apology lists.
 */
package app.staff.meeting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MeetingEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.session.Prefs;
import app.recycler.RowActionListener;
import d.a.a.a.r1.report.NoteMediaAdapter;

import support.code.gen.outline.Outlines;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class MeetingAdapter extends BaseRecyclerAdapter {

    /**
     * The activity must also implement RowActionListener; the cast fails with a ClassCastException
     * otherwise. Row clicks reach it through the holder's click listener.
     */
    public MeetingAdapter(BaseActivity act, List<MeetingEntity> items) {
        super();
        setContext(act);
        setItems(items);
        this.rowActionListener = (RowActionListener) act;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
    /**
     * Parses the meeting's date string in year-month-day form; Locale.US keeps parsing independent
     * of the device language.
     */
    public SimpleDateFormat dateFormat;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = this.adapterItems.get(position);
        MeetingEntity meeting = (MeetingEntity) item;
        MeetingHolder meetingHolder = (MeetingHolder) holder;
        meetingHolder.titleView.setText(meeting.getTitle());
        meetingHolder.staffView.setText(meeting.getStaff());
        meetingHolder.timeView.setText(meeting.getMeetingTime());
        String notes = meeting.getNotes();
        // Both branches set visibility, GONE or VISIBLE, because holders are reused and
        // would otherwise keep the previous row's state.
        if (notes == null || notes.length() == 0) {
            meetingHolder.notesView.setVisibility(View.GONE);
        } else {
            meetingHolder.notesView.setVisibility(View.VISIBLE);
            meetingHolder.notesView.setText(meeting.getNotes());
        }

        // A date string that does not match yyyy-MM-dd is not skipped: the ParseException leaves
        // onBindViewHolder through rethrow.
        if (meeting.getMeetingDate() != null) {
            Date meetingDate;
            try {
                meetingDate = this.dateFormat.parse(meeting.getMeetingDate());
            } catch (ParseException e) {
                // Parse errors propagate unchecked.
                throw rethrow(e);
            }
            if (meetingDate != null) {
                // The parsed date is split across two views, the year text and a month
                // abbreviation with day of month, while the separate date view is hidden.
                meetingHolder.yearView.setText(DateFormat.format("yyyy", meetingDate));
                meetingHolder.monthView.setText(DateFormat.format("MMM dd", meetingDate));
                meetingHolder.dateView.setVisibility(View.GONE);
            }
        }

        // Both flags start false on every bind and are set only by the scans below.
        boolean isAttending = false;
        boolean isApology = false;
        Collection collection = meeting.getAttending();
        if (collection != null && !collection.isEmpty()) {
            // Stops at the first attendee whose id equals the current user's id; currentUserId
            // runs once per attendee checked, reloading preferences each time.
            Iterator<UserEntity> attendees = meeting.getAttending().iterator();

            while (attendees.hasNext()) {
                UserEntity user = attendees.next();
                if (Intrinsics.areEqual(user.getId(), currentUserId())) {
                    isAttending = true;
                    break;
                }
            }
        }

        // A non-empty media URL makes the media row visible with a NoteMediaAdapter built from
        // that URL; an empty or null one hides the row.
        String mediaUrl = meeting.getMediaUrl();
        if (mediaUrl == null || mediaUrl.length() == 0) {
            meetingHolder.mediaView.setVisibility(View.GONE);
        } else {
            meetingHolder.mediaView.setVisibility(View.VISIBLE);
            meetingHolder.mediaView.setAdapter(new NoteMediaAdapter(this.getContext(), meeting.getMediaUrl()));
            // Green mark when the user attends, cross when the user sent apologies.
            if (isAttending) {
                meetingHolder.checkView.setImageResource(R.drawable.ic_across_service_green);
                meetingHolder.checkView.setVisibility(View.VISIBLE);
            } else {
                // Apologies are scanned only when the user is not attending, so attendance wins if
                // the user appears in both lists.
                collection = meeting.getApologies();
                if (collection != null && !collection.isEmpty()) {
                    Iterator<UserEntity> apologies = meeting.getApologies().iterator();

                    while (apologies.hasNext()) {
                        UserEntity user = apologies.next();
                        if (Intrinsics.areEqual(user.getId(), currentUserId())) {
                            isApology = true;
                            break;
                        }
                    }
                }

                // No match in either list hides the mark, clearing any mark left by a reused
                // holder.
                if (isApology) {
                    meetingHolder.checkView.setImageResource(R.drawable.ic_across_service_x);
                    meetingHolder.checkView.setVisibility(View.VISIBLE);
                } else {
                    meetingHolder.checkView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from item_staff_meeting and wrapped in a MeetingHolder, which looks
        // up its views once.
        View view = Outlines.inflate(parent, "parent", R.layout.item_staff_meeting, parent, false);
        return new MeetingHolder(view);
    }

    // Reloads the shared preferences and returns the stored user id, or an empty string.
    private static String currentUserId() {
        // Overwrites the shared Prefs.preferences and Prefs.editor on every call; with no
        // Prefs.context both are set to null and the result falls back below.
        Context context = Prefs.context;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        String userId;
        // A missing preferences object and a null stored value both fall back to the empty string,
        // so the result is never null.
        if (preferences == null || (userId = preferences.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        return userId;
    }

    /**
     * Rethrows a checked exception without declaring it: T is inferred as RuntimeException at the
     * call site, so the unchecked cast to T lets the original exception pass unchanged. The
     * RuntimeException return type lets callers write throw rethrow(e), which marks that branch as
     * ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Caches the row's views, found by id once per holder, and sets up the horizontal media list
     * and the row click handler.
     */
    public final class MeetingHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView staffView;
        public final TextView notesView;
        public final TextView yearView;
        public final TextView monthView;
        public final TextView dateView;
        public final TextView timeView;
        public final RecyclerView mediaView;
        public final ImageView checkView;

        public MeetingHolder(View view) {
            super(view);

            CustomTextView textView = (CustomTextView) view.findViewById(ViewIds.item_staff_meeting_tv_title);
            this.titleView = textView;
            textView = (CustomTextView) view.findViewById(ViewIds.item_staff_meeting_tv_staff);
            this.staffView = textView;
            textView = (CustomTextView) view.findViewById(ViewIds.item_staff_meeting_tv_des);
            this.notesView = textView;
            textView = (CustomTextView) view.findViewById(ViewIds.items_staff_diary_tv_year);
            this.yearView = textView;
            textView = (CustomTextView) view.findViewById(ViewIds.items_staff_diary_tv_month);
            this.monthView = textView;
            textView = (CustomTextView) view.findViewById(ViewIds.items_staff_diary_tv_date);
            this.dateView = textView;
            textView = (CustomTextView) view.findViewById(ViewIds.items_staff_diary_tv_time);
            this.timeView = textView;
            final RecyclerView mediaList = (RecyclerView) view.findViewById(ViewIds.item_staff_meeting_rv_media);
            this.mediaView = mediaList;
            ImageView checkImage = (ImageView) view.findViewById(ViewIds.items_staff_meeting_imv_check);
            this.checkView = checkImage;
            // The time view is made visible once here; binding only sets its text and never hides
            // it.
            timeView.setVisibility(View.VISIBLE);
            // Media thumbnails scroll horizontally in normal order; fixed size lets the list skip
            // re-measuring itself when its contents change.
            LinearLayoutManager manager = new LinearLayoutManagerWrapper(MeetingAdapter.this.getContext(), LinearLayoutManager.HORIZONTAL, false);
            mediaList.setHasFixedSize(true);
            mediaList.setLayoutManager(manager);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    BaseRecyclerAdapter adapter = MeetingAdapter.this;
                    RowActionListener listener = adapter.rowActionListener;
                    if (listener != null) {
                        // The item is looked up at click time by the holder's current adapter
                        // position, so the listener gets this row's item even after earlier rows
                        // have moved.
                        Object item = adapter.adapterItems.get(MeetingHolder.this.getAdapterPosition());
                        listener.onRowAction(item, it, MeetingHolder.this.getAdapterPosition());
                    }
                }
            });
        }
    }
}
