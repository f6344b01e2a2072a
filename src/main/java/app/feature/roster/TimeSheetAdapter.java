/*
 * Fills a RecyclerView with one row per RosterEntity: name, avatar, rostered time and hours,
 * check-in and check-out, total worked hours, and a note for leave, lateness or a missed check.
 * Tapping a row's select icon opens a popup menu, then one shared time picker. The picked time and
 * a check-in or check-out status are written into that row's entity, which then goes to the
 * RowActionListener. isPastDate and the staff type read from shared preferences decide whether the
 * select icon appears. Only tablets show labels. A failed parse while binding propagates out of
 * onBindViewHolder.
 */
package app.feature.roster;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.feature.common.picker.DateTimePickerDialog;
import app.recycler.RowActionListener;
import app.session.Prefs;
import app.session.UiHelper;

import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import m.h.d.w.g;

import kotlin.jvm.internal.Intrinsics;

public final class TimeSheetAdapter extends BaseRecyclerAdapter {

    /**
     * True only when the constructor's date string parses as yyyy-MM-dd and that day's midnight is
     * later than the current time. Today's date, an earlier date, null, empty or unparsable text
     * all give false.
     */
    public boolean isPastDate;
    public final DateTimePickerDialog checkInOutDialog;
    /**
     * Formats a picked time as 24-hour HH:mm in the US locale. CheckTimeListener writes the output
     * into the entity's check-in/out time.
     */
    public final SimpleDateFormat timeFormat;

    public TimeSheetAdapter(Context ctx, String dateStr, RowActionListener itemClick) {
        super();
        Locale locale = Locale.US;
        timeFormat = new SimpleDateFormat("HH:mm", locale);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(itemClick, "itemClick");
        boolean b;

        // The labelled blocks give two exits. A parse failure breaks out of notParsed and falls to
        // the false assignment, while a successful parse sets b and breaks past it.
        resolved: {
            notParsed: {
                if (dateStr != null && dateStr.length() != 0) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
                    Date date;
                    try {
                        date = dateFormat.parse(dateStr);
                    } catch (ParseException e) {
                        break notParsed;
                    }
                    // For example, tomorrow's date parses to tomorrow's midnight, which is after
                    // now, so b is true. Today's date parses to a midnight already passed, so b is
                    // false.
                    b = (new Date()).before(date);
                    break resolved;
                }
            }

            b = false;
        }

