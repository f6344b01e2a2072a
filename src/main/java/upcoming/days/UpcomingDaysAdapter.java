/*
 * RecyclerView adapter for attendance reports. Each row shows the room, date, note, session and an
 * attending or absent colour, plus sign-in and sign-out times and a signature prompt depending on
 * the attendance type. One signature panel is inflated once and shared by all rows. Tapping a row
 * toggles its checked flag, unchecks the report checked before, and rebinds the whole list, and
 * binding moves the panel into the checked row. Row taps and the panel's submit button go to the
 * activity, which must implement RowActionListener.
 */
package upcoming.days;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.recycler.RowActionListener;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.SignatureView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("InflateParams")
public final class UpcomingDaysAdapter extends BaseRecyclerAdapter {
    /**
     * Inflated once in the constructor with no parent and moved between rows during bind.
     * SubmitClickListener hands it to the row action listener.
     */
    public final View signatureView;
    /**
     * Compared with the upcoming and previous attendance strings. Any type other than upcoming
     * goes through the signature prompt logic, and only previous also shows times.
     */
    public final String attendanceType;
    /**
     * The report most recently expanded by a tap, kept so that a tap on another row can collapse
     * it. It is not cleared when that report is collapsed again.
     */
    public ReportEntity checkedEntity;
    /**
     * Locale.US keeps weekday and month names in English. The pattern puts two spaces between the
     * month and the day.
     */
    public final SimpleDateFormat displayDateFormat;
    public final SimpleDateFormat isoDateFormat;

    public UpcomingDaysAdapter(final BaseActivity atc, final String attendanceType, final List<ReportEntity> items) {
        setContext(atc);
        setItems(items);
        this.attendanceType = attendanceType;
        // This cast throws ClassCastException if the activity does not implement
        // RowActionListener.
        rowActionListener = (RowActionListener) atc;
        displayDateFormat = new SimpleDateFormat("EEEE, MMM  dd, yyyy", Locale.US);
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        LayoutInflater inflater = LayoutInflater.from(atc);
        // Inflated with a null root, so the layout params of the XML root do not apply until the
        // panel is added to a row.
        signatureView = inflater.inflate(R.layout.layout_upcoming_signature, null, false);
        SignatureView mSignView = signatureView.findViewById(R.id.item_upcoming_days_sv);
        mSignView.setHint(R.string.signature);
    }

