/*
 * Binds notification entities to list rows and sends row clicks to a RowActionListener. The
 * constructor gives the context, listener and list to the base adapter. Each bind casts the item
 * at the row's position to a NotificationEntity and fills in the message, the centre name and the
 * formatted schedule time. It then styles the row by read state and sets the row's selected state
 * from the stored user type. Centre name and user type come from shared preferences, which are
 * reloaded through the static Prefs holder on every bind. The view holder looks up its views once
 * and wires three click targets to the same listener call.
 */
package app.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.Prefs;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.NotificationEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationAdapter
        extends BaseRecyclerAdapter {

    /**
     * Items must be NotificationEntity instances, since onBindViewHolder casts each one; a null
     * listener makes every click a no-op.
     */
    public NotificationAdapter(Context ctx,
                               RowActionListener actionListener,
                               List<NotificationEntity> notifications) {
        setContext(ctx);
        this.rowActionListener = actionListener;
        setItems(notifications);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Inflated against the parent so its layout params apply, but not attached, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification,
                        parent,
                        false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        NotificationEntity notification =
                (NotificationEntity) adapterItems.get(position);
        holder.messageText.setText(notification.getNotification());
        TextView nameText = holder.nameText;
        String userType = "";
        // Every bind reloads the preferences from Prefs.context and overwrites the static
        // Prefs.preferences and Prefs.editor. With no context, both are set to null.
        Context centreContext = Prefs.context;
        if (centreContext != null) {
            Intrinsics.checkNotNull(centreContext);
            // An unset preferences name throws UninitializedPropertyAccessException through the
            // Kotlin runtime; the throw null after it is never reached.
            String prefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (prefsName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            SharedPreferences sharedPreferences = centreContext.getSharedPreferences(prefsName, 0);
            Prefs.preferences = sharedPreferences;
            Intrinsics.checkNotNull(sharedPreferences);
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        // A missing context, or no stored centre name, leaves the name text empty.
        SharedPreferences centrePreferences = Prefs.preferences;
        String centreName;
        if (centrePreferences == null || (centreName = centrePreferences.getString("pref_centre_name", "")) == null) {
            centreName = "";
        }
        nameText.setText(centreName);
        BaseEntity.DateEntity dateEntity = notification.getScheduleDate();
        // Throws if the entity has no schedule date, so every bound notification needs one.
        Intrinsics.checkNotNull(dateEntity);
        // The value is used as milliseconds since the epoch, which is what java.util.Date expects.
        long dateTime = dateEntity.getDate();
        // Month abbreviation, day, year and a 12-hour clock with an AM/PM marker; Locale.US keeps
        // the month names and marker in English whatever the device locale, while the time zone is
        // the device default.
        String df = "MMM dd, yyyy hh:mm a";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(df,
                Locale.US);
        String dateFormat = simpleDateFormat.format(new Date(dateTime));
        holder.timeText.setText(dateFormat);

        // The first row hides its divider but keeps its
        // space.
        holder.divider.setVisibility(position == 0 ? 4 : 0);
        // Set visibility of read icon and typeface
        if (notification.isRead()) {
            // A read notification hides the unread icon completely, without keeping its space, and
            // drops the bold style from the message and time.
            holder.readIcon.setVisibility(View.GONE);
            holder.messageText.setTypeface(Typeface.create(holder.messageText
                    .getTypeface(),
                    Typeface.NORMAL));
            holder.timeText.setTypeface(holder.messageText.getTypeface(),
                    Typeface.NORMAL);
        } else {
            // An unread notification shows the icon and sets both texts to bold.
            holder.readIcon.setVisibility(View.VISIBLE);
            holder.messageText.setTypeface(holder.messageText
                    .getTypeface(),
                    Typeface.BOLD);
            holder.timeText.setTypeface(holder.messageText.getTypeface(),
                    Typeface.BOLD);
        }

        View view = holder.itemView;
        // Repeats the reload above so the user type is read from freshly loaded preferences; a
        // missing context or a missing value leaves userType empty.
        Context userTypeContext = Prefs.context;
        if (userTypeContext != null) {
            Intrinsics.checkNotNull(userTypeContext);
            String prefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (prefsName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            SharedPreferences sharedPreferences = userTypeContext.getSharedPreferences(prefsName, 0);
            Prefs.preferences = sharedPreferences;
            Intrinsics.checkNotNull(sharedPreferences);
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences userTypePreferences = Prefs.preferences;
        if (userTypePreferences != null) {
            String storedUserType = userTypePreferences.getString("pref_user_type", "");
            if (storedUserType != null) {
                userType = storedUserType;
            }
        }
        // An empty user type always selects the row; otherwise selection follows the result of the
        // check against "parent".
        view.setSelected(userType.length() == 0 || z.s.f.d(userType,
                "parent",
                true));
    }

    /**
     * Caches the row's views when the holder is created and sets their click handlers once, so a
     * bind only changes text, style and visibility.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {


        public TextView nameText;
        public TextView timeText;
        public TextView messageText;
        public View divider;
        public ImageView readIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            // The layout's name, time and message views must be CustomClickTextView, or these
            // casts fail when the holder is created.
            CustomClickTextView nameText = (CustomClickTextView) super.itemView.findViewById(ViewIds.
                    item_notification_tv_name);
            this.nameText = nameText;

           CustomClickTextView timeText =  (CustomClickTextView) super.itemView.findViewById(ViewIds.
                    item_notification_tv_time);
            this.timeText = timeText;

            CustomClickTextView messageText = (CustomClickTextView) super.itemView.findViewById(ViewIds.
                    item_notification_tv_msg);
            this.messageText = messageText;
            View divider = super.itemView.findViewById(ViewIds.
                    item_notification_view);
            this.divider = divider;

            ImageView readIcon =  (ImageView)  super.itemView.findViewById(ViewIds.
                    item_notification_imv_read);
            this.readIcon = readIcon;
            // The position is read when the click happens rather than stored, so it stays correct
            // after rows move; a negative value means the holder no longer has an adapter
            // position, and the click is ignored.
            readIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ViewHolder.this.getAdapterPosition() >= 0) {
                        // The adapter's listener field is read on every click, so it can be set or
                        // replaced after the holder exists.
                        RowActionListener listener =
                                rowActionListener;
                        if (listener != null) {
                            listener.onRowAction(adapterItems.get(ViewHolder.this.
                                    getAdapterPosition()),
                                    view,
                                    ViewHolder.this.getAdapterPosition());
                        }

                    }
                }
            });

           // The delete and card clicks make the same listener call as the read icon; the clicked
           // view passed as the second argument is the only thing that differs between the three.
           CustomClickTextView deleteButton = (CustomClickTextView) super.itemView.findViewById(ViewIds.item_notification_btn_delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ViewHolder.this.getAdapterPosition() >= 0) {
                        RowActionListener listener =
                                rowActionListener;
                        if (listener != null) {
                            listener.onRowAction(adapterItems.get(ViewHolder.this.
                                    getAdapterPosition()),
                                    view,
                                    ViewHolder.this.getAdapterPosition());
                        }

                    }

                }
            });

            // This view must be a CardView in the layout; a click here reports the card itself as
            // the clicked view.
            CardView cardView = (CardView)  super.itemView.findViewById(ViewIds.item_notification_cv);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ViewHolder.this.getAdapterPosition() >= 0) {
                        RowActionListener listener =
                                rowActionListener;
                        if (listener != null) {
                            listener.onRowAction(adapterItems.get(ViewHolder.this.
                                    getAdapterPosition()),
                                    view,
                                    ViewHolder.this.getAdapterPosition());
                        }

                    }

                }
            });
        }
    }
}
