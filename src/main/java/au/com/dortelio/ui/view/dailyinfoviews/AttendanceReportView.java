/*
 * Shows a weekly attendance grid: a left column of children with name and avatar, and a right
 * column with one cell per weekday from Monday to Friday, plus a count for each day in the header.
 * Every constructor runs setupViews, which inflates the layout, links the two vertical scroll
 * views both ways so the columns scroll together, and writes the weekday headings. setDetails
 * rebuilds both columns from the reports, uses bindAttendance for each cell and adds the filled
 * days to the header counts. Views are looked up through findCachedViewById, which keeps them in
 * viewCache after the first lookup.
 */
package au.com.dortelio.ui.view.dailyinfoviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import app.core.ViewIds;
import app.session.UiHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class AttendanceReportView extends RelativeLayout {
    public AttendanceReportView(Context context) {
        super(context);
        setupViews();
    }

    public AttendanceReportView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupViews();
    }

    public AttendanceReportView(Context context, AttributeSet attributeSet,
            int i) {
        super(context, attributeSet, i);
        setupViews();
    }

    public final void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_attendance_report, this, true);

        DailyScrollView childScroll = (DailyScrollView) findCachedViewById(ViewIds.view_daily_sv_child);
        DailyScrollView infoScroll = (DailyScrollView) findCachedViewById(ViewIds.view_daily_sv_info);
        childScroll.setRelatedScrollView(infoScroll);
        infoScroll.setRelatedScrollView(childScroll);

        String[] weeks = {"Mon", "Tue", "Wed", "Thu", "Fri"};
        // tablets get the full weekday names, phones only their first letter
        boolean tablet = LayoutInflater.from(getContext()).inflate(R.layout.layout_tablet, null)
                .findViewById(R.id.layout_tablet) != null;
        // The device counts as a tablet when the inflated layout_tablet contains a view with that
        // same id. On a phone each label is cut to its first letter, so "Mon" becomes "M".
        if (!tablet) {
            for (int i = 0; i < 5; i++)
                weeks[i] = weeks[i].substring(0, 1);
        }
        TextView textView = (TextView) findCachedViewById(ViewIds.item_view_attendance_header_mon);
        textView.setText(weeks[0]);
        textView = (TextView) findCachedViewById(ViewIds.item_view_attendance_header_tue);
        textView.setText(weeks[1]);
        textView = (TextView) findCachedViewById(ViewIds.item_view_attendance_header_wed);
        textView.setText(weeks[2]);
        textView = (TextView) findCachedViewById(ViewIds.item_view_attendance_header_thu);
        textView.setText(weeks[3]);
        textView = (TextView) findCachedViewById(ViewIds.item_view_attendance_header_fri);
        textView.setText(weeks[4]);
    }

    /**
     * Both columns are cleared first, so each call replaces the previous rows instead of
     * appending. An empty list leaves both columns empty and every count at #0.
     */
    public final void setDetails(List<ReportEntity> list) {
        LinearLayout linearLayout = (LinearLayout) findCachedViewById(ViewIds.view_daily_detail_ll_info);
        linearLayout.removeAllViews();
        linearLayout = (LinearLayout) findCachedViewById(ViewIds.view_daily_detail_ll_child);
        linearLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // count[d] is the number of children with a non-empty entry for weekday d, where 0 is
        // Monday.
        int count[] = new int[5];
        for (ReportEntity reportEntity : list) {
            View childView = layoutInflater.inflate(R.layout.item_view_daily_detail_child, null, false);
            CustomClickTextView tvName = childView.findViewById(ViewIds.item_view_daily_tv_name);
            // Asterisks are removed from the shown name, and a null name throws
            // NullPointerException.
            tvName.setText(Objects.requireNonNull(reportEntity.getChild()).replace("*", ""));
            UiHelper uiHelper = UiHelper.INSTANCE;
            uiHelper.loadUserImage(getContext(), childView.findViewById(ViewIds.item_view_daily_imv_avatar), reportEntity.getChildId(), "children", false);

            View infoView = layoutInflater.inflate(R.layout.item_view_attendance_report, null, false);
            // i starts at 0 for Monday and each later call pre-increments it, so the array read
            // and the count[i] update always refer to the same day. The attendance array must hold
            // at least five entries.
            int i = 0;
            if (bindAttendance(infoView.findViewById(ViewIds.item_view_attendance_imv_mon), infoView.findViewById(ViewIds.item_view_attendance_tv_mon), reportEntity.getAttendanceReport()[i]))
                count[i]++;
            if (bindAttendance(infoView.findViewById(ViewIds.item_view_attendance_imv_tue), infoView.findViewById(ViewIds.item_view_attendance_tv_tue), reportEntity.getAttendanceReport()[++i]))
                count[i]++;
            if (bindAttendance(infoView.findViewById(ViewIds.item_view_attendance_imv_wed), infoView.findViewById(ViewIds.item_view_attendance_tv_wed), reportEntity.getAttendanceReport()[++i]))
                count[i]++;
            if (bindAttendance(infoView.findViewById(ViewIds.item_view_attendance_imv_thu), infoView.findViewById(ViewIds.item_view_attendance_tv_thu), reportEntity.getAttendanceReport()[++i]))
                count[i]++;
            if (bindAttendance(infoView.findViewById(ViewIds.item_view_attendance_imv_fri), infoView.findViewById(ViewIds.item_view_attendance_tv_fri), reportEntity.getAttendanceReport()[++i]))
                count[i]++;
            ((LinearLayout) findCachedViewById(ViewIds.view_daily_detail_ll_child)).addView(childView);
            ((LinearLayout) findCachedViewById(ViewIds.view_daily_detail_ll_info)).addView(infoView);

            // measure(0, 0) passes an unspecified spec, so the child row gets its natural height.
            // The info row is then given that height, so each child lines up with its attendance
            // cells across the two columns.
            childView.measure(0, 0);
            int h = childView.getMeasuredHeight();

            infoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
        }

        CustomTextView textView = (CustomTextView) findCachedViewById(ViewIds.item_view_attendance_header_mon_no);
        // Each count is shown as "#" followed by the number, so three attended Mondays give "#3".
        textView.setText(String.format("#%s", count[0]));
        textView = (CustomTextView) findCachedViewById(ViewIds.item_view_attendance_header_tue_no);
        textView.setText(String.format("#%s", count[1]));
        textView = (CustomTextView) findCachedViewById(ViewIds.item_view_attendance_header_wed_no);
        textView.setText(String.format("#%s", count[2]));
        textView = (CustomTextView) findCachedViewById(ViewIds.item_view_attendance_header_thu_no);
        textView.setText(String.format("#%s", count[3]));
        textView = (CustomTextView) findCachedViewById(ViewIds.item_view_attendance_header_fri_no);
        textView.setText(String.format("#%s", count[4]));
    }

    /**
     * Returns whether the day has an entry. An empty string hides both views with INVISIBLE, which
     * keeps their space so the grid stays aligned. Otherwise the string is split on single spaces.
     * The first token picks the icon: green when it parses as true, ignoring case, and the x icon
     * for anything else. The second token, if there is one, becomes the text. For example, "true
     * 9:05" shows the green icon and "9:05", while "false" shows the x icon and leaves the text as
     * it was.
     */
    public final boolean bindAttendance(ImageView imageView, TextView textView, String str) {
        if (str.length() == 0) {
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);
            return false;
        } else {
            List attend = Arrays.asList(str.split(" ", -1));
            imageView.setImageResource(Boolean.parseBoolean((String) attend.get(0)) ? R.drawable.ic_across_service_green : R.drawable.ic_across_service_x);
            if (attend.size() > 1) textView.setText((CharSequence) attend.get(1));
        }
        return true;
    }

    public final void setRooms(List<RoomEntity> list, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        // A null or empty room list leaves the spinner untouched.
        if (list == null || list.isEmpty()) return;
        UiHelper uiHelper = UiHelper.INSTANCE;
        Context context = getContext();
        uiHelper.setupRoomSpinner(context, (Spinner) findCachedViewById(ViewIds.view_daily_detail_spn_room), list, -1, onItemSelectedListener);
    }

    public HashMap viewCache;

    /**
     * Looks a view up once and keeps it in viewCache, keyed by id. A null result is stored too,
     * but get then returns null again, so a missing view is looked up afresh on each call.
     */
    public View findCachedViewById(int i) {
        if (viewCache == null) viewCache = new HashMap();

        View vew = (View) viewCache.get(i);
        if (vew == null) {
            vew = findViewById(i);
            viewCache.put(i, vew);
        }

        return vew;
    }
}