        this.isPastDate = b;
        // The context must be set before the dialog is built below, since the dialog and both
        // colours are obtained through getContext.
        this.setContext(ctx);
        this.rowActionListener = itemClick;
        this.checkInOutDialog = new DateTimePickerDialog(this.getContext());
        DateTimePickerDialog dialog = this.checkInOutDialog;
        // This single dialog is configured once here and reused by every row's menu. Per use, only
        // its title, min and max dates and listener change.
        dialog.hasMinDate = false;
        dialog.hasMaxDate = false;
        dialog.showHeader = false;
        dialog.showCancel = false;
        dialog.cancelable = true;
        dialog.wrapContent = false;
        dialog.showTimePicker = true;
        dialog.pickerType = 1;
        dialog.vibrate = true;
        Context context = this.getContext();
        dialog.textColor = context.getColor(R.color.white);
        dialog.primaryColor = this.getContext().getColor(R.color.colorPrimary);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // One try covers the whole bind. The first failing parse, null check or cast stops the
        // bind there, and the rest of the recycled row keeps whatever an earlier bind put in it.
        try {
            TimeSheetAdapter.TimeSheetViewHolder holder = (TimeSheetAdapter.TimeSheetViewHolder) viewHolder;
            Intrinsics.checkNotNullParameter(holder, "holder");
            Object item = this.adapterItems.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
            RosterEntity entity = (RosterEntity) item;
            UiHelper uiHelper = UiHelper.INSTANCE;
            // Only tablets get label prefixes from resources. Elsewhere every label is empty and
            // the row shows bare values, so the roster line becomes just "rosterIn - rosterOut".
            boolean isTablet = uiHelper.isTablet(this.getContext());
            String staffType = "";
            String rosteredFor;
            String totalHoursLabel;
            String rosteredHours;
            String checkInOut;
            if (isTablet) {
                rosteredFor = this.getContext().getString(R.string.rostered_for);
                Intrinsics.checkNotNullExpressionValue(rosteredFor, "mCtx.getString(R.string.rostered_for)");
                rosteredHours = this.getContext().getString(R.string.rostered_hours);
                Intrinsics.checkNotNullExpressionValue(rosteredHours, "mCtx.getString(R.string.rostered_hours)");
                checkInOut = this.getContext().getString(R.string.check_in_out);
                Intrinsics.checkNotNullExpressionValue(checkInOut, "mCtx.getString(R.string.check_in_out)");
                totalHoursLabel = this.getContext().getString(R.string.total_hours);
                Intrinsics.checkNotNullExpressionValue(totalHoursLabel, "mCtx.getString(R.string.total_hours)");
            } else {
                rosteredFor = "";
                totalHoursLabel = "";
                rosteredHours = "";
                checkInOut = "";
            }

            holder.staffName.setText(entity.getStaffName());
            String fromInOut = entity.getFromInOut();
            String totalValue;
            // A worked-time string is shown only if it is non-empty, compares at or above "0" as
            // text, and is not exactly "0h 0m". For example, "7h 30m" is kept because '7' sorts
            // after '0', while "0h 0m", null or empty show "-".
            if (fromInOut != null && fromInOut.length() != 0 && entity.getFromInOut().compareTo("0") >= 0
                    && !Intrinsics.areEqual(entity.getFromInOut(), "0h 0m")) {
                totalValue = entity.getFromInOut();
            } else {
                totalValue = "-";
            }

            String text = String.format("%s%s", Arrays.copyOf(new Object[]{totalHoursLabel, totalValue}, 2));
            Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
            SpannableString sortText = new SpannableString(text);
            String rosterHours = entity.getRosterHours();
            int colorRes;
            // The colour test needs both strings to be non-empty. Otherwise the value keeps the
            // normal item colour.
            if (rosterHours != null && rosterHours.length() != 0 && fromInOut != null && fromInOut.length() != 0) {
                Locale locale = Locale.US;
                SimpleDateFormat hoursFormat = new SimpleDateFormat("HH'h' mm'm'", locale);
                // Both strings are parsed with the same "HH'h' mm'm'" pattern so they compare as
                // times of day. Worked "7h 30m" against rostered "8h 00m" is earlier, giving red,
                // while "8h 15m" against "8h 00m" keeps the normal colour. A string not in that
                // shape throws ParseException.
                String workedHours = entity.getFromInOut();
                // Both rosterHours and fromInOut are non-empty here.
                Intrinsics.checkNotNull(workedHours);
                // worked hours not above the rostered hours are shown in red
                if (hoursFormat.parse(workedHours)
                        .compareTo(new SimpleDateFormat("HH'h' mm'm'", locale).parse(entity.getRosterHours())) <= 0) {
                    colorRes = R.color.red;
                } else {
                    colorRes = R.color.item_list_content;
                }
            } else {
                colorRes = R.color.item_list_content;
            }

            Context context = this.getContext();
            int color = context.getColor(colorRes);
            // The span starts at the text length minus the value length, so only the value is
            // coloured, not the label. With a 12-character label and "7h 30m", it covers
            // characters 12 to 18. With an empty label, it covers the whole text.
            sortText.setSpan(new ForegroundColorSpan(color), text.length() - totalValue.length(), text.length(), 33);
            holder.totalHours.setText(sortText);

            String rosterForText = String.format("%s%s - %s",
                    Arrays.copyOf(new Object[]{rosteredFor, entity.getRosterIn(), entity.getRosterOut()}, 3));
            Intrinsics.checkNotNullExpressionValue(rosterForText, "java.lang.String.format(format, *args)");
            holder.rosterFor.setText(rosterForText);
            uiHelper.loadUserImage(this.getContext(), holder.avatar, entity.getStaffId(), "staff", false);

            String rosterHoursValue = entity.getRosterHours();
            String rosterHoursText = String.format("%s%s", Arrays.copyOf(new Object[]{rosteredHours,
                    (rosterHoursValue == null || rosterHoursValue.length() == 0) ? "-" : entity.getRosterHours()}, 2));
            Intrinsics.checkNotNullExpressionValue(rosterHoursText, "java.lang.String.format(format, *args)");
            holder.rosterHours.setText(rosterHoursText);

            Object[] inOutArgs = new Object[3];
            inOutArgs[0] = checkInOut;
            String checkInTime = entity.getCheckInTime();
            // The check-in and check-out times go through g.C0 with 5 only when non-empty. A null
            // or empty time leaves that side of the "in - out" text blank.
            inOutArgs[1] = (checkInTime == null || checkInTime.length() == 0) ? "" : g.C0(entity.getCheckInTime(), 5);
            String checkOutTime = entity.getCheckOutTime();
            inOutArgs[2] = (checkOutTime == null || checkOutTime.length() == 0) ? "" : g.C0(entity.getCheckOutTime(), 5);
            String inOutText = String.format("%s%s - %s", Arrays.copyOf(inOutArgs, 3));
            Intrinsics.checkNotNullExpressionValue(inOutText, "java.lang.String.format(format, *args)");
            holder.inOut.setText(inOutText);

            // read the staff type from the shared preferences
            Context prefsContext = Prefs.context;
            // Each bind reopens the preferences named by Prefs.CUSTOM_SHARED_PREFERENCES and
            // stores them and an editor in Prefs' static fields. A null name throws an
            // uninitialized-property exception. With no Prefs.context, both fields are cleared,
            // staffType stays empty and the select icon stays hidden.
            if (prefsContext != null) {
                String prefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
                if (prefsName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                    throw null;
                }
                SharedPreferences sharedPreferences = prefsContext.getSharedPreferences(prefsName, 0);
                Prefs.preferences = sharedPreferences;
                Prefs.editor = sharedPreferences.edit();
            } else {
                Prefs.editor = null;
                Prefs.preferences = null;
            }
            SharedPreferences preferences = Prefs.preferences;
            if (preferences != null) {
                String storedType = preferences.getString("pref_staff_type", "");
                if (storedType != null) {
                    staffType = storedType;
                }
            }

            int selectVisibility;
            // The select icon shows only for an admin when isPastDate is false and the row has no
            // check-in or no check-out.
            if (!this.isPastDate && Intrinsics.areEqual(staffType, "admin")) {
                String checkIn = entity.getCheckInTime();
                if (checkIn != null && checkIn.length() != 0) {
                    String checkOut = entity.getCheckOutTime();
                    if (checkOut != null && checkOut.length() != 0) {
                        selectVisibility = 8;
                    } else {
                        selectVisibility = 0;
                    }
                } else {
                    selectVisibility = 0;
                }
            } else {
                selectVisibility = 8;
            }
            holder.selectChild.setVisibility(selectVisibility);

            holder.leaveNote.setSelected(true);
            // Rows are recycled, so the note is hidden first and shown again only by a branch
            // below. Without this, a note from the previously bound entity would stay visible.
            holder.leaveNote.setVisibility(View.GONE);
            String leaveType = entity.getLeaveType();
            // Leave takes priority: a leave type becomes the note and no missed-check or lateness
            // test runs. With no leave type and no roster-in time, the note stays hidden.
            if (leaveType != null && leaveType.length() != 0) {
                holder.leaveNote.setVisibility(View.VISIBLE);
                holder.leaveNote.setText(entity.getLeaveType());
            } else {
                String rosterIn = entity.getRosterIn();
                if (rosterIn != null && rosterIn.length() != 0) {
                    String checkIn = entity.getCheckInTime();
                    TextView note;
                    int noteRes;
                    // No check-in at all gives the did-not-check-in note and skips every time
                    // comparison.
                    if (checkIn == null || checkIn.length() == 0) {
                        holder.leaveNote.setVisibility(View.VISIBLE);
                        note = holder.leaveNote;
                        noteRes = R.string.did_not_check_in;
                    } else {
                        Locale locale = Locale.US;
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm", locale);
                        String checkOut = entity.getCheckOutTime();
                        // With a check-in but no check-out, the report date and roster-out time
                        // are joined and parsed as yyyy-MM-dd HH:mm. The did-not-check-out note
                        // appears only once that moment is earlier than now.
                        if (checkOut == null || checkOut.length() == 0) {
                            Date now = new Date();
                            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
                            String rosterEnd = String.format("%s %s",
                                    Arrays.copyOf(new Object[]{entity.getReportDate(), entity.getRosterOut()}, 2));
                            Intrinsics.checkNotNullExpressionValue(rosterEnd, "java.lang.String.format(format, *args)");
                            if (now.compareTo(dateTimeFormat.parse(rosterEnd)) > 0) {
                                holder.leaveNote.setVisibility(View.VISIBLE);
                                holder.leaveNote.setText(R.string.did_not_check_out);
                            }
                        } else {
                            // The red span is rebuilt from inOut's current text, so it depends on
                            // the in/out text set earlier in this bind. A null roster-out fails
                            // checkNotNull.
                            Date checkOutDate = format.parse(entity.getCheckOutTime());
                            String rosterOut = entity.getRosterOut();
                            Intrinsics.checkNotNull(rosterOut);
                            // an early check-out colours the last five characters red
                            if (checkOutDate.compareTo(format.parse(rosterOut)) < 0) {
                                CharSequence inOut = holder.inOut.getText();
                                SpannableString earlyText = new SpannableString(inOut);
                                int red = this.getContext().getColor(R.color.red);
                                earlyText.setSpan(new ForegroundColorSpan(red), holder.inOut.getText().length() - 5,
                                        holder.inOut.getText().length(), 33);
                                holder.inOut.setText(earlyText);
                            }
                        }
                        // Lateness is tested after either check-out branch. Check-in 09:10 against
                        // roster-in 09:00 shows the late note, while 09:00 or 08:55 returns here,
                        // leaving what the check-out branch set. When late, the late text replaces
                        // a did-not-check-out text, since both use the same view.
                        if (format.parse(entity.getCheckInTime()).compareTo(format.parse(entity.getRosterIn())) <= 0) {
                            return;
                        }
                        holder.leaveNote.setVisibility(View.VISIBLE);
                        note = holder.leaveNote;
                        noteRes = R.string.late;
                    }
                    // One setter serves both the did-not-check-in and the late notes chosen above.
                    note.setText(noteRes);
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow throws itself, so this outer throw never runs. It only lets the
            // statement end the catch block.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_staff_time_sheet without attaching it, so the RecyclerView adds the view
        // itself. Every row gets the holder type that onBindViewHolder casts to.
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_staff_time_sheet, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new TimeSheetAdapter.TimeSheetViewHolder(view);
    }

    // rethrows parse errors without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original throwable leaves
        // unchanged, checked or not. No RuntimeException is ever returned.
        throw (T) thrown;
    }

    /**
     * Holds a row's views, looked up once per inflated row, and wires the select icon's click
     * listener. As an inner class it reaches the adapter's context, items and shared dialog.
     */
    public final class TimeSheetViewHolder extends RecyclerView.ViewHolder {
        public final TextView rosterHours;
        public final TextView rosterFor;
        public final TextView totalHours;
        public final TextView inOut;
        public final ImageView avatar;
        public final TextView staffName;
        public final ImageView selectChild;
        public final TextView leaveNote;

        /**
         * Click handler set on the select icon rather than the avatar. It builds the
         * timesheet_options popup anchored to the tapped view and titles the first item with
         * check_staff_in or check_staff_out, depending on whether the entity already has a
         * check-in time.
         */
        public final class AvatarClickListener implements View.OnClickListener {

            @Override
            public final void onClick(View view) {
                PopupMenu menu = new PopupMenu(TimeSheetAdapter.this.getContext(), view, 80);
                // The entity is looked up by the holder's adapter position at click time rather
                // than captured at bind, so it matches the row's current position.
                Object item = TimeSheetAdapter.this.adapterItems.get(holder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
                RosterEntity entity = (RosterEntity) item;
                menu.setOnMenuItemClickListener(new TimeSheetAdapter.TimeSheetViewHolder.AvatarClickListener.ItemClickListener(this, entity));
                menu.inflate(R.menu.timesheet_options);
                MenuItem menuItem = menu.getMenu().getItem(0);
                String checkInTime = entity.getCheckInTime();
                int titleRes;
                if (checkInTime == null || checkInTime.length() == 0) {
                    titleRes = R.string.check_staff_in;
                } else {
                    titleRes = R.string.check_staff_out;
                }

                menuItem.setTitle(titleRes);
                menu.show();
            }

            public AvatarClickListener(TimeSheetAdapter.TimeSheetViewHolder holder, View view) {
                this.holder = holder;
                // holder supplies the click-time position. view is the row's root view, kept so
                // the select icon can be found again after a time is picked.
                this.view = view;
            }

            public final TimeSheetViewHolder holder;
            public final View view;

            /**
             * Runs for whichever menu item is chosen, since the item is never examined. It opens
             * the adapter's single picker for this entity and returns false.
             */
            public final class ItemClickListener implements PopupMenu.OnMenuItemClickListener {

                @Override
                public final boolean onMenuItemClick(MenuItem item) {
                    DateTimePickerDialog dialog = TimeSheetAdapter.this.checkInOutDialog;
                    Context context = TimeSheetAdapter.this.getContext();
                    String checkInTime = this.entity.getCheckInTime();
                    int titleRes;
                    if (checkInTime == null || checkInTime.length() == 0) {
                        titleRes = R.string.check_staff_in;
                    } else {
                        titleRes = R.string.check_staff_out;
                    }

                    dialog.title = context.getString(titleRes);
                    // The min and max date are both reset to the current moment on each open.
                    dialog.minDate = new Date();
                    dialog.maxDate = new Date();
                    // Setting the listener replaces the one from any earlier row, so only the row
                    // opened last receives the picked time.
                    dialog.setDatePickedListener(new TimeSheetAdapter.TimeSheetViewHolder.AvatarClickListener.ItemClickListener.CheckTimeListener(this));
                    dialog.show();
                    return false;
                }

                public ItemClickListener(TimeSheetAdapter.TimeSheetViewHolder.AvatarClickListener clickListener, RosterEntity entity) {
                    this.clickListener = clickListener;
                    this.entity = entity;
                }

                public final TimeSheetAdapter.TimeSheetViewHolder.AvatarClickListener clickListener;
                public final RosterEntity entity;

                /**
                 * Receives the picked time and stores it as HH:mm in the entity. It sets the
                 * status to "centre checkin" when no check-in exists yet and "centre checkout"
                 * otherwise. It then passes the entity and the row's select icon to the
                 * RowActionListener with action code 0. These are the Time and Status values that
                 * signInOut sends.
                 */
                public final class CheckTimeListener implements DateTimePickerDialog.DatePickedListener {

                    @Override
                    public void onDateSelected(Date date) {
                        Intrinsics.checkNotNullParameter(date, "date");
                        menuListener.entity.setCheckInOutTime(TimeSheetAdapter.this.timeFormat.format(date));
                        RosterEntity entity = menuListener.entity;
                        // Only the status and pending time change here. The entity's own check-in
                        // and check-out times stay as they were, so the row's text is not altered
                        // by this method.
                        CharSequence checkInTime = entity.getCheckInTime();
                        String status;
                        if (checkInTime == null || checkInTime.length() == 0) {
                            status = "centre checkin";
                        } else {
                            status = "centre checkout";
                        }

                        entity.setCheckInOutStatus(status);
                        TimeSheetAdapter.TimeSheetViewHolder.AvatarClickListener clickListener = menuListener.clickListener;
                        RowActionListener itemClick = TimeSheetAdapter.this.rowActionListener;
                        // With no RowActionListener, the picked values stay on the entity and no
                        // further call is made.
                        if (itemClick != null) {
                            ImageView selectView = (ImageView) clickListener.view.findViewById(ViewIds.item_time_sheet_imv_select_child);
                            Intrinsics.checkNotNullExpressionValue(selectView, "view.item_time_sheet_imv_select_child");
                            itemClick.onRowAction(menuListener.entity, selectView, 0);
                        }
                    }

                    public CheckTimeListener(TimeSheetAdapter.TimeSheetViewHolder.AvatarClickListener.ItemClickListener menuListener) {
                        this.menuListener = menuListener;
                    }

                    public final TimeSheetAdapter.TimeSheetViewHolder.AvatarClickListener.ItemClickListener menuListener;
                }
            }

        }

        /**
         * Looks up every row view by id, and checkNotNullExpressionValue throws if the inflated
         * layout lacks any of them. The final statement attaches AvatarClickListener to the select
         * icon, with the row root as its view.
         */
        public TimeSheetViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            CustomTextView noteView = (CustomTextView) view.findViewById(ViewIds.item_time_sheet_tv_note);
            Intrinsics.checkNotNullExpressionValue(noteView, "view.item_time_sheet_tv_note");
            this.leaveNote = noteView;
            CustomClickTextView nameView = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_name);
            Intrinsics.checkNotNullExpressionValue(nameView, "view.item_time_sheet_tv_name");
            this.staffName = nameView;
            CustomClickTextView rosterForView = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_roster_for);
            Intrinsics.checkNotNullExpressionValue(rosterForView, "view.item_time_sheet_tv_roster_for");
            this.rosterFor = rosterForView;
            CustomClickTextView rosterHoursView = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_roster_hours);
            Intrinsics.checkNotNullExpressionValue(rosterHoursView, "view.item_time_sheet_tv_roster_hours");
            this.rosterHours = rosterHoursView;
            CustomClickTextView inOutView = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_in_out);
            Intrinsics.checkNotNullExpressionValue(inOutView, "view.item_time_sheet_tv_in_out");
            this.inOut = inOutView;
            CustomClickTextView totalHoursView = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_total_hours);
            Intrinsics.checkNotNullExpressionValue(totalHoursView, "view.item_time_sheet_tv_total_hours");
            this.totalHours = totalHoursView;
            CircularImageView avatarView = (CircularImageView) view.findViewById(ViewIds.item_time_sheet_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(avatarView, "view.item_time_sheet_imv_avatar");
            this.avatar = avatarView;
            int selectChildId = ViewIds.item_time_sheet_imv_select_child;
            ImageView selectView = (ImageView) view.findViewById(selectChildId);
            Intrinsics.checkNotNullExpressionValue(selectView, "view.item_time_sheet_imv_select_child");
            this.selectChild = selectView;
            ((ImageView) view.findViewById(selectChildId)).setOnClickListener(new TimeSheetAdapter.TimeSheetViewHolder.AvatarClickListener(this, view));
        }
    }
}