    /**
     * -------------------------------------------------------------------
     * implement methods
     * -------------------------------------------------------------------
     */

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upcoming_days, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    @SuppressWarnings("all")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Rows are recycled, so every view state that some branch below can change is reset or set
        // again here for each row.
        final ViewHolder mHolder = (ViewHolder) holder;
        final ReportEntity entity = (ReportEntity) adapterItems.get(position);
        mHolder.roomView.setText(entity.getRoom());
        try {
            // If the date fails to parse, the date text is left unchanged, which on a recycled row
            // can be another report's date.
            Date date = isoDateFormat.parse(entity.getAttendanceDate());
            assert date != null;
            mHolder.dateView.setText(displayDateFormat.format(date));
        } catch (ParseException ignored) {}
        // A casual booking always shows the fixed label with the casual background, and any
        // comment is not shown.
        if (entity.isCasualBooking()) {
            mHolder.noteView.setVisibility(View.VISIBLE);
            mHolder.noteView.setText(R.string.casual_booking);
            mHolder.noteView.setBackgroundResource(R.drawable.bg_upcoming_casual);
            mHolder.noteView.setTextColor(getContext().getColor(R.color.white));
        } else {
            // Removes the casual styling that a recycled row may still carry before showing the
            // comment, if there is one.
            mHolder.noteView.setBackground(null);
            mHolder.noteView.setTextColor(getContext().getColor(R.color.item_list_content));
            boolean isCommentNull = entity.getComments() == null, isCommentEmpty = !isCommentNull && entity.getComments().isEmpty();
            if (isCommentNull || isCommentEmpty) {
                mHolder.noteView.setVisibility(View.GONE);
            } else {
                mHolder.noteView.setVisibility(View.VISIBLE);
                mHolder.noteView.setText(entity.getComments());
            }
        }
        // The session line is hidden when the session is null or empty. Otherwise it shows the
        // localized label, a colon and the value.
        boolean isSessionNull = entity.getSessionOfCare() == null, isSessionEmpty = !isSessionNull && entity.getSessionOfCare().isEmpty();
        if (isSessionNull || isSessionEmpty) {
            mHolder.sessionView.setVisibility(View.GONE);
        } else {
            mHolder.sessionView.setVisibility(View.VISIBLE);
            final String session = getContext().getString(R.string.session) + ": " + entity.getSessionOfCare();
            mHolder.sessionView.setText(session);
        }
        // Takes the shared panel out of a recycled row and hides the times and the prompt, so only
        // the branches below turn them back on.
        mHolder.signatureLayout.removeAllViews();
        mHolder.signInView.setVisibility(View.GONE);
        mHolder.signOutView.setVisibility(View.GONE);
        mHolder.signatureTextView.setVisibility(View.GONE);
        mHolder.attendanceView.setBackgroundResource(
                entity.isAttending() ? R.color.attendance_history_green : R.color.red
        );
        // Upcoming rows only get a selected state for absent days. They never show the signature
        // prompt or the panel.
        if (attendanceType.equals(getContext().getString(R.string.upcoming_attendance))) {
            mHolder.frontLayout.setSelected(!entity.isAttending());
        } else {
            if (attendanceType.equals(getContext().getString(R.string.previous_attendance))) {
                // Previous rows that are attending show sign-in and sign-out as hours and minutes,
                // with a dash for a missing time. Absent days keep the space but hide the times.
                if (entity.isAttending()) {
                    final String signIn = entity.getSignIn() != null ? entity.getSignIn().getDateString("HH:mm") : "-";
                    final String signOut = entity.getSignOut() != null ? entity.getSignOut().getDateString("HH:mm") : "-";
                    mHolder.signInView.setText(signIn);
                    mHolder.signOutView.setText(signOut);
                    mHolder.signInView.setVisibility(View.VISIBLE);
                    mHolder.signOutView.setVisibility(View.VISIBLE);
                } else {
                    mHolder.signInView.setVisibility(View.INVISIBLE);
                    mHolder.signOutView.setVisibility(View.INVISIBLE);
                }
            }
            /*
             * No signature prompt once the day is fully signed:
             * signed in and absent, or signed in and signed out.
             */
            boolean isSignatureNull = entity.getSignatureIn() == null,
                    isSignatureEmpty = !isSignatureNull && entity.getSignatureIn().isEmpty();
            // These early returns also skip the panel. An attending report that has only a sign-in
            // signature still gets the prompt, so the sign-out can be signed.
            if (!isSignatureNull && !isSignatureEmpty) {
                if (!entity.isAttending()) {
                    mHolder.signatureTextView.setVisibility(View.GONE);
                    return;
                }
                isSignatureNull = entity.getSignatureOut() == null;
                isSignatureEmpty = !isSignatureNull && entity.getSignatureOut().isEmpty();
                if (!isSignatureNull && !isSignatureEmpty) {
                    mHolder.signatureTextView.setVisibility(View.GONE);
                    return;
                }
            }
            mHolder.signatureTextView.setVisibility(View.VISIBLE);
            // Only the checked report gets the shared panel and its agreement and submit wiring.
            if (entity.isChecked()) {
                // A View can have only one parent, so the panel is first detached by emptying its
                // previous container, which is assumed to be a LinearLayout, and then added here.
                final LinearLayout mParent = (LinearLayout) signatureView.getParent();
                if (mParent != null) mParent.removeAllViews();
                mHolder.signatureLayout.addView(signatureView);
                // The agreement text depends on the report: attending days confirm attendance, and
                // other days confirm absence.
                final CheckBox btnCheck = signatureView.findViewById(R.id.item_upcoming_days_cb_agreement);
                btnCheck.setText(
                        entity.isAttending() ? R.string.i_confirm_my_child_was_on_in_that_day
                                : R.string.i_confirm_my_child_absent
                );
                // The listener is replaced on each bind, so it always carries the report and
                // position of the row that currently holds the panel.
                signatureView.findViewById(R.id.item_upcoming_days_btn_submit).setOnClickListener(
                        new SubmitClickListener(this, entity, position)
                );
            }
        }
    }

    /**
     * view holder class
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout frontLayout;
        public TextView roomView, dateView, signInView, signOutView, noteView, signatureTextView, sessionView;
        public View attendanceView;
        public LinearLayout signatureLayout;

        /**
         * Looks up each row view once and connects the delete view to kind 0 and the front view to
         * kind 1.
         */
        public ViewHolder(final View view) {
            super(view);
            noteView = view.findViewById(R.id.item_upcoming_days_tv_note);
            roomView = view.findViewById(R.id.item_upcoming_days_tv_room);
            dateView = view.findViewById(R.id.item_upcoming_days_tv_date);
            sessionView = view.findViewById(R.id.item_upcoming_days_tv_session);
            attendanceView = view.findViewById(R.id.item_upcoming_days_v_attendance);
            signatureLayout = view.findViewById(R.id.item_upcoming_days_ll_signature);
            signatureTextView = view.findViewById(R.id.item_upcoming_days_tv_signature);
            signInView = view.findViewById(R.id.tem_upcoming_days_tv_in);
            signOutView = view.findViewById(R.id.tem_upcoming_days_tv_out);
            frontLayout = view.findViewById(R.id.item_upcoming_view_front);
            view.findViewById(R.id.item_notification_btn_delete)
                    .setOnClickListener(new ItemClickListener(0, this));
            view.findViewById(R.id.item_upcoming_view_front)
                    .setOnClickListener(new ItemClickListener(1, this));
        }

        /**
         * Acts on its kind. Kind 0 forwards a delete tap to the row action listener, kind 1
         * expands or collapses the row, and any other kind throws.
         */
        private class ItemClickListener implements View.OnClickListener {
            private final int kind;
            private final Object owner;

            ItemClickListener(final int kind, final Object owner) {
                this.kind = kind;
                this.owner = owner;
            }

            @Override
            public void onClick(final View view) {
                switch (kind) {
                    case 0: {
                        // getAdapterPosition is negative while the row has no valid position, for
                        // example during removal, so taps at that moment are ignored.
                        if (((ViewHolder) owner).getAdapterPosition() >= 0) {
                            final ReportEntity entity = (ReportEntity) adapterItems
                                    .get(((ViewHolder) owner).getAdapterPosition());
                            rowActionListener.onRowAction(entity, view, ((ViewHolder) owner).getAdapterPosition());
                        }
                        break;
                    }
                    case 1: {
                        if (((ViewHolder) owner).getAdapterPosition() >= 0) {
                            final ReportEntity entity = (ReportEntity) adapterItems.get(
                                    ((ViewHolder) owner).getAdapterPosition()
                            );

                            // Fully signed reports, decided by the same test that bind uses,
                            // ignore taps, so they can never be expanded.
                            boolean isSignatureNull = entity.getSignatureIn() == null,
                                    isSignatureEmpty = !isSignatureNull && entity.getSignatureIn().isEmpty();
                            if (!isSignatureNull && !isSignatureEmpty) {
                                if (!entity.isAttending()) {
                                    return;
                                }
                                isSignatureNull = entity.getSignatureOut() == null;
                                isSignatureEmpty = !isSignatureNull && entity.getSignatureOut().isEmpty();
                                if (!isSignatureNull && !isSignatureEmpty) {
                                    return;
                                }
                            }
                            if (entity.isChecked()) // collapse checked item
                            {
                                entity.setChecked(false);
                            } else {
                                entity.setChecked(true);
                                // collapse last item checked
                                if (checkedEntity != null && checkedEntity != entity) {
                                    checkedEntity.setChecked(false);
                                }
                                checkedEntity = entity;
                            }
                            // Rebinding every row lets bind move the shared panel into the checked
                            // row and take it out of all the others.
                            notifyDataSetChanged();
                        }
                        break;
                    }
                    default:
                        // Only kinds 0 and 1 are created in the constructor, so this branch runs
                        // only if some other kind is passed.
                        throw new NullPointerException();
                }
            }
        }
    }
}
