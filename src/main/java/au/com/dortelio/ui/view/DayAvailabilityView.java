/*
 * Compound row for one day's booking availability: it inflates item_day_availability into itself
 * and fills the day, status and room texts from a DayAvailabilityEntity. Child views are looked up
 * once and kept in viewCache by id through findCachedView, which every other method uses. Enabled
 * and selected state live on the inner LinearLayout and the child texts, and isEnabled and
 * isSelected read them back from there. A notification icon, shown only for a day that has not
 * passed and has no vacancy, opens a confirmation dialog whose OK forwards to the listener set
 * with setOnNotificationClick.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.eu.R;

import app.core.ViewIds;
import app.session.UiHelper;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DayAvailabilityView extends RelativeLayout {

    /**
     * Read when the dialog's positive button is pressed, so it may be set or replaced after
     * initView has wired the icon.
     */
    public View.OnClickListener notificationClickListener;

    /**
     * Last non-null entity passed to setDayAvailability; stays null until then.
     */
    private DayAvailabilityEntity dayAvailability;

    /**
     * Raw map from boxed view id to child view, created lazily on first lookup.
     */
    public HashMap viewCache;

    public DayAvailabilityView(Context context) {
        super(context);
        initView(context);
    }

    public DayAvailabilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DayAvailabilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Enables or disables the day, status and room texts and the inner layout together. The
     * notification icon is left alone here; setDayAvailability sets its visibility separately.
     */
    private void setEnable(boolean enable) {
        CustomClickTextView item_day_avai_tv_day = (CustomClickTextView) findCachedView(ViewIds.item_day_avai_tv_day);
        Intrinsics.checkNotNullExpressionValue(item_day_avai_tv_day,
                "item_day_avai_tv_day");
        item_day_avai_tv_day.setEnabled(enable);

        LinearLayout item_day_avai_ll = (LinearLayout) findCachedView(ViewIds.item_day_avai_ll);
        Intrinsics.checkNotNullExpressionValue(item_day_avai_ll,
                "item_day_avai_ll");
        item_day_avai_ll.setEnabled(enable);

        CustomClickTextView item_day_avai_tv_status = (CustomClickTextView) findCachedView(ViewIds.item_day_avai_tv_status);
        Intrinsics.checkNotNullExpressionValue(item_day_avai_tv_status,
                "item_day_avai_tv_status");
        item_day_avai_tv_status.setEnabled(enable);

        CustomClickTextView item_day_avai_tv_room = (CustomClickTextView) findCachedView(ViewIds.item_day_avai_tv_room);
        Intrinsics.checkNotNullExpressionValue(item_day_avai_tv_room,
                "item_day_avai_tv_room");
        item_day_avai_tv_room.setEnabled(enable);
    }

    /**
     * Returns the cached child for id and calls findViewById only on a miss. A lookup that finds
     * nothing stores null, and a null entry reads the same as a missing one, so that id is
     * searched again on every later call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View bindView = (View) viewCache.get(id);
        if (bindView == null) {
            bindView = findViewById(id);
            viewCache.put(id, bindView);
        }

        return bindView;
    }

    public final void initView(Context context
    ) {
        // attachToRoot true adds the inflated children directly under this RelativeLayout, so
        // findViewById on this view finds them.
        LayoutInflater.from(context)
                .inflate(R.layout.item_day_availability, this,
                        true
                );

        ((ImageView) findCachedView(ViewIds.item_day_imv_notification))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the positive button gets a handler here. It calls
                        // notificationClickListener with a null view, so that listener must not
                        // rely on its View argument.
                        UiHelper.INSTANCE.showDialog(context,
                                context.getString(R.string.casual_booking_day),
                                context.getString(R.string.alert_me_when_available),
                                context.getString(R.string.ok),
                                context.getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which
                                    ) {
                                        if (notificationClickListener != null) {
                                            notificationClickListener.onClick(null);
                                        }
                                    }
                                },
                                null,
                                true
                        );

                    }
                });
    }

    public final DayAvailabilityEntity getDayAvailability() {
        return dayAvailability;
    }

    /**
     * Reports the state of the inner LinearLayout, which setEnable updates, rather than this
     * layout's own enabled flag.
     */
    @Override
    public boolean isEnabled() {
        LinearLayout item_day_avai_ll = (LinearLayout) findCachedView(ViewIds.item_day_avai_ll);
        Intrinsics.checkNotNullExpressionValue(item_day_avai_ll,
                "item_day_avai_ll");
        return item_day_avai_ll.isEnabled();
    }

    @Override
    public boolean isSelected() {
        LinearLayout item_day_avai_ll = (LinearLayout) findCachedView(ViewIds.item_day_avai_ll);
        Intrinsics.checkNotNullExpressionValue(item_day_avai_ll,
                "item_day_avai_ll");
        return item_day_avai_ll.isSelected();
    }

    /**
     * A null value is ignored, and the previous entity and display stay. Any non-zero vacancy,
     * including a negative one, counts as available. Example: vacancy 2 and room "A" give enabled
     * texts, a hidden bell, the available string and a visible room label. Vacancy 0 on a day that
     * has not passed gives disabled texts, a visible bell and the unavailable string.
     */
    public final void setDayAvailability(DayAvailabilityEntity value) {
        if (value == null) {
            return;
        }

        dayAvailability = value;
        Intrinsics.checkNotNull(dayAvailability);
        if (dayAvailability.getVacancy() != 0) {
            setEnable(true);

            ImageView item_day_imv_notification = (ImageView) findCachedView(ViewIds.item_day_imv_notification);
            Intrinsics.checkNotNullExpressionValue(item_day_imv_notification, "item_day_imv_notification");
            // INVISIBLE keeps the icon's space, so the row layout does not shift between states.
            item_day_imv_notification.setVisibility(View.INVISIBLE);

        } else {
            setEnable(false);
            Intrinsics.checkNotNull(dayAvailability);
            // Past days never offer the availability alert, so the icon is hidden there too.
            if (!dayAvailability.isPassDay()) {
                ImageView item_day_imv_notification = (ImageView) findCachedView(ViewIds.item_day_imv_notification);
                Intrinsics.checkNotNullExpressionValue(item_day_imv_notification, "item_day_imv_notification");
                item_day_imv_notification.setVisibility(View.VISIBLE);
            } else {
                ImageView item_day_imv_notification = (ImageView) findCachedView(ViewIds.item_day_imv_notification);
                Intrinsics.checkNotNullExpressionValue(item_day_imv_notification, "item_day_imv_notification");
                item_day_imv_notification.setVisibility(View.INVISIBLE);
            }
        }

        Intrinsics.checkNotNull(dayAvailability);
        String day = dayAvailability.getDay();

        // The day must be non-null. A null day makes checkNotNull throw NullPointerException after
        // the enabled state and icon have already changed but before any text is written.
        Intrinsics.checkNotNull(day);
        Intrinsics.checkNotNull(dayAvailability);

        int vacancy = dayAvailability.getVacancy();
        String roomName = dayAvailability.getRoomName();

        CustomClickTextView item_day_avai_tv_day = (CustomClickTextView) findCachedView(ViewIds.item_day_avai_tv_day);
        Intrinsics.checkNotNullExpressionValue(item_day_avai_tv_day,
                "item_day_avai_tv_day");
        item_day_avai_tv_day.setText(day);

        int status = 0;
        if (vacancy == 0) {
            status = R.string.unavailable;
        } else status = R.string.available;

        int visibility = View.VISIBLE;
        boolean nameEmpty;

        // Null and empty names are treated alike, and both remove the room label with GONE so it
        // takes no space.
        if (roomName != null && roomName.length() != 0)
            nameEmpty = false;
        else nameEmpty = true;


        CustomClickTextView item_day_avai_tv_room;
        if (nameEmpty) {
            item_day_avai_tv_room = (CustomClickTextView) findCachedView(ViewIds.item_day_avai_tv_room);
            Intrinsics.checkNotNullExpressionValue(item_day_avai_tv_room,
                    "item_day_avai_tv_room");
            visibility = View.GONE;
        } else {
            item_day_avai_tv_room = (CustomClickTextView) findCachedView(ViewIds.item_day_avai_tv_room);
            Intrinsics.checkNotNullExpressionValue(item_day_avai_tv_room,
                    "item_day_avai_tv_room");
        }

        item_day_avai_tv_room.setVisibility(visibility);

        CustomClickTextView item_day_avai_tv_status = (CustomClickTextView) findCachedView(ViewIds.item_day_avai_tv_status);
        Intrinsics.checkNotNullExpressionValue(item_day_avai_tv_status,
                "item_day_avai_tv_status");
        item_day_avai_tv_status.setText(status);

        item_day_avai_tv_room = (CustomClickTextView) findCachedView(ViewIds.item_day_avai_tv_room);
        Intrinsics.checkNotNullExpressionValue(item_day_avai_tv_room,
                "item_day_avai_tv_room");
        // Set even when the label is gone, so a null name clears any text left from an earlier
        // entity.
        item_day_avai_tv_room.setText(roomName);


    }

    public final void setOnNotificationClick(View.OnClickListener l) {
        notificationClickListener = l;
    }

    /**
     * Marks the day text, the inner layout and the status text; the room label and this view's own
     * flag are not changed.
     */
    @Override
    public void setSelected(boolean selected) {
        CustomClickTextView item_day_avai_tv_day = (CustomClickTextView) findCachedView(ViewIds.item_day_avai_tv_day);
        Intrinsics.checkNotNullExpressionValue(item_day_avai_tv_day,
                "item_day_avai_tv_day");
        item_day_avai_tv_day.setSelected(selected);

        LinearLayout item_day_avai_ll = (LinearLayout) findCachedView(ViewIds.item_day_avai_ll);
        Intrinsics.checkNotNullExpressionValue(item_day_avai_ll,
                "item_day_avai_ll");
        item_day_avai_ll.setSelected(selected);
        CustomClickTextView item_day_avai_tv_status = (CustomClickTextView) findCachedView(ViewIds.item_day_avai_tv_status);
        Intrinsics.checkNotNullExpressionValue(item_day_avai_tv_status,
                "item_day_avai_tv_status");
        item_day_avai_tv_status.setSelected(selected);
    }
}
