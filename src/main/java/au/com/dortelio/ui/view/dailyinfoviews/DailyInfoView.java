/*
 * Shows a daily food and drink table: a left column of children and a right grid whose columns
 * depend on which meals the centre configuration enables. setupViews, run by every constructor,
 * builds the header labels and links the header and grid horizontally and the child column and
 * grid vertically, so each pair scrolls together. setAct then creates one header cell per label
 * and sets totalWidth. setDetails reads totalWidth, so it must come after setAct; before that,
 * totalWidth is 0 and grid rows get zero width. setRooms fills the room spinner.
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
import au.com.dortelio.ui.view.DetailFoodView;
import au.com.dortelio.ui.view.DetailWatterView;

import app.core.ViewIds;
import app.session.CentreConfig;
import app.session.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class DailyInfoView extends RelativeLayout {
    public ArrayList<String> headers;
    public long totalWidth;

    public DailyInfoView(Context context) {
        super(context);
        setupViews();
    }

    public DailyInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupViews();
    }

    public DailyInfoView(Context context, AttributeSet attributeSet,
            int i) {
        super(context, attributeSet, i);
        setupViews();
    }

    public final void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_daily_detail, this, true);

        // Labels are added in a fixed column order. Lunch is always present and is called "Lunch
        // 1" when a second lunch is shown. With only breakfast and water enabled, the list is
        // B/Fast, Lunch, Water.
        headers = new ArrayList<>();
        if (CentreConfig.isBreakfastShown())
            headers.add("B/Fast");
        if (CentreConfig.isMorningTeaShown())
            headers.add("M/Tea");
        headers.add(CentreConfig.isLunch2Shown() ? "Lunch 1" : "Lunch");
        if (CentreConfig.isLunch2Shown())
            headers.add("Lunch 2");
        if (CentreConfig.isAfternoonTeaShown())
            headers.add("A/Tea");
        if (CentreConfig.isLateSnackShown())
            headers.add("L/Snack");
        if (CentreConfig.isDinnerShown())
            headers.add("Dinner");
        if (CentreConfig.isWaterShown())
            headers.add("Water");
        if (CentreConfig.isMilkShown())
            headers.add("Milk");

        DailyHorizontalScrollView header = (DailyHorizontalScrollView) findCachedViewById(ViewIds.view_daily_hsv_header);
        DailyHorizontalScrollView info = (DailyHorizontalScrollView) findCachedViewById(ViewIds.view_daily_hsv_info);
        header.setRelatedScrollView(info);
        info.setRelatedScrollView(header);

        DailyScrollView childScroll = (DailyScrollView) findCachedViewById(ViewIds.view_daily_sv_child);
        DailyScrollView infoScroll = (DailyScrollView) findCachedViewById(ViewIds.view_daily_sv_info);
        childScroll.setRelatedScrollView(infoScroll);
        infoScroll.setRelatedScrollView(childScroll);
    }

    public final void setAct() {
        // The column dimension is truncated to whole pixels before multiplying, so 80.5 px with
        // three headers gives 240. Because headers always holds at least Lunch, the division below
        // never divides by zero and gives back exactly the truncated column width, 80 in this
        // case.
        totalWidth = (long) (int) getResources().getDimension(R.dimen.detail_view_right_column) * headers.size();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (String str : headers) {
            View view = layoutInflater.inflate(R.layout.item_detail_view_header, null, false);
            TextView tvHeader = view.findViewById(R.id.item_detail_view_lb);
            tvHeader.setText(str);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) totalWidth / headers.size(), LinearLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            ((LinearLayout) findCachedViewById(ViewIds.view_daily_detail_ll_header)).addView(view);
        }
    }

    /**
     * Replaces the content of both columns with one row per report: a child row on the left and a
     * meal row on the right.
     */
    public final void setDetails(List<ReportEntity> list) {
        LinearLayout linearLayout = (LinearLayout) findCachedViewById(ViewIds.view_daily_detail_ll_info);
        linearLayout.removeAllViews();
        linearLayout = (LinearLayout) findCachedViewById(ViewIds.view_daily_detail_ll_child);
        linearLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (ReportEntity reportEntity : list) {
            View childView = layoutInflater.inflate(R.layout.item_view_daily_detail_child, null, false);
            // Row views are found on the freshly inflated row with findViewById, not through
            // findCachedViewById, whose cache is keyed by id alone and would return the same view
            // for every row.
            TextView tvName = childView.findViewById(R.id.item_view_daily_tv_name);
            ImageView ivAvatar = childView.findViewById(R.id.item_view_daily_imv_avatar);
            // Asterisks are removed from the shown name, and a null name throws
            // NullPointerException.
            tvName.setText(Objects.requireNonNull(reportEntity.getChild()).replace("*", ""));
            UiHelper uiHelper = UiHelper.INSTANCE;
            Context context = getContext();
            uiHelper.loadUserImage(context, ivAvatar, reportEntity.getChildId(), "children", false);

            View infoView = layoutInflater.inflate(R.layout.item_view_daily_detail_info, null, false);
            DetailFoodView bFastFoodView = (DetailFoodView) infoView.findViewById(R.id.item_view_daily_fv_bf);
            DetailFoodView mTeaFoodView = (DetailFoodView) infoView.findViewById(R.id.item_view_daily_fv_mt);
            DetailFoodView l1FoodView = (DetailFoodView) infoView.findViewById(R.id.item_view_daily_fv_l1);
            DetailFoodView l2FoodView = (DetailFoodView) infoView.findViewById(R.id.item_view_daily_fv_l2);
            DetailFoodView aTeaFoodView = (DetailFoodView) infoView.findViewById(R.id.item_view_daily_fv_at);
            DetailFoodView lSnakeFoodView = (DetailFoodView) infoView.findViewById(R.id.item_view_daily_fv_ls);
            DetailFoodView dinnerFoodView = (DetailFoodView) infoView.findViewById(R.id.item_view_daily_fv_dn);
            DetailWatterView waterWatterView = (DetailWatterView) infoView.findViewById(R.id.item_view_daily_wv_water);
            DetailWatterView milkWatterView = (DetailWatterView) infoView.findViewById(R.id.item_view_daily_wv_milk);
            // Each optional meal cell is made visible and filled only when its flag is on,
            // matching the labels built in setupViews so each cell sits under its own heading.
            if (CentreConfig.isBreakfastShown()) {
                bFastFoodView.setVisibility(View.VISIBLE);
                bFastFoodView.setNumOfMeal(reportEntity.getBreakfast(), reportEntity.getBreakfastNote());
            }
            if (CentreConfig.isMorningTeaShown()) {
                mTeaFoodView.setVisibility(View.VISIBLE);
                mTeaFoodView.setNumOfMeal(reportEntity.getMorningTea(), reportEntity.getMorningTeaNote());
            }
            if (CentreConfig.isAfternoonTeaShown()) {
                aTeaFoodView.setVisibility(View.VISIBLE);
                aTeaFoodView.setNumOfMeal(reportEntity.getAfternoonTea(), reportEntity.getAfternoonTeaNote());
            }
            if (CentreConfig.isLateSnackShown()) {
                lSnakeFoodView.setVisibility(View.VISIBLE);
                lSnakeFoodView.setNumOfMeal(reportEntity.getLateSnake(), reportEntity.getLateSnackNote());
            }
            if (CentreConfig.isDinnerShown()) {
                dinnerFoodView.setVisibility(View.VISIBLE);
                dinnerFoodView.setNumOfMeal(reportEntity.getDinner(), reportEntity.getDinnerNote());
            }
            if (CentreConfig.isWaterShown()) {
                waterWatterView.setVisibility(View.VISIBLE);
                waterWatterView.setNumOfMeal(reportEntity.getWater());
            }
            if (CentreConfig.isMilkShown()) {
                milkWatterView.setVisibility(View.VISIBLE);
                milkWatterView.setNumOfMeal(reportEntity.getMilk());
            }
            // The first lunch is filled without a flag check, in line with Lunch being a header
            // that is always present.
            l1FoodView.setNumOfMeal(reportEntity.getLunch1(), reportEntity.getLunch1Note());
            if (CentreConfig.isLunch2Shown()) {
                l2FoodView.setVisibility(View.VISIBLE);
                l2FoodView.setNumOfMeal(reportEntity.getLunch2(), reportEntity.getLunch2Note());
            }
            ((LinearLayout) findCachedViewById(ViewIds.view_daily_detail_ll_child)).addView(childView);
            ((LinearLayout) findCachedViewById(ViewIds.view_daily_detail_ll_info)).addView(infoView);
            // The child row is measured at its natural size, and the meal row gets that height and
            // totalWidth. This lines each row up with the child beside it and with the header
            // cells above.
            childView.measure(0, 0);
            int h = childView.getMeasuredHeight();
            infoView.setLayoutParams(new LinearLayout.LayoutParams((int) totalWidth, h));
        }
    }

    public final void setRooms(List<RoomEntity> rooms, AdapterView.OnItemSelectedListener servicesListener) {
        // A null or empty room list returns without touching the spinner.
        if (rooms == null || rooms.isEmpty())
            return;
        UiHelper uiHelper = UiHelper.INSTANCE;
        Context context = getContext();
        Spinner spinner = (Spinner) findCachedViewById(ViewIds.view_daily_detail_spn_room);
        uiHelper.setupRoomSpinner(context, spinner, rooms, -1, servicesListener);
    }

    public HashMap viewCache;

    /**
     * Looks a view up once and caches it by id. A stored null is found again on the next call, so
     * a missing view is looked up each time.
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
